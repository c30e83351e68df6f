/*
 * Shows one table row per program of a population and saves a selected program's tree as a
 * GraphViz file. setPopulation only stores the reference, and update rebuilds the table from it,
 * so the rows show the population as it was at the last update call. The save button maps the
 * selected row back to its program by index. That works because update adds rows in population
 * order, starting at 0.
 */
package gui;

import commands.AICommand;

import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.GASaveGraphViz;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows the programs of a population in a table
 *
 */
public class PopulationComposite extends Composite {
	/**
	 * The column order must match the order of values written into each row in update.
	 */
	private static final String[] TITLES = { "Number", "Rating", "Sub-ratings", "Started", "Depth", "Program" };

	private GAPopulation population = null; // The shown population
	private Table table = null; // One row per program

	public PopulationComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));

		table = new Table(this, SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String title : TITLES) {
			new TableColumn(table, SWT.NONE).setText(title);
		}

		Button saveButton = new Button(this, SWT.PUSH);
		saveButton.setText("Save as GraphViz");
		saveButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				// Throw away event
			}

			public void widgetSelected(SelectionEvent event) {
				saveSelected();
			}
		});
	}

	public void setPopulation(GAPopulation newPopulation) {
		population = newPopulation;
	}

	/**
	 * Refills the table from the population.
	 */
	@Override
	public void update() {
		super.update();
		// Clearing first keeps repeated updates from stacking duplicate rows.
		table.removeAll();
		if (population != null) {
			for (int i = 0; i < population.getSize(); i++) {
				GAProgram p = population.get(i);

				String subRatings = "";
				for (int j = 0; j < p.getCurrentRatingCount(); j++) {
					// Joins the sub-ratings received so far with commas, so 12, 40 and 7 become
					// "12, 40, 7"; a program with none gets an empty cell.
					subRatings += (j > 0 ? ", " : "") + p.getSubRating(j);
				}
				// A program without a tree gets an empty depth cell; otherwise the tree is cast to
				// AICommand to read its depth.
				String depth = p.getProgram() == null ? "" : String.valueOf(((AICommand) p.getProgram()).getProgramDepth());

				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[] { String.valueOf(i), String.valueOf(p.getRating()), subRatings,
						String.valueOf(p.isStarted()), depth, p.getProgramString() });
			}
		}
		// Columns are sized after all rows exist, so each width follows its longest value.
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
	}

	/**
	 * Saves the selected program as a GraphViz file.
	 */
	private void saveSelected() {
		int index = table.getSelectionIndex();
		// Nothing selected or no population: nothing to save
		if (index < 0 || population == null || index >= population.getSize())
			return;
		// The row index equals the population index only while the population matches the last
		// update; the bounds check above covers a list that has shrunk since then.
		GAProgram program = population.get(index);
		if (program.getProgram() == null)
			return;

		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setText("Save as GraphViz");
		dialog.setFilterPath(".");
		// The dialog starts in the working directory and lists only .dot files.
		dialog.setFilterExtensions(new String[] { "*.dot" });

		String filename = dialog.open();
		// A cancelled dialog returns null
		if (filename != null) {
			new GASaveGraphViz().save(filename, program);
		}
	}
}
