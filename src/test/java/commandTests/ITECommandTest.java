/*
 * Checks ITE, which evaluates its first parameter and then runs only the second parameter when it
 * is true or only the third when it is false, returning that branch's value. Each tree call
 * attaches the ten-cell Memory field, so a test can see which WRITE ran. The analysis methods
 * isParameterExecuted, isConstant and hasSideEffects are checked against a constant condition and
 * a non-constant DISP condition.
 */
package commandTests;

import commands.AICommand;
import commands.AICommand.IsExecutedType;
import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ITECommandTest extends TestCase
{
	private Memory mem = new Memory();

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		// setSize is called on every tree call; the zero at cell 1 after the second ITE in
		// testOnlyChosenBranchRuns relies on it leaving earlier writes behind.
		mem.setSize(10);
		c.setMemory(mem);
		return (AICommand) c.interpret(code);
	}

	public void testOnlyChosenBranchRuns()
	{
		assertEquals(5, tree("ITE 1000 WRITE 1000 5 WRITE 2000 6").doCommand());
		// Address 1000 maps to cell 1 and 2000 to cell 2, so WRITE 1000 5 puts 5 in cell 1.
		assertEquals(5, mem.getValue(1));
		assertEquals(0, mem.getValue(2));
		assertEquals(6, tree("ITE 0 WRITE 1000 5 WRITE 2000 6").doCommand());
		assertEquals(0, mem.getValue(1));
		assertEquals(6, mem.getValue(2));
	}

	public void testParameterExecuted()
	{
		AICommand ite = tree("ITE 1000 1 2");
		// Parameter 0 is the condition, 1 the then branch and 2 the else branch; a constant 1000
		// fixes the then branch as ALWAYS.
		assertEquals(IsExecutedType.ALWAYS, ite.isParameterExecuted(1));
		assertEquals(IsExecutedType.NEVER, ite.isParameterExecuted(2));
		ite = tree("ITE 0 1 2");
		assertEquals(IsExecutedType.NEVER, ite.isParameterExecuted(1));
		assertEquals(IsExecutedType.ALWAYS, ite.isParameterExecuted(2));
		// DISP 0 is not constant, so either branch may run and both report MAYBE.
		assertEquals(IsExecutedType.MAYBE, tree("ITE DISP 0 1 2").isParameterExecuted(2));
	}

	public void testConstant()
	{
		// only the chosen branch counts
		assertTrue(tree("ITE 1000 5 DISP 0").isConstant());
		// With condition 0 the chosen branch is DISP 0, so the whole tree is not constant.
		assertFalse(tree("ITE 0 5 DISP 0").isConstant());
		assertFalse(tree("ITE DISP 0 1 2").isConstant());
	}

	public void testSideEffects()
	{
		// WRITE sits in the else branch, which a condition of 1000 never reaches, so no side
		// effect is reported.
		assertFalse(tree("ITE 1000 5 WRITE 1000 7").hasSideEffects(true));
		assertTrue(tree("ITE 0 5 WRITE 1000 7").hasSideEffects(true));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(ITECommandTest.class);
		return suite;
	}
}
