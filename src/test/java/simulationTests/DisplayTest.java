/*
 * Feeds SimulationDisplay one hand-made frame through a stub game link and checks the values it
 * derives from it, plus its distance between two points near opposite edges.
 */
package simulationTests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import commands.KeyCommand;
import extern.FramePacket;
import simulation.ICommunicationToSimulation;
import simulation.SimulationDisplay;

public class DisplayTest extends TestCase
{
	private SimulationDisplay display = new SimulationDisplay();

	/**
	 * A far asteroid at (100,800), the nearer one at (520,450), the ship at (500,400).
	 */
	private static final int[] FRAME = { 0xE001,
		0xA000 | 800, 100, 0xC8F3,
		0xA000 | 450, 15 << 12 | 520, 0xC8F3,
		0xA000 | 400, 500, 0x6000 | 0x400 | 4, 0xC000 | 10, 0x6000 | 8, 0xC000 | 6,
		0xB000 };

	private void readFrame()
	{
		display.setCommunication(new ICommunicationToSimulation() {
			public void getFrame(FramePacket fP)
			{
				byte[] data = fP.getDatagramPacket().getData();
				for(int i = 0; i < FRAME.length; i++)
				{
					// Each 16-bit word goes into the packet little-endian: low byte first, then
					// high byte.
					data[2 * i] = (byte)FRAME[i];
					data[2 * i + 1] = (byte)(FRAME[i] >> 8);
				}
				// Shutting down inside getFrame makes run() return after this one frame, so the
				// test checks the result on its own thread.
				display.doShutdown();
			}
			public void sendGameKeys(int id, KeyCommand.Type type) { }
			public void sendKey(int key, KeyCommand.Type type) { }
			public void resetKeys() { }
			public void stop() { }
			public void setServername(String servername) { }
		});
		display.run();
	}

	public void testReadFrame()
	{
		// No frame has been read yet, so no ship is seen.
		assertFalse(display.checkPlayerShipVisible());
		readFrame();
		assertTrue(display.checkPlayerShipVisible());
		int[] expected = { 1000, 500000, 400000, 4000, -12000 };
		for(int i = 0; i < expected.length; i++)
			assertEquals(expected[i], display.getValue(i));
		assertEquals(2000, display.getValue(8));
		assertEquals(1000, display.getValue(20));
		// The nearer asteroid at (520,450) comes back scaled by 1000, as the ship at (500,400)
		// does at indices 1 and 2.
		assertEquals(520000, display.getValue(21));
		assertEquals(450000, display.getValue(22));
		assertEquals(2000, display.getValue(26));
		assertEquals(1000, display.getValue(29));
		display.setValue(1, 7);
		assertEquals(500000, display.getValue(301));
	}

	public void testWrappedDistance()
	{
		// The points lie near opposite edges, with plain gaps of 990 and 760, so wrapping yields
		// far smaller distances, and the flag changes the result.
		assertEquals(34, display.calcMinDistance(10, 130, 1000, 890, true));
		assertEquals(8, display.calcMinDistance(10, 130, 1000, 890, false));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("SimulationDisplay");

		suite.addTestSuite(DisplayTest.class);

		return suite;
	}
}
