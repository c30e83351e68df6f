package extern;

import java.net.DatagramPacket;

public class FramePacket
{
	/**
	 * Holds 512 little-endian words (1024 bytes) plus two trailing bytes: byte 1024 is the frame
	 * number and byte 1025 the ping.
	 */
	public static final int SIZE = 1026;

	private byte[] payload = new byte[SIZE];
	private DatagramPacket datagramPacket = new DatagramPacket(payload, payload.length);

	public DatagramPacket getDatagramPacket()
	{
		return datagramPacket;
	}

	public byte getFrameNo()
	{
		return payload[1024];
	}

	public byte getPing()
	{
		return payload[1025];
	}

	public int readVectorRAMWord(int index)
	{
		// Low byte comes first: bytes 0x01, 0xE0 give 0xE001. Index 512 reads the trailing bytes;
		// higher indices throw.
		return (payload[2 * index] & 0xFF) | ((payload[2 * index + 1] & 0xFF) << 8);
	}
}
