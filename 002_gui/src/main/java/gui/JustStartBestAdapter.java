package gui;

import mainClasses.ExecutionManager;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Handles events from the Just Start Best menuentry
 *
 */
public class JustStartBestAdapter implements SelectionListener {
	private ExecutionManager manager = null;
	
	public JustStartBestAdapter(ExecutionManager newManager) {
		manager = newManager;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		//Throw away event
	}

	public void widgetSelected(SelectionEvent event) {
		// Every selection flips the flag, so two selections restore it.
		manager.setJustStartBest(!manager.getJustStartBest());
	}

	/**
	 * Later selections act on the new manager.
	 */
	public void setExecutionManager(ExecutionManager newManager) {
		manager = newManager;
	}
}
