/*
 * Checks SUB: 5.0 minus 2.0 is 3.0, expected as 3000.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SubCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testSubtract()
	{
		// The second parameter is subtracted from the first.
		assertEquals(3000, run("SUB 5000 2000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(SubCommandTest.class);
		return suite;
	}
}
