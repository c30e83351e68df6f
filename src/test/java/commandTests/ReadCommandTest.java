/*
 * Checks READ, which returns the memory cell at its parameter divided by 1000, and returns 0 when
 * no memory is attached.
 */
package commandTests;

import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ReadCommandTest extends TestCase
{
	public void testRead()
	{
		Memory mem = new Memory();
		mem.setSize(10);
		mem.setValue(3, 42);
		CreateProgramTree c = new CreateProgramTree();
		c.setMemory(mem);
		// 3000 selects cell 3, which was set to 42 directly through Memory.
		assertEquals(42, c.interpret("READ 3000").doCommand());
	}

	public void testNoMemory()
	{
		// No setMemory call, so the read yields 0.
		assertEquals(0, new CreateProgramTree().interpret("READ 3000").doCommand());
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(ReadCommandTest.class);
		return suite;
	}
}
