/*
 * Checks ASIN in thousandths with truncation toward zero: arcsin 0.5 is 0.5235…, so 500 gives 523
 * rather than a rounded 524, and 1000 gives 1570.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ASinCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testArcSine()
	{
		// defined for -1000..1000 only
		assertEquals(523, run("ASIN 500"));
		assertEquals(1570, run("ASIN 1000"));
		assertEquals(0, run("ASIN 2000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(ASinCommandTest.class);
		return suite;
	}
}
