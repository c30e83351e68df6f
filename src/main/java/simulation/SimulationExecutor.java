/*
 * Drives one game on its own thread: it presses start until the display shows the player's ship,
 * then runs the command tree once per loop with a 1 ms pause until the ship is gone and an
 * end-of-game text is on screen. The display supplies both the ship check and the screen text, the
 * communicator sends keys, and a GameFinishedListener thread polls the same end texts so the
 * command tree is also stopped from a second thread. Display, communicator, logger and an
 * AICommand command tree must all be set before start.
 */
package simulation;

import commands.AICommand;
import commands.IAICommand;
import commands.KeyCommand;

import global.Logger;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class SimulationExecutor extends Thread {
	public enum ExecutorStatus { UNKNOWN, STARTING, RUNNING, FINISHED };

	private Memory memory = new Memory();
	private Logger logger = null;
	private SimulationDisplay display = null;
	private ICommunicationToSimulation communicator = null;
	private IAICommand commandTree = null;
	private ExecutorStatus status = ExecutorStatus.UNKNOWN;
	/**
	 * Public and volatile so another thread can end the run loop; it is reset when run begins.
	 */
	public volatile boolean shutdown = false;

	public SimulationExecutor() {
		this.setName("SimulationExecutor");
	}

	public void setCommandTree(IAICommand cmd) {
		this.commandTree = cmd;
	}

	public IAICommand getCommandTree() {
		return this.commandTree;
	}

	public void setDisplay(SimulationDisplay newDisplay) {
		display = newDisplay;
	}

	/**
	 * Polls every 100 ms, stops the command tree at the first end-of-game text and then exits; the
	 * stop flag ends it earlier.
	 */
	private class GameFinishedListener extends Thread {
		public volatile boolean stop = false;
		public GameFinishedListener() {
			super();
			this.setName("GameFinishedListener");
		}
		public void run() {
			while(!stop) {
				if(isReallyFinished()) {
					((AICommand)commandTree).stopExec();
					Date d = new Date();
					DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
					System.out.println(df.format(d) + " GameFinishedListener.run(): Game end detected");
					break;
				}
				else { //wait for game end
					try {
						// Interruption is ignored here; only the stop flag or an end text ends the
						// loop.
						sleep(100);
					} catch (InterruptedException e) {
					}					
				}
			}
		}
	}
	
	public void run() {
		status = ExecutorStatus.STARTING;
		boolean started = false;
		shutdown = false;
		initialize();
		// Created now but started only when the game is first seen running, so it does not poll
		// before play begins.
		GameFinishedListener gfl = new GameFinishedListener();
		while(!this.isInterrupted() && !shutdown) {
			// Once started, steps keep running even while the ship is not visible; the loop ends
			// only at an end text, a shutdown or an interrupt.
			if(gameRunning() || started) {
				if(started == false) {
					Date d = new Date();
					DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
					System.out.println(df.format(d) + " SimulationExecutor.run(): START START START START START START");
					started = true;
					status = ExecutorStatus.RUNNING;
					gfl.start();
				}
				doStep();
				try {
					sleep(1);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the loop condition sees it and stops.
					interrupt();
				} //shutdown
			}
			if(gameRunning() == false) {
				if(started == false) {
					startGame();
				}
				else { //game finished
					// A missing ship alone is not treated as game over; the screen must also show
					// one of the end texts.
					if(isReallyFinished()) {
						((AICommand)commandTree).stopExec();
						break;
					}
				}
			}
		}
		gfl.stop = true; //exit thread
		status = ExecutorStatus.FINISHED;
		// Resets the keys through the communicator once the loop ends, whatever the exit reason.
		communicator.resetKeys();
		Date d = new Date();
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
		System.out.println(df.format(d) + " SimulationExecutor.run(): SimulationExeccutor.run(): stop " + display.getLastPoints());
		clear();
	}

	//game end is detected by one of the end-of-game texts on the display
	private boolean isReallyFinished() { 
		String tmp = display.getDisplayText();
		// Matches substrings anywhere in the display text, so surrounding text does not matter.
		if((tmp.indexOf("SPIELENDE") > -1) || (tmp.indexOf("IHR ERGEBNIS IST EINES DER ZEHN BESTEN") > -1) || (tmp.indexOf("STARTKNOEPFE DRUECKEN") > -1)) {
			Date d = new Date();
			DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
			System.out.println(df.format(d) + " SimulationExecutor.isReallyFinished(): Game end detected");
			return true;
		}
		return false;
	}
	
	public void initialize() {
		this.initializeMemory();
	}

	public void initializeMemory() {
		// Gives the executor's memory 500 slots, separate from the display's 300.
		this.memory.setSize(500);
	}

	public Memory getMemory() {
		return this.memory;
	}

	public void doStep() {
		// Runs one pass of the command tree, then clears the logger; a null logger throws here, so
		// setLogger must come first.
		commandTree.doCommand();
		logger.clear();
	}

	public void clear() {
	}

	public void setLogger(Logger newLogger) {
		this.logger = newLogger;
	}

	public boolean gameRunning() {
		if(display != null) {
			return display.checkPlayerShipVisible();
		}
		return false;
	}

	public void startGame() {
		if(this.communicator != null) {
			this.communicator.resetKeys();
			for(int i = 0; i > -3; i--) { //skip the top list message up to three times
				skipInsertTopListMessage();
			}
			communicator.sendKey(5, KeyCommand.Type.PRESS);//start key
			communicator.sendKey(5, KeyCommand.Type.RELEASE);
			try {
				sleep(100);
			} catch (InterruptedException e) { interrupt(); } //shutdown
		}
		else {
			System.out.println("SimulationExecutor.startGame(): ERROR: communicator missing (SimulationExecutor)");
		}
	}

	private void skipInsertTopListMessage() {
		String tmp = display.getDisplayText();
		// Key 4 is tapped only when the top-list text is shown; the 100 ms pause happens either
		// way, so the three calls from startGame take about 300 ms.
		if(tmp.indexOf("IHR ERGEBNIS IST EINES DER ZEHN BESTEN") > -1) {
			communicator.sendKey(4, KeyCommand.Type.PRESS);//fire key
			communicator.sendKey(4, KeyCommand.Type.RELEASE);
		}
		try {
			sleep(100);
		} catch (InterruptedException e) { interrupt(); } //shutdown
	}
	
	public void setCommunicator(ICommunicationToSimulation communicator) {
		this.communicator = communicator;
	}

	public ExecutorStatus getStatus() {
		return this.status;
	}
}
