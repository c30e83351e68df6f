package de.fenlenex.anniversary.contest;

import java.net.DatagramPacket;

/**
 * A udp keys packet, send to server. It contains instructions what game input
 * the player executes.
 *
 */
public class KeysPacket {

	/**
	 * Bits OR-ed into payload byte 6.
	 */
	private static final byte KEY_HYPERSPACE = 0x01;
	private static final byte KEY_FIRE = 0x02;
	private static final byte KEY_THRUST = 0x04;
	private static final byte KEY_RIGHT = 0x08;
	private static final byte KEY_LEFT = 0x10;
	/**
	 * Bytes 0-5 hold the magic word, byte 6 the keys over a fixed 0x40 base, and byte 7 the ping.
	 */
	private byte[] payload = new byte[8];
	private DatagramPacket datagramPacket = new DatagramPacket(payload,
			payload.length);

	/**
	 * constructs a new keysPacket object. It's initialized with a magic word for
	 * the server.
	 */
	public KeysPacket() {
		payload[0] = 'c';
		payload[1] = 't';
		payload[2] = 'm';
		payload[3] = 'a';
		payload[4] = 'm';
		payload[5] = 'e';
		payload[6] = 0x40;
		payload[7] = 0x00;
	}

	/**
	 * Releases every key but keeps the 0x40 base bit. Bytes 0-5 and 7 stay unchanged.
	 */
	public void clear() {
		payload[6] = 0x40;
	}
	
	/**
	 * instruct player to press hyperspace button
	 * 
	 * @param on
	 *            true if the player should press hyperspace, false if he should
	 *            release hyperspace
	 */
	public void hyperspace(boolean on) {
		if (on) {
			payload[6] |= KEY_HYPERSPACE;
		} else {
			// ~ widens to int (~0x01 is 0xfffffffe); the compound assignment narrows back,
			// clearing only this bit.
			payload[6] &= ~KEY_HYPERSPACE;
		}
	}

	/**
	 * instruct player to press fire button
	 * 
	 * @param on
	 *            true if the player should press fire, false if he should
	 *            release fire
	 */
	public void fire(boolean on) {
		if (on) {
			payload[6] |= KEY_FIRE;
		} else {
			payload[6] &= ~KEY_FIRE;
		}
	}

	/**
	 * instruct player to press thrust button
	 * 
	 * @param on
	 *            true if the player should press thrust, false if he should
	 *            release thrust
	 */
	public void thrust(boolean on) {
		if (on) {
			payload[6] |= KEY_THRUST;
		} else {
			payload[6] &= ~KEY_THRUST;
		}
	}

	/**
	 * instruct player to press left button
	 * 
	 * @param on
	 *            true if the player should press left, false if he should
	 *            release left
	 */
	public void left(boolean on) {
		// Left and right exclude each other; pressing one releases the other.
		if (on) {
			payload[6] |= KEY_LEFT;
			right(false);
		} else {
			payload[6] &= ~KEY_LEFT;
		}
	}

	/**
	 * instruct player to press right button
	 * 
	 * @param on
	 *            true if the player should press right, false if he should
	 *            release right
	 */
	public void right(boolean on) {
		if (on) {
			payload[6] |= KEY_RIGHT;
			left(false);
		} else {
			payload[6] &= ~KEY_RIGHT;
		}
	}

	/**
	 * get the ping of the client
	 * 
	 * @return the ping
	 */
	public byte getPing() {
		return payload[7];
	}

	/**
	 * set the ping. It will be transmitted to the server.
	 * 
	 * @param ping
	 *            the ping of the client, in milliseconds
	 */
	public void setPing(byte ping) {
		this.payload[7] = ping;
	}

	/**
	 * for internal use only
	 * 
	 * @return the underlying datagram packet
	 */
	public DatagramPacket getDatagramPacket() {
		return datagramPacket;
	}

}
