/*
 * Checks OR, which returns its first parameter when it is true and otherwise runs and returns the
 * second. A ten-cell Memory shows whether the WRITE in the second parameter ran, and
 * isParameterExecuted and isConstant are checked against constant and DISP first parameters.
 */
package commandTests;

import commands.AICommand;
import commands.AICommand.IsExecutedType;
import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class OrCommandTest extends TestCase
{
	private Memory mem = new Memory();

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		mem.setSize(10);
		c.setMemory(mem);
		return (AICommand) c.interpret(code);
	}

	public void testSecondRunsOnlyWhenFirstFalse()
	{
		// The first parameter 1000 is true, so OR returns it and WRITE never runs, leaving cell 1
		// at 0.
		assertEquals(1000, tree("OR 1000 WRITE 1000 7").doCommand());
		assertEquals(0, mem.getValue(1));
		// With a false first parameter, the result is WRITE's value 7, and cell 1 now holds it.
		assertEquals(7, tree("OR 0 WRITE 1000 7").doCommand());
		assertEquals(7, mem.getValue(1));
	}

	public void testParameterExecuted()
	{
		// Parameter 1 is the second operand; a constant true first operand means it is never
		// reached.
		assertEquals(IsExecutedType.NEVER, tree("OR 1000 2").isParameterExecuted(1));
		assertEquals(IsExecutedType.ALWAYS, tree("OR 0 2").isParameterExecuted(1));
		assertEquals(IsExecutedType.MAYBE, tree("OR DISP 0 2").isParameterExecuted(1));
	}

	public void testConstant()
	{
		// Only the first parameter 1000 can be returned, so the non-constant DISP 0 does not
		// matter; with 0 first, DISP 0 decides the result.
		assertTrue(tree("OR 1000 DISP 0").isConstant());
		assertFalse(tree("OR 0 DISP 0").isConstant());
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(OrCommandTest.class);
		return suite;
	}
}
