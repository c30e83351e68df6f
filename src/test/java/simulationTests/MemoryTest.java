/*
 * Checks that Memory addresses wrap modulo its size and that setSize clears every cell.
 */
package simulationTests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import simulation.Memory;

public class MemoryTest extends TestCase
{
	private Memory memory = new Memory();

	public void testWrapAround()
	{
		memory.setSize(10);
		memory.setValue(3, 42);
		assertEquals(42, memory.getValue(3));
		assertEquals(42, memory.getValue(13));
		// Address 13 above reads cell 3, and -1 likewise wraps to cell 9 of the ten.
		memory.setValue(-1, 7);
		assertEquals(7, memory.getValue(9));
		assertEquals(0, memory.getValue(4));
	}

	public void testSetSizeClears()
	{
		memory.setSize(10);
		memory.setValue(3, 42);
		memory.setSize(10);
		assertEquals(0, memory.getValue(3));
		// With size 0 there is no cell: the write has no effect and reads give 0.
		memory.setSize(0);
		memory.setValue(3, 42);
		assertEquals(0, memory.getValue(3));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("Memory");

		suite.addTestSuite(MemoryTest.class);

		return suite;
	}
}
