/*
 * Checks LOG as the natural logarithm in the 1000-per-unit scale: ln 2.718 is about 0.99989, which
 * is cut to 999.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class LogCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testLogarithm()
	{
		// ln(2.718); undefined at 0 and below
		assertEquals(999, run("LOG 2718"));
		// LOG 0 yields 0 rather than failing.
		assertEquals(0, run("LOG 0"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(LogCommandTest.class);
		return suite;
	}
}
