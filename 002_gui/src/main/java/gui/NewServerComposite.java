package gui;

import mainClasses.ExecutionManager;
import mainClasses.ServerController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The class which controls the Server composite
 *
 */
public class NewServerComposite extends Composite {

	/**
	 * Inner class, so it reads the text fields and manager of its enclosing composite.
	 */
	public class AddButtonAdapter implements SelectionListener {
		
		public void widgetDefaultSelected(SelectionEvent event) {
			
		}

		public void widgetSelected(SelectionEvent event) {
			// With no manager, Add does nothing.
			if(manager != null) {
				ServerController controller = new ServerController();
				controller.setExecutionManager(manager);
				controller.setServername(serverName.getText());
				// The port text must parse as an integer for Integer.valueOf.
				controller.setServerPort(Integer.valueOf(serverPort.getText()));
				// The controller is fully configured and registered before start.
				manager.addServer(controller);
				controller.start();
			}
		}

	}

	private Text serverName = null;
	private Text serverPort = null;
	private ExecutionManager manager = null;

	public NewServerComposite(Composite parent, ExecutionManager newManager, int style) {
		super(parent, style);
		manager = newManager;
		setLayout(new GridLayout(1, false));

		Label labelServerName = new Label(this, SWT.NONE); // Label object
        labelServerName.setText("Server name:");
        labelServerName.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        serverName = new Text(this, SWT.BORDER);
        // This wide text is set before pack so the field is sized for 25 characters; it is
        // replaced after pack.
        serverName.setText("XXXXXXXXXXXXXXXXXXXXXXXXX");
        serverName.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        Label labelPort = new Label(this, SWT.NONE); // Label object
        labelPort.setText("Port:");
        labelPort.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        serverPort = new Text(this, SWT.BORDER);
        // Default port is 10001.
        serverPort.setText("10001");
        serverPort.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Composite compositeButtonList = new Composite(this, SWT.NONE); // Composite object
		RowLayout rowLayoutButtonList = new RowLayout(); // Layout object
		compositeButtonList.setLayout(rowLayoutButtonList);

		Button addButton = new Button(compositeButtonList, SWT.BORDER);
		addButton.setText(" Add ");
		addButton.addSelectionListener(new AddButtonAdapter());

		compositeButtonList.pack();
		pack();
		// Set only after pack, so the field keeps the wider size.
		serverName.setText("localhost");
	}
	
	public void setExecutionManager(ExecutionManager newManager) {
		manager = newManager;
	}


}
