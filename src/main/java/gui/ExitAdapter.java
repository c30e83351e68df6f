/*
 * Selection listener that disposes the current thread's SWT display, closing every shell on it;
 * default selection does nothing.
 */
package gui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;

public class ExitAdapter implements SelectionListener
{
	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		Display.getCurrent().dispose();
	}
}
