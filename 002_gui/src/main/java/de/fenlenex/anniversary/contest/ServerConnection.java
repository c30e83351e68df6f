package de.fenlenex.anniversary.contest;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import extern.FramePacket;
import extern.KeysPacket;

/**
 * A class for the udp connection between server and client.
 *
 */
public class ServerConnection {
	public final int SERVER_PORT = 1979;
	protected DatagramSocket socket;
	
	public ServerConnection(String server) throws SocketException, UnknownHostException {
		// connect restricts send and receive to this one server and port.
		this.socket = new DatagramSocket();
		this.socket.connect(InetAddress.getByName(server), SERVER_PORT);
	}
	
	public void close() {
		this.socket.close();
	}
	
	/**
	 * Blocks until a datagram of exactly FramePacket.SIZE bytes arrives; others are logged and
	 * dropped.
	 */
	public void receive(FramePacket framePacket) throws IOException {
		DatagramPacket datagramPacket = framePacket.getDatagramPacket();
		while (true) {
			socket.receive(datagramPacket);
			if (datagramPacket.getLength() != FramePacket.SIZE) {
				System.out.println("received packet with wrong size");
			}
			else {
				break;
			}
		}
	}
	
	public void send(KeysPacket keysPacket) throws IOException {
		socket.send(keysPacket.getDatagramPacket());
	}
	
}
