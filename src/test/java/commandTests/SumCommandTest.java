/*
 * Checks SUM, which takes three parameters and adds them.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SumCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testSum()
	{
		// 1 + 20 + 300 = 321, with no scaling, since addition needs none.
		assertEquals(321, run("SUM 1 20 300"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(SumCommandTest.class);
		return suite;
	}
}
