/*
 * Checks TAN on a 1000-per-unit angle in radians.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TanCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testTangent()
	{
		// tan 1.0 is about 1.557, so 1000 gives 1557.
		assertEquals(1557, run("TAN 1000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(TanCommandTest.class);
		return suite;
	}
}
