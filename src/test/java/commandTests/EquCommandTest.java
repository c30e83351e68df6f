/*
 * Checks that EQU yields 1000 (1.0) when both operands are equal and 0 when they differ, even by
 * 1, evaluating each expression through a fresh CreateProgramTree.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EquCommandTest extends TestCase
{
	private int run(String code)
	{
		// interpret parses the text into a command tree, and doCommand evaluates it with no memory
		// or communication attached.
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testEqual()
	{
		assertEquals(1000, run("EQU 1000 1000"));
		assertEquals(0, run("EQU 1000 1001"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(EquCommandTest.class);
		return suite;
	}
}
