package gui;

import global.CreateProgramTree;

import mainClasses.ExecutionManager;
import mainClasses.GALoad;
import mainClasses.GAPopulation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles the events from the Merge menu entry
 *
 */
public class MergeAdapter implements SelectionListener {
	private CreateProgramTree createProgramTree = null;
	private Shell shell = null; // Parent shell
	private ExecutionManager manager = null;

	public MergeAdapter(ExecutionManager newManager, CreateProgramTree newCreateProgramTree, Shell newShell) {
		manager = newManager;
		createProgramTree = newCreateProgramTree;
		shell = newShell;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		//Throw away event
	}

	public void widgetSelected(SelectionEvent event) {
		
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText("Merge");
		dialog.setFilterPath(".");
		String extensions[] = new String[1]; // File extension
	    extensions[0] = "*.ga";
		dialog.setFilterExtensions(extensions);
		
		String filename = dialog.open();
		// A cancelled dialog returns null and nothing is merged.
		if (filename != null) {
			// The file is loaded into a fresh manager and population, so the current manager is
			// touched only by merge.
			ExecutionManager tmpManager = new ExecutionManager();
			GAPopulation tmpPopulation = new GAPopulation();
			tmpManager.setPopulation(tmpPopulation);
			
			GALoad load = new GALoad();
			load.setCreateProgramTree(createProgramTree);
			load.load(filename, tmpManager);
			
			// If merge returns false, a child window shows an error and the current manager is
			// left to merge.
			if(!manager.merge(tmpManager)) {
				Shell subShell = new Shell(shell);
				subShell.setText("Error");
				Label label = new Label(subShell, SWT.NONE); // Label object
				label.setText("Can't merge this two files");
				label.pack();
				subShell.pack();
				subShell.open();
			}
		}
	}

	public void setCreateProgramTree(CreateProgramTree newCreateProgramTree) {
		createProgramTree = newCreateProgramTree;
	}

	public void setExecutionManager(ExecutionManager newManager) {
		manager = newManager;
	}





}
