package gui;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;

/**
 *This class handles events from the Exit menuentry
 *
 */
public class ExitAdapter implements SelectionListener{
	public void widgetDefaultSelected(SelectionEvent event) {
		//Throw away event
	}																	

	public void widgetSelected(SelectionEvent event) {
		// Disposing the current Display ends the SWT UI. getCurrent is non-null here only because
		// listeners run on the UI thread.
		Display.getCurrent().dispose();
	}

}
