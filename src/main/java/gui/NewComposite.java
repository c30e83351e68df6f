/*
 * Lays out a single-column form with two number fields, prefilled with 100 and 5, plus a fill
 * check box and a Generate button. Pressing Generate parses both fields and passes size, depth and
 * the check box state to the adapter. It then disposes the whole shell that holds the form. If
 * either field is not an integer, the window stays open and nothing is generated.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Form for generating a new population
 *
 */
public class NewComposite extends Composite {
	private PopulationGenerateAdapter adapter = null; // Does the generating
	private Text sizeText = null; // Population size
	private Text depthText = null; // Tree depth
	private Button fillButton = null; // Fill trees completely

	/**
	 * The adapter is stored before any widget exists and is read only when the button is pressed,
	 * so it must be non-null by then.
	 */
	public NewComposite(Composite parent, PopulationGenerateAdapter newAdapter, int style) {
		super(parent, style);
		adapter = newAdapter;

		setLayout(new GridLayout(1, false));

		Label sizeLabel = new Label(this, SWT.NONE);
		sizeLabel.setText("Population size:");
		sizeLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		sizeText = new Text(this, SWT.BORDER);
		sizeText.setText("100");
		sizeText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Label depthLabel = new Label(this, SWT.NONE);
		depthLabel.setText("Tree depth:");
		depthLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		depthText = new Text(this, SWT.BORDER);
		depthText.setText("5");
		depthText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		fillButton = new Button(this, SWT.CHECK);
		fillButton.setText("fill");

		Button generateButton = new Button(this, SWT.PUSH);
		generateButton.setText(" Generate ");
		generateButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				// Throw away event
			}

			public void widgetSelected(SelectionEvent event) {
				try {
					// Surrounding spaces are trimmed, so " 120 " parses as 120, and a leading sign
					// is accepted, so "-3" reaches the adapter as -3.
					int size = Integer.parseInt(sizeText.getText().trim());
					int depth = Integer.parseInt(depthText.getText().trim());
					adapter.generate(size, depth, fillButton.getSelection());
					// This closes the whole window, not just this form, and runs only after
					// generate has returned.
					getShell().dispose();
				} catch (NumberFormatException e) {
					// Not a number: do nothing
				}
			}
		});

		pack();
	}
}
