package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

/**
 * The class handles events from the New menu entry.
 *
 */
public class NewAdapter implements SelectionListener{
	private Shell parentShell = null; // The parent shell
	private PopulationGenerateAdapter populationGenerateAdapter = null; // Passed to the new composite
	
	public NewAdapter(Shell newParentShell, PopulationGenerateAdapter newPopulationGenerateAdapter) {
		parentShell = newParentShell;
		populationGenerateAdapter = newPopulationGenerateAdapter; 
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	/**
	 * Every selection opens another child shell; earlier ones stay open.
	 */
	public void widgetSelected(SelectionEvent event) {
		final Shell subShell = new Shell(parentShell); // Shell object 
		subShell.setText("Generate Generation");
		// The composite gets the generate adapter and calls back through it, not this class.
		new NewComposite(subShell, populationGenerateAdapter, SWT.NONE); // Composite object
		subShell.pack();
		subShell.open();
		
	}

}
