/*
 * On each selection, opens a child window holding a NewComposite and hands it the
 * PopulationGenerateAdapter given at construction.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

public class NewAdapter implements SelectionListener
{
	private Shell parentShell = null;
	private PopulationGenerateAdapter populationGenerateAdapter = null;
	
	public NewAdapter(Shell theParentShell, PopulationGenerateAdapter newPopulationGenerateAdapter)
	{
		parentShell = theParentShell;
		populationGenerateAdapter = newPopulationGenerateAdapter;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		// A new shell is made on every selection, so repeated clicks open several windows.
		Shell newWindowShell = new Shell(parentShell);
		newWindowShell.setText("Generate Generation");
		new NewComposite(newWindowShell, populationGenerateAdapter, SWT.NONE);
		// pack sizes the shell to its content before open shows it.
		newWindowShell.pack();
		newWindowShell.open();
	}
}
