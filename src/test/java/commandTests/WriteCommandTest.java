/*
 * Checks WRITE, which stores its second parameter in the cell chosen by its first and returns the
 * stored value. When false is passed to doCommand, nothing is stored.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import simulation.Memory;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class WriteCommandTest extends TestCase
{
	private Memory mem = new Memory();

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		mem.setSize(10);
		c.setMemory(mem);
		return (AICommand) c.interpret(code);
	}

	public void testWrite()
	{
		// 3000 selects cell 3, and the return value is the stored 42.
		assertEquals(42, tree("WRITE 3000 42").doCommand());
		assertEquals(42, mem.getValue(3));
	}

	public void testNoWriteWithoutSideEffects()
	{
		assertEquals(42, tree("WRITE 3000 42").doCommand(false));
		// The value 42 is still returned, but cell 3 keeps 0.
		assertEquals(0, mem.getValue(3));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(WriteCommandTest.class);
		return suite;
	}
}
