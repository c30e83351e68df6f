/*
 * Checks GAProgramGenerator with depth 3, with and without filling. The generate helper builds one
 * program, confirms it is unrated and that its text parses back to itself, and returns its depth.
 * A filled generator must always reach depth 4, while an unfilled one stays within it and
 * sometimes ends shallower.
 */
package dortaNo;

import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import commands.AICommand;
import global.CreateProgramTree;
import mainClasses.GAProgram;
import mainClasses.GAProgramGenerator;

public class GAProgramGeneratorTest extends TestCase
{
	private CreateProgramTree tree = new CreateProgramTree();

	/**
	 * Generates one program and returns its depth; the program must be unrated and re-readable.
	 */
	private int generate(GAProgramGenerator generator)
	{
		GAProgram program = new GAProgram();
		// The rating is set first, so the -1 check proves generate resets it.
		program.setRating(500);
		generator.generate(program);
		assertEquals(-1, program.getRating());
		String code = program.getProgramString();
		assertEquals(code, ((AICommand)tree.interpret(code)).getProgramString());
		return ((AICommand)program.getProgram()).getProgramDepth();
	}

	private GAProgramGenerator generator(boolean fill)
	{
		// The seed 7 makes the 30 and 200 generated programs the same on every run.
		GAProgramGenerator generator = new GAProgramGenerator(3, fill);
		generator.addCommands(new CreateProgramTree().getCommands());
		generator.setRandom(new Random(7));
		return generator;
	}

	/**
	 * Depth 3 means three levels of commands below the root, so filled trees have depth 4.
	 */
	public void testFill()
	{
		GAProgramGenerator generator = generator(true);
		for(int i = 0; i < 30; i++)
			assertEquals(4, generate(generator));
	}

	public void testNoFill()
	{
		GAProgramGenerator generator = generator(false);
		// min starts at the largest allowed depth, so the final check only passes if some program
		// ended shallower.
		int min = 4;
		for(int i = 0; i < 200; i++)
		{
			int depth = generate(generator);
			assertTrue(depth <= 4);
			min = Math.min(min, depth);
		}
		assertTrue(min < 4);
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GAProgramGenerator");

		suite.addTestSuite(GAProgramGeneratorTest.class);

		return suite;
	}
}
