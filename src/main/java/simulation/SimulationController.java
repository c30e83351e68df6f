/*
 * Runs as a thread that takes text commands from the ICommunication, parses each as XML and
 * dispatches on the root element's name to a do* handler. The handlers drive a status machine:
 * create builds and wires a SimulationExecutor, initialise turns code into its command tree, start
 * launches the display and executor threads, and stop or shutdown halts them. Most handlers act
 * only when the message's manager attribute equals the one stored at create. Each loop pass also
 * checks whether a started executor has finished.
 */
package simulation;

import commands.AICommand;
import commands.IAICommand;

import global.CreateProgramTree;
import global.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mainClasses.GALibrary;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SimulationController extends Thread 
{
	
	/*
	 * hält simExecutor, display und kommunikator
	 * regelt den programmablauf, initialisiert threads
	 */
	
	private SimulationExecutor executor = null;
	private ICommunication communicator = null;
	private ICommunicationToSimulation communicator2Simulation = null;
	private Logger logger = null;
	private CreateProgramTree creater = null;
	private SimulationDisplay display = null;
	private Thread displayThread = null;
	/**
	 * Volatile because doShutdown may be called from another thread; run checks it at the top of
	 * each loop pass.
	 */
	private volatile boolean shutdown = false;
	private Status status = Status.UNKNOWN;
	/**
	 * Recorded by doCreate and compared with each later message's trimmed manager attribute; a
	 * missing attribute reads as an empty string, which matches this initial value.
	 */
	private String currentManagerIdentifier = "";
	private String currentProgramIdentifier = "";
	private GALibrary library = null;
	
	public SimulationController()
	{
		super();
		this.setName("SimulationController");
	}

	public void setCommunicator(ICommunication iCommunicator)
	{
		this.communicator = iCommunicator;
	}
	
	public void setCommunicationToSimulation(ICommunicationToSimulation iCommunicatorToSimulation)
	{
		this.communicator2Simulation = iCommunicatorToSimulation;
		if (executor != null)
			executor.setCommunicator(communicator2Simulation);
	}
	
	public void setLogger(Logger newLogger)
	{
		this.logger = newLogger;
	}
	
	public void setCreater(CreateProgramTree newCreater)
	{
		this.creater = newCreater;
	}
	
	/**
	 * Wraps the display in a new thread on each call; doStart dereferences displayThread, so this
	 * must run before any start message.
	 */
	public void setDisplay(SimulationDisplay newDisplay)
	{
		this.display = newDisplay;
		displayThread = new Thread(display);
		displayThread.setName("SimulationDisplay");
		if (executor != null)
			executor.setDisplay(display);
	}
	
	public void setLibrary(GALibrary library)
	{
		this.library = library;
	}

	public void doShutdown()
	{
		this.doShutdown(null);
	}

	/**
	 * The node is ignored; display, executor and communicator are stopped before this thread is
	 * interrupted so run leaves its loop.
	 */
	public void doShutdown(Node node)
	{
		shutdown = true;
		
		if (display != null)
			display.doShutdown();
		if (executor != null)
		{
			executor.shutdown = true;
			executor.interrupt();
		}
		if (communicator != null)
			communicator.doShutdown();
		this.interrupt();
	}

	/**
	 * Acts only when no executor exists yet or the previous run finished; otherwise the message is
	 * ignored, so create during STARTED or after STOPPED changes nothing.
	 */
	public void doCreate(Node node)
	{
		if (executor == null || status == Status.FINISHED)
		{
			try
			{
				currentManagerIdentifier = ((Element)node).getAttribute("manager").trim();
			}
			catch (Exception e) {}
			
			executor = new SimulationExecutor();
			executor.setCommunicator(communicator2Simulation);
			executor.setDisplay(display);
			executor.setLogger(logger);
			// Hands the new executor's memory to the creater before doInitialise interprets any
			// code with it.
			creater.setMemory(executor.getMemory());
			status = Status.CREATED;
		}
	}
	
	/**
	 * Requires CREATED and a matching manager. Each child named code is interpreted and passed to
	 * the executor in document order; with no code child, status stays CREATED and no identifier
	 * is stored.
	 */
	public void doInitialise(Node node)
	{
		String m = "";
		
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {}
		
		if (status == Status.CREATED && currentManagerIdentifier.equals(m))
		{
			boolean correct = false;
			
			// XML-Datei durchgehen
			NodeList nList = node.getChildNodes();
			for (int i = 0; i < nList.getLength(); i++)
			{
				Node subNode = nList.item(i);
				if (subNode.getNodeName().equals("code"))
				{
					if (executor != null)
					{
						IAICommand cmd = creater.interpret(subNode.getTextContent());
						executor.setCommandTree(cmd);
						correct = true;
					}
				}
			}
			if (correct)
			{
				currentProgramIdentifier = ((Element)node).getAttribute("identifier");
				display.initialise();
				status = Status.INITIALIZED;
			}
		}
	}
	
	/**
	 * Starts each thread only if it is not already running, then marks STARTED; any other status
	 * or manager leaves everything untouched.
	 */
	public void doStart(Node node)
	{
		String m = "";
		
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {}
		
		if (status == Status.INITIALIZED && currentManagerIdentifier.equals(m) && executor != null)
		{
			if (!displayThread.isAlive())
				displayThread.start();
			if (!executor.isAlive())
				executor.start();
			status = Status.STARTED;
		}
	}
	
	/**
	 * Only a STARTED run can be stopped; once checkCurrentExecution has moved it to FINISHED, stop
	 * has no effect.
	 */
	public void doStop(Node node)
	{
		String m = "";
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {}
		
		if (status == Status.STARTED && currentManagerIdentifier.equals(m) && executor != null)
		{
			executor.shutdown = true;
			executor.interrupt();
			
			display.doShutdown();
			status = Status.STOPPED;
		}		
	}

	/**
	 * Answers every status message without a manager check. For example, STARTED with identifier
	 * p1 and 42 last points sends <status text="STARTED"><rating
	 * identifier="p1">42</rating></status><!--ende-->; other states send an empty body.
	 */
	public void doStatusReport(Node node)
	{
		String ret = "";
		String val = "";
		switch (status)
		{
			case UNKNOWN:
				ret = "UNKNOWN";
				break;
			case JUSTBEGIN:
				ret = "JUSTBEGIN";
				break;
			case CREATED:
				ret = "CREATED";
				break;
			case INITIALIZED:
				ret = "INITIALIZED";
				break;
			case STARTED:
				ret = "STARTED";
				val = "<rating identifier=\"" + currentProgramIdentifier + "\">" + display.getLastPoints() + "</rating>";
				break;
			case FINISHED:
				ret = "FINISHED";
				val = "<rating identifier=\"" + currentProgramIdentifier + "\">" + display.getLastPoints() + "</rating>";
				break;
			case STOPPED:
				ret = "STOPPED";
				break;
		}
		ret = "<status text=\"" + ret + "\">" + val + "</status><!--ende-->";
		communicator.sendCommand(ret);
	}
	
	public void doChangeSetting(Node node)
	{
		String m = "";
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {}
	
		// The test is an OR: a matching manager may change the server name in any status, and
		// after FINISHED any sender may.
		if (status == Status.FINISHED || currentManagerIdentifier.equals(m))
		{
			String servername = ((Element)node).getAttribute("servername");
			communicator2Simulation.setServername(servername);
		}
	}
	
	/**
	 * Requires CREATED and a matching manager. With several code children only the last program
	 * and id are added; a missing or non-numeric id keeps the previous value, starting at 0.
	 */
	public void doAddLibraryProgram(Node node)
	{
		String m = "";
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {}
		
		if (status == Status.CREATED && currentManagerIdentifier.equals(m))
		{
			boolean correct = false;
			
			IAICommand cmd = null;
			int id = 0;
			// XML-Datei durchgehen
			NodeList nList = node.getChildNodes();
			for (int i = 0; i < nList.getLength(); i++)
			{
				Node subNode = nList.item(i);
				if (subNode.getNodeName().equals("code"))
				{
					try
					{
						id = Integer.valueOf(((Element)subNode).getAttribute("id").trim());
					}
					catch (Exception e) {}
					
					cmd = creater.interpret(subNode.getTextContent());
					correct = true;
				}
			}
			if (correct)
			{
				library.setManagerID(m);
				library.addProgram(id, (AICommand)cmd);
			}
		}
	}
	
	public void doClearLibrary(Node node)
	{
		String m = "";
		try
		{
			m = ((Element)node).getAttribute("manager").trim();
		}
		catch (Exception e) {	}
		
		if (status == Status.CREATED && currentManagerIdentifier.equals(m))
		{
			boolean force = false;
			try
			{
				 // Only the text true in any letter case forces clearing; otherwise only a library
				 // this manager filled is cleared.
				 force = ((Element)node).getAttribute("force").trim().equalsIgnoreCase("TRUE");
			}
			catch (Exception e) {}
			
			if (force || library.getManagerID().equals(m))
				library.clear();
		}
	}

	
	/**
	 * Dispatches on the name of the document's first child; unknown names are ignored. Everything
	 * but status is logged with a German medium time stamp.
	 */
	public void interpret(Document document)
	{
		String root = document.getFirstChild().getNodeName();
		if (!root.equals("status"))
		{
			Date d = new Date();
			DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
			System.out.println(df.format(d) + " " + "SimulationController.interpret(): " + root);
		}
		if (root.equals("shutdown"))
			this.doShutdown(document.getFirstChild());
		else if (root.equals("create"))
			this.doCreate(document.getFirstChild());
		else if (root.equals("initialise"))
			this.doInitialise(document.getFirstChild());
		else if (root.equals("start"))
			this.doStart(document.getFirstChild());
		else if (root.equals("stop"))
			this.doStop(document.getFirstChild());
		else if (root.equals("status"))
			this.doStatusReport(document.getFirstChild());
		else if (root.equals("setting"))
			this.doChangeSetting(document.getFirstChild());
		else if (root.equals("library"))
			this.doAddLibraryProgram(document.getFirstChild());
		else if (root.equals("clearlibrary"))
			this.doClearLibrary(document.getFirstChild());
	}
	
	/**
	 * Sets JUSTBEGIN and returns at once without a communicator, leaving that status.
	 */
	public void run()
	{
		status = Status.JUSTBEGIN;
		if (communicator == null)
			return;

		while (!this.isInterrupted())
		{
			if (shutdown)
				break;

			// get the next command
			String command = communicator.getNextCommand();
			
			// Runs every pass, even when no command arrived, so a status request parsed just below
			// already sees FINISHED.
			this.checkCurrentExecution();
			
			// check if really received something
	        if (command != null && !command.equals(""))
	        {
	        	// initiate XML parsing
	        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        	DocumentBuilder builder = null;
	        	try
	        	{
	        		// no DOCTYPE, so no external entities are resolved
	        		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        		builder = factory.newDocumentBuilder();
	        		Document document = builder.parse(new InputSource(new StringReader(command)));
	        		
	        		this.interpret(document);
	        	}
	        	catch (ParserConfigurationException e)
	        	{
	        		System.out.println("SimulationController.run(): " + e.getMessage());
	        	}
	        	catch (SAXException e)
	        	{
	        		System.out.println("SimulationController.run(): " + e.getMessage());
	        	}
	        	catch (IOException e)
	        	{
	        		System.out.println("SimulationController.run(): " + e.getMessage());
	        	}
	        }
		}
		// Reached after shutdown or an interrupt; overwrites any earlier status, including
		// FINISHED.
		status = Status.STOPPED;
	}
	
	/**
	 * Moves STARTED to FINISHED once the executor reports it has finished; a STARTED status with
	 * no executor falls back to UNKNOWN.
	 */
	private void checkCurrentExecution()
	{
		// fertig mit dem Auswerten eines Durchlaufes
		if (status == Status.STARTED)
		{
			if (executor != null)
			{
				if (executor.getStatus() == SimulationExecutor.ExecutorStatus.FINISHED)
					status = Status.FINISHED;
			}
			else // Fehlerfall
			{
				System.out.println("SimulationController.checkCurrentExecution(): ERROR: state is started but no executor");
				status = Status.UNKNOWN;
			}
		}
	}
	
	/**
	 * Life cycle is CREATED, INITIALIZED, STARTED, then FINISHED or STOPPED; run sets JUSTBEGIN
	 * when it begins and STOPPED when it ends.
	 */
	public enum Status
	{
		UNKNOWN, JUSTBEGIN, CREATED, INITIALIZED, STARTED, FINISHED, STOPPED
	}
	
	
}
