/*
 * Checks ACOS on fixed-point values in thousandths, with the result cut toward zero: arccos 0.5 is
 * 1.0471…, giving 1047, and arccos -1 is π, giving 3141.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ACosCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testArcCosine()
	{
		// defined for -1000..1000 only
		assertEquals(1047, run("ACOS 500"));
		assertEquals(3141, run("ACOS -1000"));
		assertEquals(0, run("ACOS -1001"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(ACosCommandTest.class);
		return suite;
	}
}
