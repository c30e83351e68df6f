/*
 * Checks COS in thousandths: 1000 stands for 1 radian, and cos 1 is 0.5403…, cut to 540.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class CosCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testCosine()
	{
		assertEquals(540, run("COS 1000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(CosCommandTest.class);
		return suite;
	}
}
