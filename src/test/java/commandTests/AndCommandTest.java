/*
 * Tests AND's short circuit: the second parameter runs only when the first is above 0. The
 * constant, side-effect and execution checks all follow from a constant first parameter.
 */
package commandTests;

import commands.AICommand;
import commands.AICommand.IsExecutedType;
import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AndCommandTest extends TestCase
{
	private Memory mem = new Memory();

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		// setSize also zeroes every cell, so each tree call starts from empty memory; the zero
		// check in the first test depends on this.
		mem.setSize(10);
		c.setMemory(mem);
		return (AICommand) c.interpret(code);
	}

	public void testSecondRunsOnlyWhenFirstTrue()
	{
		assertEquals(7, tree("AND 1000 WRITE 1000 7").doCommand());
		// WRITE 1000 7 stores the value 7 in cell 1.
		assertEquals(7, mem.getValue(1));
		// a first not above 0 is returned as it is
		assertEquals(-5, tree("AND -5 WRITE 1000 7").doCommand());
		assertEquals(0, mem.getValue(1));
	}

	public void testParameterExecuted()
	{
		assertEquals(IsExecutedType.ALWAYS, tree("AND 1000 2").isParameterExecuted(1));
		assertEquals(IsExecutedType.NEVER, tree("AND 0 2").isParameterExecuted(1));
		// The value of DISP 0 is known only at run time, so whether the second parameter runs
		// cannot be decided in advance.
		assertEquals(IsExecutedType.MAYBE, tree("AND DISP 0 2").isParameterExecuted(1));
	}

	public void testConstant()
	{
		assertTrue(tree("AND 0 DISP 0").isConstant());
		assertFalse(tree("AND 1000 DISP 0").isConstant());
	}

	public void testSideEffects()
	{
		assertFalse(tree("AND 0 WRITE 1000 7").hasSideEffects(true));
		assertTrue(tree("AND 1000 WRITE 1000 7").hasSideEffects(true));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(AndCommandTest.class);
		return suite;
	}
}
