package simulationTests;

import commands.KeyCommand;

import de.fenlenex.anniversary.contest.ServerConnection;

import extern.FramePacket;

import global.CreateProgramTree;
import global.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import mainClasses.ExecutionManager;
import mainClasses.GALibrary;
import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.ServerController;

import simulation.ICommunicationToSimulation;
import simulation.SimulationController;
import simulation.SimulationDisplay;
import simulation.TcpCommunication;

public class SimulationServerTest extends TestCase
{
	/**
	 * Game link that shows a ship in every frame, or SPIELENDE while over, and records the keys
	 * sent; the start key begins a new game and a new record.
	 */
	private static class ShipLink implements ICommunicationToSimulation
	{
		List<String> keys = new ArrayList<String>();
		volatile boolean over = false;
		public synchronized void sendGameKeys(int id, KeyCommand.Type type) { keys.add(id + " " + type); }
		public synchronized void sendKey(int key, KeyCommand.Type type)
		{
			if(key == 5 && over)
			{
				keys.clear();
				over = false;
			}
		}
		public void resetKeys() { }
		public void stop() { }
		public void setServername(String name) { }
		public void getFrame(FramePacket fP)
		{
			int[] words = { 0xE001, 0xA200, 0x0200, 0x6405, 0xC003, 0x6001, 0xC001, 0xB000 };
			if(over)
				words = new int[] { 0xE001, 0xA384, 0x0064, 0xCAFB, 0xCAE3, 0xCABA, 0xCA9B, 0xCACD, 0xCA9B, 0xCAD8, 0xCA93, 0xCA9B, 0xB000 };
			byte[] data = fP.getDatagramPacket().getData();
			for(int i = 0; i < words.length; i++)
			{
				data[2 * i] = (byte) words[i];
				data[2 * i + 1] = (byte) (words[i] >> 8);
			}
			try { Thread.sleep(5); } catch (InterruptedException e) { }
		}
	}

	private static ExecutionManager manager(String code)
	{
		ExecutionManager manager = new ExecutionManager();
		GAPopulation population = new GAPopulation();
		GAProgram program = new GAProgram();
		program.setProgram(new CreateProgramTree().interpret(code));
		population.add(program);
		manager.setPopulation(population);
		return manager;
	}

	/**
	 * Asks for the status, as the 10 s poll does, until the server reports it.
	 */
	private static void waitFor(ServerController ctrl, String status) throws InterruptedException
	{
		for(int i = 0; i < 50 && !ctrl.getServerStatus().startsWith(status); i++)
		{
			ctrl.sendStatus();
			Thread.sleep(100);
		}
		assertTrue(ctrl.getServerStatus(), ctrl.getServerStatus().startsWith(status));
	}

	/**
	 * A simulation server wired as SimulationMain does, on the given game link, and a
	 * ServerController for it.
	 */
	private static ServerController server(ShipLink link, ExecutionManager manager) throws Exception
	{
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		Logger logger = new Logger();
		SimulationDisplay display = new SimulationDisplay();
		display.setCommunication(link);
		CreateProgramTree creater = new CreateProgramTree();
		creater.setLogger(logger);
		creater.setCommunication(link);
		creater.setDisplay(display);
		SimulationController sim = new SimulationController();
		sim.setLogger(logger);
		sim.setCommunicator(new TcpCommunication(port));
		sim.setCommunicationToSimulation(link);
		sim.setCreater(creater);
		sim.setDisplay(display);
		sim.setLibrary(new GALibrary());
		sim.start();

		ServerController ctrl = new ServerController();
		ctrl.setExecutionManager(manager);
		ctrl.setServername("localhost");
		ctrl.setServerPort(port);
		ctrl.start();
		return ctrl;
	}

	/**
	 * Automatic mode walks the server from JUSTBEGIN to STARTED; the started program is the
	 * manager's: it presses fire through the game link.
	 */
	public void testAutomaticModeRunsManagersProgram() throws Exception
	{
		ShipLink link = new ShipLink();
		ExecutionManager manager = manager("KEYP 4000");
		ServerController ctrl = server(link, manager);
		try
		{
			waitFor(ctrl, "JUSTBEGIN");
			ctrl.activateAutomaticMode();
			waitFor(ctrl, "CREATED");
			waitFor(ctrl, "INITIALIZED");
			assertTrue(manager.getPopulation().get(0).isStarted());
			waitFor(ctrl, "STARTED");
			for(int i = 0; i < 100 && link.keys.isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("4 PRESS", link.keys.get(0));
		}
		finally
		{
			ctrl.sendShutdown();
			ctrl.doShutdown();
		}
	}

	/**
	 * Each run starts with cleared memory: the program presses fire only while cell 0 reads 0,
	 * so the next game, too, begins with a press.
	 */
	public void testEachRunStartsWithClearedMemory() throws Exception
	{
		ShipLink link = new ShipLink();
		ServerController ctrl = server(link, manager("LET ITE READ 0 KEYR 4000 KEYP 4000 WRITE 0 1000"));
		try
		{
			waitFor(ctrl, "JUSTBEGIN");
			ctrl.activateAutomaticMode();
			waitFor(ctrl, "STARTED");
			for(int i = 0; i < 100 && link.keys.size() < 2; i++)
				Thread.sleep(50);
			assertEquals("4 PRESS", link.keys.get(0));
			assertEquals("4 RELEASE", link.keys.get(1));
			link.over = true;
			for(int i = 0; i < 100 && (link.over || link.keys.isEmpty()); i++)
			{
				ctrl.sendStatus();
				Thread.sleep(100);
			}
			assertFalse(link.over);
			assertEquals("4 PRESS", link.keys.get(0));
		}
		finally
		{
			ctrl.sendShutdown();
			ctrl.doShutdown();
		}
	}

	/**
	 * A FINISHED status with a rating becomes a sub-rating of the program with that identifier;
	 * the rating may stand on its own line.
	 */
	public void testFinishedRatingReachesPopulation()
	{
		ExecutionManager manager = manager("ADD 1000 2000");
		GAProgram program = manager.getNextProgram(null);
		ServerController ctrl = new ServerController();
		ctrl.setExecutionManager(manager);
		ctrl.input("<status text=\"FINISHED\"><rating identifier=\"" + program.getIdentifier() + "\">\n1500\n</rating></status><!--ende-->");
		assertEquals(1, program.getCurrentRatingCount());
		assertEquals(1500, program.getSubRating(0));
	}

	/**
	 * The key numbers land on their bits of the keys packet; start is no game key. After a new
	 * server name the frame is asked for again.
	 */
	public void testKeyNumbersInKeysPacket() throws Exception
	{
		DatagramSocket game = new DatagramSocket(1979, InetAddress.getLoopbackAddress());
		game.setSoTimeout(1000);
		ServerConnection connection = new ServerConnection("localhost");
		try
		{
			int[] bits = { 0x10, 0x08, 0x04, 0x01, 0x02, 0x20 };
			DatagramPacket packet = new DatagramPacket(new byte[8], 8);
			for(int key = 0; key < bits.length; key++)
			{
				connection.sendKey(key, KeyCommand.Type.PRESS);
				game.receive(packet);
				assertEquals(0x40 | bits[key], packet.getData()[6] & 0xFF);
				connection.resetKeys();
				game.receive(packet);
				assertEquals(0x40, packet.getData()[6]);
			}
			connection.sendGameKeys(5, KeyCommand.Type.PRESS);
			connection.sendGameKeys(4, KeyCommand.Type.PRESS);
			game.receive(packet);
			assertEquals(0x40 | 0x02, packet.getData()[6]);
			// A frame waiting while the link reconnects is lost, so the link asks again.
			connection.setServername("localhost");
			game.receive(packet);
		}
		finally
		{
			connection.close();
			game.close();
		}
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("SimulationServer");
		suite.addTestSuite(SimulationServerTest.class);
		return suite;
	}
}
