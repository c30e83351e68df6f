/*
 * Checks LET, which runs its first parameter for its effect and returns the value of the second. A
 * ten-cell Memory is attached so the effect of the first parameter can be seen.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class LetCommandTest extends TestCase
{
	private Memory mem = new Memory();

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		mem.setSize(10);
		c.setMemory(mem);
		return (AICommand) c.interpret(code);
	}

	public void testRunsBothReturnsSecond()
	{
		// WRITE 1000 7 stores 7 in cell 1, and the result is the second parameter, 2000.
		assertEquals(2000, tree("LET WRITE 1000 7 2000").doCommand());
		assertEquals(7, mem.getValue(1));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(LetCommandTest.class);
		return suite;
	}
}
