package gui;

import mainClasses.ExecutionManager;
import mainClasses.GASave;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The class handles the events from the Save menu entrie
 *
 */
public class SaveAdapter implements SelectionListener {
	private Shell shell = null; // Parent Shell
	private ExecutionManager manager = null; // ExecutionManager

	public SaveAdapter(ExecutionManager newManager, Shell newShell) {
		shell = newShell;
		manager = newManager;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		// Throw away event
	}

	public void widgetSelected(SelectionEvent event) {

		FileDialog dialog = new FileDialog(shell, SWT.SAVE); // File dialog window
		dialog.setText("Save");
		dialog.setFilterPath(".");
		String extensions[] = new String[1]; // File extension
		extensions[0] = "*.ga";
		dialog.setFilterExtensions(extensions);

		String filename = dialog.open();
		// A cancelled dialog returns null; nothing is saved.
		if (filename != null) {
			GASave save = new GASave();
			save.save(filename, manager);
			// The manager records the filename only after save was called.
			manager.setFilename(filename);
		}
	}

	public void setExecutionManager(ExecutionManager newManager) {
		manager = newManager;
	}

}
