/*
 * Keeps a TCP link to one remote server open and uses it to drive that server through programs
 * handed out by the ExecutionManager. run() connects, starts a Listener thread on the socket and
 * then polls with a status request every 10 seconds, reconnecting after any failure. The Listener
 * splits the incoming stream at the "<!--ende-->" marker and passes each message to input().
 * input() parses it as XML, and interpret() records the reported status. In AUTOMATIC or STARTONE
 * mode, interpret() answers with the next create, initialise or start command. setExecutionManager
 * must be called before the thread starts, and status, serverStatus and program are read and
 * written from both threads.
 */
package mainClasses;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServerController extends Thread
{
	/**
	 * DOWN while unconnected and MANUAL after each connect; only AUTOMATIC and STARTONE let
	 * interpret() send commands by itself.
	 */
	public enum Status { DOWN, AUTOMATIC, MANUAL, STARTONE };

	private String servername = "";
	private int serverport = 0;
	/**
	 * Set by doShutdown() and checked by both loops in run(); the inner loop sees it only after
	 * its current 10 second sleep.
	 */
	private volatile boolean shutdown = false;
	private ExecutionManager manager = null;
	private String serverStatus = "";
	/**
	 * Non-null once a connection has been opened, and run() returns at once when it is already
	 * set.
	 */
	private OutputStream out = null;
	private Status status = Status.DOWN;

	/**
	 * Milliseconds between status polls, so 10000 means one poll every 10 seconds.
	 */
	private final int waitingTimeBetweenStatusCall = 10000;

	private GAProgram program = null;

	/**
	 * Throttles the "No Program" message, which prints only when this is 0; the counter wraps at
	 * 100000 and goes back to 0 once a program is obtained.
	 */
	private int showNoProgramInfo = 0;
	/**
	 * True while interpret() is sending an automatic step; it blocks a second step and the
	 * FINISHED report during that time.
	 */
	private boolean currentConfigurating = false;
	/**
	 * Lets a FINISHED status reach manager.setRatingFinished only once until the next automatic
	 * step has run.
	 */
	private boolean reportFinishedRating = true;

	/**
	 * Both setters put host and port into the thread name and return the new value.
	 */
	public String setServername(String newServerName)
	{
		servername = newServerName;
		setName("ServerController: " + servername + ":" + serverport);
		return servername;
	}

	public int setServerPort(int newPort)
	{
		serverport = newPort;
		setName("ServerController: " + servername + ":" + serverport);
		return serverport;
	}

	public ExecutionManager setExecutionManager(ExecutionManager manager)
	{
		this.manager = manager;
		return this.manager;
	}

	/**
	 * Reads the socket one byte at a time, turning each byte into one char, so multi-byte
	 * characters are not decoded. Its shutdown flag is checked only between reads, so a read that
	 * is blocked ends only when the socket closes or the stream ends.
	 */
	private class Listener extends Thread
	{
		private ServerController ctrl = null;
		private Socket socket = null;
		private volatile boolean shutdown = false;

		public Listener(ServerController controller, Socket socket)
		{
			this.ctrl = controller;
			this.socket = socket;
			this.setName("ServerController.Listener: " + servername + ":" + serverport);
		}

		public void run()
		{
			InputStream in = null;
			try
			{
				in = socket.getInputStream();
			}
			catch (IOException e)
			{
				// Without a stream the thread ends, and run() sees !isAlive() and reconnects.
				return;
			}

			String input = "";

			while(!shutdown)
			{
				try
				{
					int c = in.read();
					// end of stream: the connection was closed
					if(c == -1)
						return;
					input += (char)c;
				}
				catch (IOException e)
				{
					return;
				}
				// The check runs after every byte, so the marker always ends the buffer, and the
				// whole buffer, marker included, forms one message.
				if(input.indexOf("<!--ende-->") > -1)
				{
					ctrl.input(input);
					input = "";
				}
			}
		}
	}

	/**
	 * A thread whose connection was opened before leaves at once here, because out is already set.
	 */
	public void run()
	{
		if(manager == null)
			return;

		if(out != null)
			return;

		int tries = 0;

		Listener listener = null;
		while(!shutdown)
		{
			boolean exceptionOccur = false;
			Socket socket = null;
			try
			{
				listener = null;
				// The constructor either returns a connected socket or throws, so the null check
				// below always passes.
				socket = new Socket(servername, serverport);

				if(socket != null)
				{
					out = socket.getOutputStream();
					listener = new Listener(this, socket);
					listener.start();
					// Every new connection starts in MANUAL, so AUTOMATIC mode must be switched on
					// again after a reconnect.
					status = Status.MANUAL;
					tries = 0;

					while(!shutdown)
					{
						sendStatus();
						// isConnected() stays true after a connection closes, so the check on the
						// Listener below is what detects a dropped link.
						if(!socket.isConnected()) break;
						
						// Listener death
						if(!listener.isAlive())
						{
							System.out.println("ServerController:run(): Listener died");
							break;
						}
						sleep(waitingTimeBetweenStatusCall);
					}
				}
			}
			catch (UnknownHostException e)
			{
				exceptionOccur = true;
			}
			catch (IOException e)
			{
				exceptionOccur = true;
			}
			catch (InterruptedException e)
			{
				exceptionOccur = true;
			}
			catch (Exception e)
			{
				exceptionOccur = true;
			}
			finally
			{
				// Closing the socket below also ends a Listener that is blocked in read().
				status = Status.DOWN;
				if(listener != null)
					listener.shutdown = true;
				serverStatus = "Connection closed!";
			}
			if(socket != null)
			{
				try
				{
					socket.close();
				}
				catch (NullPointerException e)
				{
				}
				catch (IOException e)
				{
				}
			}

			// tries counts failures since the last connection. From the eleventh failed attempt on,
			// the current program is marked finished and dropped, then a retry follows every 5
			// seconds.
			if(exceptionOccur)
			{
				// A session that ends because the Listener died throws nothing, so it reconnects
				// at once, without the delay and without counting.
				tries++;
				if(tries > 10)
				{
					if(program != null)
						program.setFinished();
					program = null;
				}
				try
				{
					sleep(5000);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Each message moves the program's timeout to 180 s from now, so a message at t ms sets t +
	 * 180000.
	 */
	public void input(String input)
	{
		if(program != null)
		{
			Date d = new Date();
			program.setTimeout(d.getTime() + 180 * 1000);
		}
		DocumentBuilder builder = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// the input comes from the network, so no DTDs or external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(input)));
			interpret(document);
		}
		catch (ParserConfigurationException e)
		{
			System.out.println("ServerController.input(): ERROR: " + e.getMessage());
		}
		catch (SAXException e)
		{
			System.out.println("ServerController.input(): ERROR: " + e.getMessage());
		}
		catch (IOException e)
		{
			System.out.println("ServerController.input(): ERROR: " + e.getMessage());
		}
		catch (NumberFormatException e)
		{
			System.out.println("ServerController.input(): ERROR: " + e.getMessage());
		}
	}

	private void interpret(Document document)
	{
		// Only a root element named "status" is handled, and messages with any other root are
		// ignored.
		Node rootNode = document.getFirstChild();
		String rootString = rootNode.getNodeName();
		if(rootString.equals("status"))
		{
			serverStatus = ((Element) rootNode).getAttribute("text");
			Node subNode = rootNode.getFirstChild();
			
			// With no rating child, -1 and "" are what the manager gets on FINISHED.
			int rating = -1;
			String identifier = "";
			
			while(subNode != null)
			{
				// If several rating children occur, the last one wins. A non-numeric rating drops the
				// message in input().
				if(subNode.getNodeName().equals("rating"))
				{
					rating = Integer.valueOf(subNode.getTextContent().trim());
					identifier = ((Element)subNode).getAttribute("identifier");
				}

				subNode = subNode.getNextSibling();
			}

			// A FINISHED rating is reported once; reportFinishedRating is set again only after an
			// automatic step has run.
			if(serverStatus.equals("FINISHED") && !this.currentConfigurating && this.reportFinishedRating)
			{
				this.reportFinishedRating = false;
				Date d = new Date();
				DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
				System.out.println(df.format(d) + " ServerController.interpret(" + servername + ":" + serverport + ")");
				manager.setRatingFinished(identifier, rating);
			}

			// Each status message triggers one step: JUSTBEGIN gives create, CREATED gives
			// initialise, INITIALIZED gives start, and FINISHED gives create again.
			if((status == Status.AUTOMATIC || status == Status.STARTONE) && !this.currentConfigurating)
			{
				this.currentConfigurating = true;

				try
				{
					if(serverStatus.equals("JUSTBEGIN"))
					{
						sendCreate();
					}
					else if(serverStatus.equals("CREATED"))
					{
						sendInitialize();
					}
					else if(serverStatus.equals("INITIALIZED"))
					{
						sendStart();
						// STARTONE goes back to MANUAL after one start, so only a single program
						// runs.
						if(status == Status.STARTONE)
							status = Status.MANUAL;
					}
					else if(serverStatus.equals("FINISHED"))
					{
						sendCreate();
					}
				}
				catch(Exception e)
				{
					this.currentConfigurating = false;
				}

				// Both flags are reset whether the step threw or not.
				this.currentConfigurating = false;
				this.reportFinishedRating = true;
			}

			// The root's text content includes every descendant's text, rating values too, and it
			// is appended to the status shown.
			String toAdd = document.getFirstChild().getTextContent();
			if(!toAdd.isEmpty())
				serverStatus += " -> " + toAdd;

			return;
		}
	}

	public String getServerName()
	{
		return servername;
	}

	public int getServerPort()
	{
		return serverport;
	}

	public void sendShutdown()
	{
		// (char)34 is the double quote around the attribute value.
		sendCmd("<shutdown manager=" + (char)34 + manager.getIdentifier() + (char)34 + "/>");
	}

	public void sendCreate()
	{
		sendCmd("<create manager=" + (char)34 + manager.getIdentifier() + (char)34 + "/>");
	}

	public void sendInitialize()
	{
		Date d = new Date();
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
		
		if(manager == null)
		{
			System.out.println(df.format(d) + " ServerController.sendInitialize(): ERROR: No Manager");
			return;
		}

		System.out.println(df.format(d) + " ServerController.sendInitialize(" + servername + ":" + serverport + "): ");
		// The current program goes back to the manager and is replaced by its answer; if that
		// answer is null, nothing is sent.
		program = manager.getNextProgram(program);
		
		if(program == null)
		{
			if(showNoProgramInfo == 0)
				System.out.println(df.format(d) + " ServerController.sendInitialize(): ERROR: No Program");
			showNoProgramInfo = (showNoProgramInfo + 1)%100000;
			return;
		}

		showNoProgramInfo = 0;

		sendCmd("<initialise manager=" + (char)34 + manager.getIdentifier() + (char)34 + " identifier=" + (char)34 + program.getIdentifier() + (char)34 + "><code>" + program.getProgramString() + "</code></initialise>");
	}

	public void sendStart()
	{
		sendCmd("<start manager=" + (char)34 + manager.getIdentifier() + (char)34 + "/>");
	}

	public void sendStop()
	{
		sendCmd("<stop manager=" + (char)34 + manager.getIdentifier() + (char)34 + "/>");
	}

	public void sendStatus()
	{
		sendCmd("<status manager=" + (char)34 + manager.getIdentifier() + (char)34 + "/>");
	}

	public void sendSetting(String servername)
	{
		sendCmd("<setting manager=" + (char)34 + manager.getIdentifier() + (char)34 + " servername=" + (char)34 + servername + (char)34 + "/>");
	}

	/**
	 * Adds the same end marker the Listener splits on and encodes with the platform default
	 * charset. Nothing is sent if there is no connection yet, and a failed write is ignored.
	 */
	public void sendCmd(String send)
	{
		if(out != null)
		{
			try
			{
				out.write((send + "<!--ende-->").getBytes());
			}
			catch (IOException e)
			{
			}
		}
	}

	public String getServerStatus()
	{
		return serverStatus;
	}

	public void doShutdown()
	{
		shutdown = true;
	}

	public void activateAutomaticMode()
	{
		status = Status.AUTOMATIC;
	}

	public void activateManualMode()
	{
		status = Status.MANUAL;
	}

	public Status getStatus()
	{
		return status;
	}

	public void activateStartOneMode()
	{
		status = Status.STARTONE;
	}
}
