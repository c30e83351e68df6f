/*
 * Tests how CreateProgramTree turns prefix command text into AICommand trees. Printing a tree back
 * gives the same text, incomplete input keeps a partial tree, and an unknown leftover word gives
 * null. The memory, logger and game link set on the tree beforehand are used by the commands it
 * builds.
 */
package globalTests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import commands.AICommand;
import commands.KeyCommand;
import extern.FramePacket;
import global.CreateProgramTree;
import global.Logger;
import simulation.ICommunicationToSimulation;
import simulation.Memory;

public class CreateProgramTreeTest extends TestCase
{
	private CreateProgramTree tree = new CreateProgramTree();

	private String reread(String code)
	{
		return ((AICommand)tree.interpret(code)).getProgramString();
	}

	/**
	 * Together the two programs use every command.
	 */
	public void testRoundTrip()
	{
		String code = "ITE DISP 5000 KEYP 4000 KEYR 4000";
		assertEquals(code, reread(code));
		code = "LET SUM ADD 1 SUB 2 3 MUL 4 DIV 5 6 AND OR 7 -8 EQU 9 10 KEY2 SLEEP SQR LOG 11"
			+ " WRITE READ SIN COS 12 NOT TAN ASIN ACOS ATAN 13";
		assertEquals(code, reread(code));
		// Extra spaces, tabs and the trailing newline vanish, and the tokens come back joined by
		// single spaces.
		assertEquals(code, reread(" " + code.replace(" ", " \t ") + "\n"));
	}

	public void testIncompleteAndLeftover()
	{
		assertNull(tree.interpret("ADD 1000 FOO"));
		assertNull(tree.interpret(""));
		// A missing operand doesn't reject the text: ADD keeps the one NOT it got, and that NOT
		// itself has no operand.
		AICommand add = (AICommand)tree.interpret("ADD NOT");
		assertEquals(1, add.getCurrentParameterCount());
		assertEquals(0, ((AICommand)add.getParameter(0)).getCurrentParameterCount());
		// A surplus number after a complete tree is dropped, unlike the unknown word FOO above,
		// which makes the result null.
		assertEquals("NOT 1000", reread("NOT 1000 2000"));
	}

	public void testSettingsReachNewNodes()
	{
		final StringBuilder sent = new StringBuilder();
		Memory memory = new Memory();
		Logger logger = new Logger();
		memory.setSize(10);
		tree.setMemory(memory);
		tree.setLogger(logger);
		tree.setCommunication(new ICommunicationToSimulation() {
			public void sendGameKeys(int id, KeyCommand.Type type) { sent.append(id + " " + type); }
			public void sendKey(int key, KeyCommand.Type type) { }
			public void resetKeys() { }
			public void getFrame(FramePacket fP) { }
			public void stop() { }
			public void setServername(String servername) { }
		});
		// Address 3000 reaches cell 3 of the ten-cell memory, while the value 42 is stored as it
		// is.
		tree.interpret("WRITE 3000 42").doCommand();
		assertEquals(42, memory.getValue(3));
		assertEquals(42, tree.interpret("READ 3000").doCommand());
		tree.interpret("LET KEYR 4000 KEY2 2000 1000").doCommand();
		// KEYR 4000 sends key 4 with RELEASE, then KEY2 2000 1000 sends key 2 with PRESS; the
		// recorder joins the two without a separator.
		assertEquals("4 RELEASE2 PRESS", sent.toString());
		logger.clear();
		tree.interpret("ADD 1000").doCommand();
		// The missing operand shows up only when the command runs, as an ERROR entry in the
		// logger.
		assertTrue(logger.getLog().contains("type=\"ERROR\">Missing second parameter"));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("CreateProgramTree");

		suite.addTestSuite(CreateProgramTreeTest.class);

		return suite;
	}
}
