/*
 * Wires one game-server link and one logger into the tree builder, the display and the controller.
 * It then starts the controller with a TCP listener on the chosen port.
 */
package simulation;

import de.fenlenex.anniversary.contest.ServerConnection;

import global.CreateProgramTree;
import global.Logger;

import java.io.IOException;

import mainClasses.GALibrary;

/**
 * Starts a simulation server: SimulationController behind a TCP port for the GA manager and a
 * UDP link to the game server. Arguments: [port [game-host]], default 10001 localhost.
 */
public class SimulationMain {
	public static void main(String[] args) throws IOException {
		int port = 10001;
		String gameHost = "localhost";
		if (args.length > 0) {
			// A non-numeric port throws NumberFormatException out of main before anything is
			// created.
			port = Integer.parseInt(args[0]);
		}
		if (args.length > 1) {
			gameHost = args[1];
		}

		Logger logger = new Logger();
		ServerConnection link = new ServerConnection(gameHost);
		SimulationDisplay display = new SimulationDisplay();
		display.setCommunication(link);
		GALibrary library = new GALibrary();

		CreateProgramTree creater = new CreateProgramTree();
		creater.setLogger(logger);
		creater.setCommunication(link);
		creater.setDisplay(display);

		SimulationController controller = new SimulationController();
		controller.setLogger(logger);
		// The listener binds the port here, so a port already in use ends main with an IOException
		// before start is called.
		controller.setCommunicator(new TcpCommunication(port));
		controller.setCommunicationToSimulation(link);
		controller.setCreater(creater);
		controller.setDisplay(display);
		controller.setLibrary(library);
		controller.start();
		System.out.println("SimulationMain: listening on port " + port + ", game server " + gameHost);
	}
}
