package de.fenlenex.anniversary.contest;

import java.net.UnknownHostException;

public class Main {
	public static void main(String[] args) throws Exception,
			UnknownHostException {
		// Takes at most one argument; with none, the server is the local loopback address.
		if (args.length > 1) {
			System.out.println("usage: " + Main.class.getCanonicalName()
					+ " <server>");
			return;
		}
		String server = "127.0.0.1";
		if (args.length == 1) {
			server = args[0];
		}
		ServerConnection connection = new ServerConnection(server);
		try {
			Player player = new Player(connection);
			player.run();
		}
		catch (Exception e) {
			// Closes the socket only when the player fails, then rethrows.
			connection.close();
			throw e;
		}
	}
}
