/*
 * Checks DIV in thousandths, where 7 / 2 = 3.5 gives 3500, and checks that a zero divisor yields 0
 * rather than an exception.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DivCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testDivide()
	{
		assertEquals(3500, run("DIV 7000 2000"));
	}

	public void testZeroDivisor()
	{
		assertEquals(0, run("DIV 7000 0"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(DivCommandTest.class);
		return suite;
	}
}
