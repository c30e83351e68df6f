package de.fenlenex.anniversary.contest;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import commands.KeyCommand;

import extern.FramePacket;
import extern.KeysPacket;

import simulation.ICommunicationToSimulation;

/**
 * A class for the udp connection between server and client.
 *
 */
public class ServerConnection implements ICommunicationToSimulation {
	public final int SERVER_PORT = 1979;
	protected DatagramSocket socket;
	/**
	 * The keys the simulation holds, sent with every frame request.
	 */
	private KeysPacket keysPacket = new KeysPacket();
	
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
	
	/**
	 * Only the game keys 0-4, so a program can't press start.
	 */
	public void sendGameKeys(int gamepadID, KeyCommand.Type keytype) {
		if (gamepadID >= 0 && gamepadID <= 4) {
			sendKey(gamepadID, keytype);
		}
	}

	/**
	 * Keys: 0 left, 1 right, 2 thrust, 3 hyperspace, 4 fire, 5 start; a change is sent at once.
	 */
	public void sendKey(int pressedKey, KeyCommand.Type keytype) {
		boolean on = (keytype == KeyCommand.Type.PRESS);
		byte before = keysPacket.getDatagramPacket().getData()[6];
		switch (pressedKey) {
		case 0: keysPacket.left(on); break;
		case 1: keysPacket.right(on); break;
		case 2: keysPacket.thrust(on); break;
		case 3: keysPacket.hyperspace(on); break;
		case 4: keysPacket.fire(on); break;
		case 5: keysPacket.start(on); break;
		default: return;
		}
		if (before != keysPacket.getDatagramPacket().getData()[6]) {
			sendKeys();
		}
	}

	public void resetKeys() {
		keysPacket.clear();
		sendKeys();
	}

	public void getFrame(FramePacket fP) {
		try {
			send(keysPacket);
			receive(fP);
		} catch (IOException e) {
			System.out.println("ServerConnection.getFrame(): " + e.getMessage());
		}
	}

	public void stop() {
		close();
	}

	public void setServername(String servername) {
		try {
			this.socket.disconnect();
			this.socket.connect(InetAddress.getByName(servername), SERVER_PORT);
			// connect drops a frame still waiting in the socket, so getFrame would wait for ever:
			// ask again
			sendKeys();
		} catch (IOException e) {
			System.out.println("ServerConnection.setServername(): " + e.getMessage());
		}
	}

	private void sendKeys() {
		try {
			send(keysPacket);
		} catch (IOException e) {
			System.out.println("ServerConnection.sendKeys(): " + e.getMessage());
		}
	}
}
