/*
 * On selection, opens a child window holding a NewServerComposite wired to the held
 * ExecutionManager; setExecutionManager changes which manager later windows receive.
 */
package gui;

import mainClasses.ExecutionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

public class NewServerAdapter implements SelectionListener
{
	private Shell parentShell = null;
	private ExecutionManager manager = null;
	
	public NewServerAdapter(ExecutionManager manager, Shell theParentShell)
	{
		parentShell = theParentShell;
		this.manager = manager;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		// A new shell per click, with the same title that NewAdapter uses.
		Shell newWindowShell = new Shell(parentShell);
		newWindowShell.setText("Generate Generation");
		// The composite stores the manager it gets here, so a later setExecutionManager call does
		// not reach windows that are already open.
		new NewServerComposite(newWindowShell, manager, SWT.NONE);
		newWindowShell.pack();
		newWindowShell.open();
	}

	public void setExecutionManager(ExecutionManager manager)
	{
		this.manager = manager;
	}
}
