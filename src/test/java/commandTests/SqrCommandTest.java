/*
 * Checks SQR as the square root in the 1000-per-unit scale.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SqrCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testSquareRoot()
	{
		// The square root of 2.5 is about 1.581, so 2500 gives 1581; a negative operand gives 0.
		assertEquals(1581, run("SQR 2500"));
		assertEquals(0, run("SQR -1000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(SqrCommandTest.class);
		return suite;
	}
}
