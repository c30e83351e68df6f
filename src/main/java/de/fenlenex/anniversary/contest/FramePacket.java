package de.fenlenex.anniversary.contest;

import java.net.DatagramPacket;

/**
 * A udp frame packet, received from the server, containing the VRAM and the
 * ping.
 *
 */
public class FramePacket {

	/**
	 * byte size of a frame
	 */
	public static final int SIZE = 0x402;

	private byte[] payload = new byte[SIZE];
	private DatagramPacket datagramPacket = new DatagramPacket(payload,
			payload.length);

	/**
	 * for internal use only
	 * 
	 * @return the underlying datagram packet
	 */
	public DatagramPacket getDatagramPacket() {
		// Receiving into this packet fills payload directly, so the getters read whatever datagram
		// arrived last.
		return datagramPacket;
	}

	/**
	 * get the number of the frame
	 * 
	 * @return frame number
	 */
	public byte getFrameNo() {
		return payload[2 * 0x200];
	}

	/**
	 * get ping
	 * 
	 * @return ping in milliseconds
	 */
	public byte getPing() {
		return payload[2 * 0x200 + 1];
	}

	/**
	 * read a word from VRAM
	 * 
	 * @param i
	 *            index of the word
	 * @return the word
	 */
	public int readVectorRAMWord(int i) {
		// Words are little-endian, e.g. bytes 0x01, 0xe0 give 0xe001. i may run from 0 to 512;
		// word 512 covers the two bytes after the 1024-byte VRAM.
		return (payload[i * 2] & 0xff) | ((payload[i * 2 + 1] & 0xff) << 8);
	}

}
