package simulation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The simulation server's link to the GA manager: listens on a TCP port and keeps one manager
 * connection at a time. Messages end with the marker the ServerController appends.
 */
public class TcpCommunication implements ICommunication {
	private static final String END = "<!--ende-->";
	/**
	 * How long getNextCommand waits before it returns null, so the controller's loop goes on.
	 */
	private static final int WAIT = 100;

	private ServerSocket serverSocket = null;
	private Socket socket = null;
	private InputStream in = null;
	private OutputStream out = null;
	private StringBuilder input = new StringBuilder();

	public TcpCommunication(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		serverSocket.setSoTimeout(WAIT);
	}

	/**
	 * One message up to and including the end marker, or null when none is complete in time.
	 */
	public String getNextCommand() {
		try {
			if (socket == null) {
				socket = serverSocket.accept();
				socket.setSoTimeout(WAIT);
				in = new BufferedInputStream(socket.getInputStream());
				out = socket.getOutputStream();
			}
			while (true) {
				int c = in.read();
				if (c == -1) {
					// the manager closed the connection, the next one is accepted
					closeConnection();
					return null;
				}
				input.append((char) c);
				if (input.length() >= END.length() && input.lastIndexOf(END) == input.length() - END.length()) {
					String ret = input.toString();
					input.setLength(0);
					return ret;
				}
			}
		} catch (SocketTimeoutException e) {
			return null;
		} catch (IOException e) {
			closeConnection();
			return null;
		}
	}

	public void sendCommand(String message) {
		if (out == null) {
			return;
		}
		try {
			out.write(message.getBytes());
		} catch (IOException e) {
			closeConnection();
		}
	}

	public void doShutdown() {
		closeConnection();
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	private void closeConnection() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		in = null;
		out = null;
		input.setLength(0);
	}
}
