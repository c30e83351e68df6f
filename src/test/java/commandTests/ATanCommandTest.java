/*
 * Checks ATAN in thousandths: 1000 stands for 1, whose arctangent 0.7853… is cut to 785.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ATanCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testArcTangent()
	{
		assertEquals(785, run("ATAN 1000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(ATanCommandTest.class);
		return suite;
	}
}
