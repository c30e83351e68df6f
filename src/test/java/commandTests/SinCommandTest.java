/*
 * Checks SIN on a 1000-per-unit angle in radians.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SinCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testSine()
	{
		// sin 0.5 is about 0.479, so 500 gives 479.
		assertEquals(479, run("SIN 500"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(SinCommandTest.class);
		return suite;
	}
}
