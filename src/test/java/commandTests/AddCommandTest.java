/*
 * Tests ADD on trees built from source text: the sum, stopping, a missing second parameter and
 * constant detection.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import global.Logger;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AddCommandTest extends TestCase
{
	private AICommand tree(String code)
	{
		return (AICommand) new CreateProgramTree().interpret(code);
	}

	public void testAdd()
	{
		assertEquals(3500, tree("ADD 1000 2500").doCommand());
	}

	public void testStop()
	{
		AICommand add = tree("ADD 1000 2500");
		// After stopExec, the root's doCommand must yield 0 instead of 3500.
		add.stopExec();
		assertEquals(0, add.doCommand());
		// the parameters are stopped too
		assertEquals(0, add.getParameter(0).doCommand());
	}

	public void testMissingParameter()
	{
		CreateProgramTree c = new CreateProgramTree();
		Logger log = new Logger();
		c.setLogger(log);
		// With the second operand missing, the result is just the first operand, 1000, and the
		// builder logs an error through the attached logger.
		assertEquals(1000, c.interpret("ADD 1000").doCommand());
		assertTrue(log.getLog().contains("type=\"ERROR\">Missing second parameter"));
	}

	public void testConstant()
	{
		assertTrue(tree("ADD 1000 2000").isConstant());
		// DISP reads game state, so a sum that contains it is not constant.
		assertFalse(tree("ADD 1000 DISP 0").isConstant());
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(AddCommandTest.class);
		return suite;
	}
}
