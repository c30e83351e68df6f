/*
 * Tests DISP against a stub display whose getValue returns ten times the position, and again with
 * no display set.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import simulation.SimulationDisplay;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DisplayCommandTest extends TestCase
{
	public void testDisplay()
	{
		CreateProgramTree c = new CreateProgramTree();
		c.setDisplay(new SimulationDisplay()
		{
			public int getValue(int pos)
			{
				return pos * 10;
			}
		});
		AICommand disp = (AICommand) c.interpret("DISP 7000");
		// 7000 in thousandths is position 7, so the stub returns 70.
		assertEquals(70, disp.doCommand());
		// the game changes it, so never constant
		assertFalse(disp.isConstant());
	}

	public void testNoDisplay()
	{
		// With no display set, DISP yields 0.
		assertEquals(0, new CreateProgramTree().interpret("DISP 7000").doCommand());
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(DisplayCommandTest.class);
		return suite;
	}
}
