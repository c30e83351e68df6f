/*
 * Checks MUL in the 1000-per-unit scale, where the product is divided back by 1000. For 100000 ×
 * 100000 that is 100.0 × 100.0 = 10000.0, expected as 10000000.
 */
package commandTests;

import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class MulCommandTest extends TestCase
{
	private int run(String code)
	{
		return new CreateProgramTree().interpret(code).doCommand();
	}

	public void testMultiply()
	{
		// 2.5 × 3.0 = 7.5, so 2500 and 3000 give 7500.
		assertEquals(7500, run("MUL 2500 3000"));
	}

	public void testLargeProduct()
	{
		// the raw product 10^10 does not fit an int
		assertEquals(10000000, run("MUL 100000 100000"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(MulCommandTest.class);
		return suite;
	}
}
