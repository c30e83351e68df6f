/*
 * Checks GANextGenerationGenerator.createNextGeneration on four rated programs: keeping the best,
 * staying within a depth limit, breeding from all-zero scores, library subtree selection
 * finishing, and mutation producing valid code. setUp rates each program three times with the same
 * value and marks it started, so the assertions can show what breeding resets. Fixed seeds make
 * every run breed the same programs.
 */
package dortaNo;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import commands.AICommand;
import commands.IAICommand;
import global.CreateProgramTree;
import mainClasses.GANextGenerationGenerator;
import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.GAProgramGenerator;

public class GAGenerationGeneratorTest extends TestCase
{
	/**
	 * The fourth program uses ITE, KEYP and KEYR, so the parameters of the conditional and key
	 * commands take part in crossover and mutation.
	 */
	private static final List<String> CODE = Arrays.asList("ADD 1000 2000", "SUB SIN 1000 3000",
		"MUL 2000 NOT 1000", "ITE 1000 KEYP 4000 KEYR 4000");
	private CreateProgramTree tree = new CreateProgramTree();
	private GAPopulation population = new GAPopulation();
	private GANextGenerationGenerator generator = null;

	protected void setUp() throws Exception
	{
		super.setUp();
		// The ratings are 400, 100, 300 and 200, so by rating the order is CODE 0, CODE 2, CODE 3,
		// CODE 1.
		int[] ratings = { 400, 100, 300, 200 };
		for(int i = 0; i < ratings.length; i++)
		{
			GAProgram program = new GAProgram();
			program.setProgram(tree.interpret(CODE.get(i)));
			for(int j = 0; j < 3; j++)
				program.addRating(ratings[i]);
			// Marking each program started lets testElite check that breeding clears the flag.
			program.setStarted();
			population.add(program);
		}
		population.setGeneration(5);
		GAProgramGenerator programGenerator = new GAProgramGenerator();
		programGenerator.addCommands(tree.getCommands());
		programGenerator.setRandom(new Random(3));
		generator = new GANextGenerationGenerator(new Random(5), programGenerator);
		generator.setCreateProgramTree(tree);
		// An accept rate of 0 keeps no program unchanged unless a test raises it.
		generator.setAcceptRate(0);
	}

	public void testElite()
	{
		population.sortPopulation();
		IAICommand best = population.get(3).getProgram();
		// Half of four programs means the two best are kept: rating 400 (CODE 0) and rating 300
		// (CODE 2).
		generator.setAcceptRate(0.5);
		generator.createNextGeneration(population);
		assertEquals(6, population.getGeneration());
		assertEquals(4, population.getSize());
		// The kept programs come first, best first.
		assertEquals(CODE.get(0), population.get(0).getProgramString());
		assertEquals(CODE.get(2), population.get(1).getProgramString());
		// best was taken before breeding; the kept program at index 0 is a different object.
		assertNotSame(best, population.get(0).getProgram());
		for(int i = 0; i < 4; i++)
		{
			assertFalse(population.get(i).isStarted());
			assertEquals(-1, population.get(i).getRating());
		}
	}

	public void testMaxDepth()
	{
		// A limit of 3 must hold for all four programs over five generations in a row.
		generator.setMaxProgramDepth(3);
		for(int n = 0; n < 5; n++)
		{
			generator.createNextGeneration(population);
			for(int i = 0; i < 4; i++)
			{
				assertTrue(((AICommand)population.get(i).getProgram()).getProgramDepth() <= 3);
				// Each program is rated 100, so every generation is bred from fully rated
				// programs.
				population.get(i).setRating(100);
			}
		}
	}

	public void testWithoutPoints()
	{
		// a generation that scored nothing still breeds
		for(int i = 0; i < 4; i++)
			population.get(i).setRating(0);
		// All four ratings are 0 here.
		generator.createNextGeneration(population);
		assertEquals(6, population.getGeneration());
		assertEquals(4, population.getSize());
	}

	public void testLibrarySelectionEnds() throws Exception
	{
		// subtrees for the library come from shallow trees and from a root without parameters
		population.get(1).setProgram(tree.interpret("1000"));
		// A library rate of 1.0 makes selection go through the library on every pick, and the bare
		// constant program has no parameters.
		generator.setLibraryRate(1.0);
		Thread breed = new Thread(new Runnable()
		{
			public void run()
			{
				generator.createNextGeneration(population);
			}
		});
		// A daemon thread cannot keep the JVM running if breeding never returns.
		breed.setDaemon(true);
		breed.start();
		// join waits at most ten seconds; if breeding hangs, the generation check below fails
		// instead of blocking the test run.
		breed.join(10000);
		assertEquals(6, population.getGeneration());
	}

	public void testMutation()
	{
		// A mutation rate of 1.0 mutates every bred program.
		generator.setMutationRate(1.0);
		generator.createNextGeneration(population);
		boolean changed = false;
		for(int i = 0; i < 4; i++)
		{
			String code = population.get(i).getProgramString();
			// Parsing the printed code and printing it again must give the same text, so mutation
			// produced a well-formed tree.
			assertEquals(code, ((AICommand)tree.interpret(code)).getProgramString());
			// At least one program must differ from all four starting sources.
			changed |= !CODE.contains(code);
		}
		assertTrue(changed);
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GANextGenerationGenerator");

		suite.addTestSuite(GAGenerationGeneratorTest.class);

		return suite;
	}
}
