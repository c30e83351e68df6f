package gui;

import mainClasses.ExecutionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Handles the events from the New Server menu entry
 *
 */
public class NewServerAdapter implements SelectionListener{
	private Shell parentShell = null; // The parent shell
	private ExecutionManager manager = null; // The ExecutionManager
	public NewServerAdapter(ExecutionManager newManager, Shell newParentShell) {
		parentShell = newParentShell;
		manager = newManager;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	/**
	 * Every selection opens another server window; each uses the manager set at that moment.
	 */
	public void widgetSelected(SelectionEvent event) {
		final Shell subShell = new Shell(parentShell); // Shell object 
		subShell.setText("Generate Generation");
		new NewServerComposite(subShell, manager, SWT.NONE); // Composite object
		subShell.pack();
		subShell.open();
		
	}

	/**
	 * Windows opened later use this manager; open ones keep theirs.
	 */
	public void setExecutionManager(ExecutionManager newManager) {
		manager = newManager;
	}


}
