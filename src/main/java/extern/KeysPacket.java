/*
 * Builds the 8-byte key datagram: a fixed ASCII header, a key bitmask byte and a ping byte. Each
 * key method sets or clears one bit of byte 6 in place, and the same reused DatagramPacket always
 * reflects the current bytes.
 */
package extern;

import java.net.DatagramPacket;

public class KeysPacket
{
	private static final byte KEY_HYPERSPACE = 0x01;
	private static final byte KEY_FIRE = 0x02;
	private static final byte KEY_THRUST = 0x04;
	private static final byte KEY_RIGHT = 0x08;
	private static final byte KEY_LEFT = 0x10;
	private static final byte KEY_START = 0x20;

	private byte[] payload = new byte[8];
	private DatagramPacket datagramPacket = new DatagramPacket(payload, payload.length);

	public KeysPacket()
	{
		payload[0] = (byte) 'c';
		payload[1] = (byte) 't';
		payload[2] = (byte) 'm';
		payload[3] = (byte) 'a';
		payload[4] = (byte) 'm';
		payload[5] = (byte) 'e';
		// Bit 0x40 stays set in every key state. clear and reset both restore exactly this value,
		// releasing all keys.
		payload[6] = (byte) 0x40; // default for unpressed keys
		payload[7] = 0x0; // ping
	}

	public void clear()
	{
		payload[6] = (byte) 0x40;
	}

	public void hyperspace(boolean pressed)
	{
		if (pressed)
			payload[6] |= KEY_HYPERSPACE;
		else
			payload[6] &= ~KEY_HYPERSPACE;
	}

	public void fire(boolean pressed)
	{
		if (pressed)
			payload[6] |= KEY_FIRE;
		else
			payload[6] &= ~KEY_FIRE;
	}

	public void thrust(boolean pressed)
	{
		if (pressed)
			payload[6] |= KEY_THRUST;
		else
			payload[6] &= ~KEY_THRUST;
	}

	public void left(boolean pressed)
	{
		if (pressed)
		{
			payload[6] |= KEY_LEFT;
			// Pressing one direction releases the other. The nested call cannot recurse further
			// because its false branch only clears its own bit.
			right(false); // never left AND right at once
		}
		else
			payload[6] &= ~KEY_LEFT;
	}

	public void right(boolean pressed)
	{
		if (pressed)
		{
			payload[6] |= KEY_RIGHT;
			left(false); // never left AND right at once
		}
		else
			payload[6] &= ~KEY_RIGHT;
	}

	public void start(boolean pressed)
	{
		if (pressed)
			payload[6] |= KEY_START;
		else
			payload[6] &= ~KEY_START;
	}

	public void reset()
	{
		payload[6] = (byte) 0x40;
	}

	public byte getPing()
	{
		return payload[7];
	}

	public void setPing(byte ping)
	{
		// The ping occupies the last byte and goes out with the next send of this packet.
		payload[7] = ping;
	}

	public DatagramPacket getDatagramPacket()
	{
		return datagramPacket;
	}
}
