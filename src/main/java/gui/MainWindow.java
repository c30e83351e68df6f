/*
 * Builds and runs an SWT window that manages a genetic-algorithm population and a set of servers
 * held by one ExecutionManager. The constructor makes one CreateProgramTree and the manager first,
 * and only then the menus and the server panel, because the menu adapters are built from that
 * manager and its population. Server table rows map by index to the manager's servers; the buttons
 * act on the selected row, and the table refreshes itself every second through a timer. main runs
 * the SWT event loop until the window or display is gone, then shuts the manager down and exits.
 */
package gui;

import global.CreateProgramTree;

import java.util.Random;

import mainClasses.ExecutionManager;
import mainClasses.GALibrary;
import mainClasses.GANextGenerationGenerator;
import mainClasses.GAPopulation;
import mainClasses.GAProgramGenerator;
import mainClasses.GASave;
import mainClasses.ServerController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Main window of the GA manager: the menus and a panel for the servers
 *
 */
public class MainWindow {
	private static final String[] TITLES = { "Name", "Port", "Mode", "Status" };
	private static final int REFRESH_MILLIS = 1000; // Table refresh interval

	private ExecutionManager manager = null; // Holds population and servers
	private Shell shell = null; // Main shell
	private Table serverTable = null; // One row per server
	private Text hostText = null; // Game host for sendSetting

	public MainWindow(Display display) {
		// This one tree is used by the program generator, the next-generation generator and the
		// menu adapters, so they all use the same command prototypes.
		CreateProgramTree creater = new CreateProgramTree();
		manager = createManager(creater);

		shell = new Shell(display);
		shell.setText("GA Manager");
		shell.setLayout(new GridLayout(1, false));
		createMenu(creater);
		createServerPanel();
		shell.setSize(900, 400);
	}

	/**
	 * Builds the manager with saver, generator and an empty population.
	 */
	private static ExecutionManager createManager(CreateProgramTree creater) {
		GAProgramGenerator programGenerator = new GAProgramGenerator();
		programGenerator.addCommands(creater.getCommands());

		// An unseeded Random, so each run generates different programs.
		GANextGenerationGenerator generator = new GANextGenerationGenerator(new Random(), programGenerator);
		generator.setLibrary(new GALibrary());
		generator.setCreateProgramTree(creater);

		ExecutionManager manager = new ExecutionManager();
		manager.setSaver(new GASave());
		manager.setNextGenerationGenerator(generator);
		manager.setPopulation(new GAPopulation());
		return manager;
	}

	private void createMenu(CreateProgramTree creater) {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);

		// The population adapter and the statistic adapter read the manager's population, and the
		// generate adapter is given both.
		ShowPopulationAdapter showPopulationAdapter = new ShowPopulationAdapter(shell);
		showPopulationAdapter.setPopulation(manager.getPopulation());
		StatisticAdapter statisticAdapter = new StatisticAdapter(manager.getPopulation(), shell);
		PopulationGenerateAdapter generateAdapter = new PopulationGenerateAdapter(manager, creater,
				statisticAdapter, showPopulationAdapter);

		Menu file = addMenu(bar, "&File");
		addItem(file, "&New", SWT.PUSH, new NewAdapter(shell, generateAdapter));
		addItem(file, "&Save", SWT.PUSH, new SaveAdapter(manager, shell));
		addItem(file, "&Merge", SWT.PUSH, new MergeAdapter(manager, creater, shell));
		new MenuItem(file, SWT.SEPARATOR);
		addItem(file, "E&xit", SWT.PUSH, new ExitAdapter());

		Menu server = addMenu(bar, "&Server");
		addItem(server, "&New Server", SWT.PUSH, new NewServerAdapter(manager, shell));

		Menu population = addMenu(bar, "&Population");
		addItem(population, "&Show Population", SWT.PUSH, showPopulationAdapter);
		addItem(population, "S&tatistic", SWT.PUSH, statisticAdapter);
		// A check item, so each selection toggles its state.
		addItem(population, "&Just Start Best", SWT.CHECK, new JustStartBestAdapter(manager));
	}

	private static Menu addMenu(Menu bar, String text) {
		MenuItem header = new MenuItem(bar, SWT.CASCADE);
		header.setText(text);
		Menu menu = new Menu(header);
		header.setMenu(menu);
		return menu;
	}

	private static void addItem(Menu menu, String text, int style, SelectionListener listener) {
		MenuItem item = new MenuItem(menu, style);
		item.setText(text);
		item.addSelectionListener(listener);
	}

	/**
	 * Server table, buttons for the selected server and the game host field.
	 */
	private void createServerPanel() {
		// SWT.SINGLE allows at most one selected row, which getSelectedServer reads as one index.
		serverTable = new Table(shell, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		serverTable.setHeaderVisible(true);
		serverTable.setLinesVisible(true);
		serverTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Column order must match the row array built in refreshServers: name, port, mode, status.
		for (String title : TITLES) {
			new TableColumn(serverTable, SWT.NONE).setText(title);
		}

		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new RowLayout());
		addServerButton(buttons, "Automatic");
		addServerButton(buttons, "Manual");
		addServerButton(buttons, "Start one");
		addServerButton(buttons, "Create");
		addServerButton(buttons, "Initialise");
		addServerButton(buttons, "Start");
		addServerButton(buttons, "Stop");
		addServerButton(buttons, "Shutdown");

		Composite hostRow = new Composite(shell, SWT.NONE);
		RowLayout hostLayout = new RowLayout();
		hostLayout.center = true;
		hostRow.setLayout(hostLayout);
		new Label(hostRow, SWT.NONE).setText("Game host:");
		hostText = new Text(hostRow, SWT.BORDER);
		hostText.setText("localhost");
		hostText.setLayoutData(new RowData(200, SWT.DEFAULT));
		addServerButton(hostRow, "Set game host");

		packColumns();
		// This first call starts the once-a-second refresh chain.
		refreshServers();
	}

	private void packColumns() {
		for (TableColumn column : serverTable.getColumns()) {
			column.pack();
		}
	}

	private void addServerButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		// The button label is also the action key checked in ServerButtonAdapter, so a label must
		// match a case there exactly.
		button.addSelectionListener(new ServerButtonAdapter(text));
	}

	/**
	 * Acts on the selected server; what it does is chosen by the button text it was made with.
	 */
	private class ServerButtonAdapter implements SelectionListener {
		private String action = null;

		public ServerButtonAdapter(String action) {
			this.action = action;
		}

		public void widgetDefaultSelected(SelectionEvent event) {
			// Throw away event
		}

		public void widgetSelected(SelectionEvent event) {
			ServerController server = getSelectedServer();
			// Nothing selected: nothing to do
			if (server == null)
				return;
			// A label that matches no case does nothing.
			switch (action) {
			case "Automatic": server.activateAutomaticMode(); break;
			case "Manual": server.activateManualMode(); break;
			case "Start one": server.activateStartOneMode(); break;
			case "Create": server.sendCreate(); break;
			case "Initialise": server.sendInitialize(); break;
			case "Start": server.sendStart(); break;
			case "Stop": server.sendStop(); break;
			case "Shutdown": server.sendShutdown(); break;
			// The host is trimmed, so "  localhost " is sent as "localhost".
			case "Set game host": server.sendSetting(hostText.getText().trim()); break;
			}
		}
	}

	private ServerController getSelectedServer() {
		int index = serverTable.getSelectionIndex();
		// Row i is taken to be server i; a selection past the server count yields null.
		if (index < 0 || index >= manager.getServerCount())
			return null;
		return manager.getServer(index);
	}

	/**
	 * Updates the rows in place (so the selection stays) and runs again in a second.
	 */
	private void refreshServers() {
		// A timer can fire after the window closed; returning here also ends the chain.
		if (serverTable.isDisposed())
			return;
		boolean changed = false;
		for (int i = 0; i < manager.getServerCount(); i++) {
			ServerController server = manager.getServer(i);
			String[] row = { server.getServerName(), String.valueOf(server.getServerPort()),
					String.valueOf(server.getStatus()), server.getServerStatus() };
			// Reuses row i when it exists, otherwise appends a new row, so the selection survives
			// a refresh.
			TableItem item = i < serverTable.getItemCount() ? serverTable.getItem(i) : new TableItem(serverTable, SWT.NONE);
			for (int j = 0; j < row.length; j++) {
				// Only cells whose text differs are rewritten; a port still shown as "4000" is
				// left untouched.
				if (!row[j].equals(item.getText(j))) {
					item.setText(j, row[j]);
					changed = true;
				}
			}
		}
		// Columns fit again only when a text changed
		if (changed)
			packColumns();
		// Reschedules itself, so the table refreshes once a second until it is disposed.
		serverTable.getDisplay().timerExec(REFRESH_MILLIS, new Runnable() {
			public void run() {
				refreshServers();
			}
		});
	}

	public static void main(String[] args) {
		Display display = new Display();
		MainWindow window = new MainWindow(display);
		window.shell.open();
		// ExitAdapter disposes the display, closing the window ends the loop too
		while (!window.shell.isDisposed() && !display.isDisposed()) {
			// With no pending event the thread sleeps until one arrives; the dispose check is
			// needed because a handler may have just disposed the display.
			if (!display.readAndDispatch() && !display.isDisposed())
				display.sleep();
		}
		// Reached also when the shell closed while the display is still alive, so dispose it here.
		if (!display.isDisposed())
			display.dispose();
		// Stop the server threads (not daemons), then end the program
		window.manager.doShutdown();
		// Ends the JVM even though other threads may still be running.
		System.exit(0);
	}
}
