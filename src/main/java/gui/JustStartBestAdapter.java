/*
 * Flips the execution manager's just-start-best flag on each selection; setExecutionManager can
 * swap in a different manager later.
 */
package gui;

import mainClasses.ExecutionManager;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class JustStartBestAdapter implements SelectionListener
{
	private ExecutionManager manager = null;
	
	public JustStartBestAdapter(ExecutionManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		// Reads the flag and then writes its negation, so each click toggles it; a null manager
		// throws NullPointerException here.
		manager.setJustStartBest(!manager.getJustStartBest());
	}

	public void setExecutionManager(ExecutionManager manager)
	{
		this.manager = manager;
	}
}
