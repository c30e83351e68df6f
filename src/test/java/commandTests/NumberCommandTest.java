/*
 * Checks a bare number as a command: it evaluates to itself, and copyRandom yields new number
 * commands with random values.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class NumberCommandTest extends TestCase
{
	private AICommand tree(String code)
	{
		return (AICommand) new CreateProgramTree().interpret(code);
	}

	public void testValue()
	{
		assertEquals(-2500, tree("-2500").doCommand());
	}

	public void testCopyRandom()
	{
		AICommand n = tree("0");
		// Both bounds start at 0, so the asserts only pass if the draws actually reach below -5000
		// and above 5000.
		int min = 0, max = 0;
		for (int i = 0; i < 200; i++)
		{
			// Each copyRandom call is evaluated once to read the value it drew.
			int v = n.copyRandom().doCommand();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// 200 draws spread over -10000..10000
		assertTrue(min >= -10000 && min < -5000);
		assertTrue(max <= 10000 && max > 5000);
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(NumberCommandTest.class);
		return suite;
	}
}
