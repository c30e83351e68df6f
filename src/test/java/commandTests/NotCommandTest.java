/*
 * Checks NOT, which yields 1000 for a false operand and 0 for a true one.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class NotCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testNot()
	{
		// true means above 0
		assertEquals(1000, run("NOT 0"));
		// 1 stands for 0.001, which is above 0 and so true, giving 0.
		assertEquals(0, run("NOT 1"));
		// A negative value is false, just like 0.
		assertEquals(1000, run("NOT -1000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(NotCommandTest.class);
		return suite;
	}
}
