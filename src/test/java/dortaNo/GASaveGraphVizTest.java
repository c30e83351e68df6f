package dortaNo;

import java.io.File;
import java.nio.file.Files;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import global.CreateProgramTree;
import mainClasses.GAProgram;
import mainClasses.GASaveGraphViz;

public class GASaveGraphVizTest extends TestCase
{
	/**
	 * The condition 1000 makes the then branch bold and the else branch dotted, drawn as a box; the
	 * constant ADD below KEYP is drawn as a hexagon; edges to constants carry their value.
	 */
	public void testDigraph() throws Exception
	{
		GAProgram program = new GAProgram();
		program.setProgram(new CreateProgramTree().interpret("ITE 1000 KEYP ADD 1000 2000 KEYR 4000"));
		File file = File.createTempFile("program", ".dot");
		new GASaveGraphViz().save(file.getPath(), program);
		String dot = new String(Files.readAllBytes(file.toPath()));
		file.delete();
		assertEquals("digraph cmd {\r\n"
			+ "  cmd_0 [label=\"ITE\"];\r\n"
			+ "  cmd_0 -> cmd_1 [label=\"1000\",style=bold];\r\n"
			+ "  cmd_1 [label=\"1000\"];\r\n"
			+ "  cmd_0 -> cmd_3 [label=\"3000\",style=bold];\r\n"
			+ "  cmd_3 [label=\"KEYP\"];\r\n"
			+ "  cmd_3 -> cmd_4 [label=\"3000\",style=bold];\r\n"
			+ "  cmd_4 [label=\"ADD\\n2\",shape=hexagon];\r\n"
			+ "  cmd_0 -> cmd_7 [label=\"4000\",style=dotted];\r\n"
			+ "  cmd_7 [label=\"KEYR\\n2\",shape=box];\r\n"
			+ "}\n", dot);
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GASaveGraphViz");

		suite.addTestSuite(GASaveGraphVizTest.class);

		return suite;
	}
}
