/*
 * Form with a server name field, a port field and an Add button stacked in one column. Pressing
 * Add builds a ServerController from the current field values, gives it the composite's
 * ExecutionManager, registers it with that manager and starts it. While the manager is null, Add
 * does nothing.
 */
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

public class NewServerComposite extends Composite
{
	public class AddButtonAdapter implements SelectionListener
	{
		@Override
		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		@Override
		public void widgetSelected(SelectionEvent e)
		{
			if(manager != null)
			{
				ServerController controller = new ServerController();
				controller.setExecutionManager(manager);
				controller.setServername(serverName.getText());
				// Integer.valueOf throws NumberFormatException for empty or non-numeric port text,
				// which ends the handler before addServer, so nothing is registered.
				controller.setServerPort(Integer.valueOf(serverPort.getText()));
				
				// The controller is added to the manager first and only then started.
				manager.addServer(controller);
				controller.start();
			}
		}
	}
	
	private Text serverName = null;
	private Text serverPort = null;
	private ExecutionManager manager = null;
		
	public NewServerComposite(Composite parent, ExecutionManager manager, int style)
	{
		super(parent, style);
				
		this.manager = manager;
        
		// A single column places each label above its field.
		setLayout(new GridLayout(1, false));

		
		Label labelServerName = new Label(this, SWT.NONE);
        labelServerName.setText("Server name:");
        labelServerName.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        // placeholder text gives the field its width when packed
        serverName = new Text(this, SWT.BORDER);
        serverName.setText("XXXXXXXXXXXXXXXXXXXXXXXXX");
        serverName.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
		Label labelPort = new Label(this, SWT.NONE);
        labelPort.setText("Port:");
        labelPort.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        serverPort = new Text(this, SWT.BORDER);
        // Default port shown in the form; the user may edit it before pressing Add.
        serverPort.setText("10001");
        serverPort.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        
        Composite compositeButtonList = new Composite(this, SWT.NONE);
		compositeButtonList.setLayout(new RowLayout());
		
		Button addButton = new Button(compositeButtonList, SWT.BORDER);
		addButton.setText(" Add ");
		addButton.addSelectionListener(new AddButtonAdapter());
		
		compositeButtonList.pack();
		
        pack();
        
        // Set after pack, so the width computed from the placeholder text stays.
        serverName.setText("localhost");
	}

	/**
	 * Affects only later Add presses, because the button handler reads this field each time it
	 * runs.
	 */
	public void setExecutionManager(ExecutionManager manager)
	{
		this.manager = manager;
	}
}
