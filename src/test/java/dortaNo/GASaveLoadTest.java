/*
 * Round-trips a population through GASave and GALoad. A manager with BACKWARD direction, a
 * generation, a rating count, a maximum rating and three programs holding two, one and no sub
 * ratings is saved to a temporary file and loaded into a fresh manager, and each of these values
 * is compared. The same manager then reloads from the deleted file, and the saver is pointed at a
 * path inside that deleted file while System.out is captured to catch its error message.
 */
package dortaNo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import global.CreateProgramTree;
import mainClasses.ExecutionManager;
import mainClasses.GALibrary;
import mainClasses.GALoad;
import mainClasses.GANextGenerationGenerator;
import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.GAProgramGenerator;
import mainClasses.GASave;

public class GASaveLoadTest extends TestCase
{
	/**
	 * A saved population comes back alike; a file that can't be read leaves the population as it was,
	 * and one that can't be written is reported.
	 */
	public void testSaveLoad() throws Exception
	{
		CreateProgramTree tree = new CreateProgramTree();
		GANextGenerationGenerator generator = new GANextGenerationGenerator(new Random(1), new GAProgramGenerator());
		generator.setLibrary(new GALibrary());
		ExecutionManager manager = new ExecutionManager();
		manager.setNextGenerationGenerator(generator);
		manager.setStartingDirection(ExecutionManager.StartingDirection.BACKWARD);
		GAPopulation population = manager.setPopulation(new GAPopulation());
		// The rating count 2 matches the first program's two sub ratings, 1980 and 1080.
		population.setRatingCount(2);
		population.setGeneration(4);
		population.setMaxRating(1980);
		String[] code = { "ITE 1000 KEYP 4000 KEYR -4000", "SUB SIN 1000 3000", "ADD 1000 2000" };
		// The program with no sub ratings checks that an unrated program survives the round trip
		// with count 0.
		int[][] ratings = { { 1980, 1080 }, { 300 }, {} };
		for(int i = 0; i < code.length; i++)
		{
			GAProgram program = new GAProgram();
			program.setProgram(tree.interpret(code[i]));
			population.add(program);
			for(int rating : ratings[i])
				program.addRating(rating);
		}

		// The file is deleted right after loading, so the reload below reads from a path that no
		// longer exists.
		File file = File.createTempFile("population", ".ga");
		new GASave().save(file.getPath(), manager);
		ExecutionManager loaded = new ExecutionManager();
		GAPopulation copy = loaded.setPopulation(new GAPopulation());
		GALoad load = new GALoad();
		load.setCreateProgramTree(tree);
		load.load(file.getPath(), loaded);
		file.delete();

		assertEquals(4, copy.getGeneration());
		assertEquals(2, copy.getRatingCount());
		assertEquals(1980, copy.getMaxRating());
		assertEquals(ExecutionManager.StartingDirection.BACKWARD, loaded.getStartingDirection());
		assertEquals(code.length, copy.getSize());
		for(int i = 0; i < code.length; i++)
		{
			GAProgram program = copy.get(i);
			assertEquals(code[i], program.getProgramString());
			// The loaded rating must equal the original's rating, whatever that is computed from.
			assertEquals(population.get(i).getRating(), program.getRating());
			assertEquals(ratings[i].length, program.getCurrentRatingCount());
			for(int j = 0; j < ratings[i].length; j++)
				assertEquals(ratings[i][j], program.getSubRating(j));
		}

		// This reads the deleted file; the population keeps its three programs.
		load.load(file.getPath(), loaded);
		assertEquals(code.length, copy.getSize());

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// System.out is swapped out so the error that save prints can be read from printed.
		System.setOut(new PrintStream(printed));
		// The parent of this path is the deleted temporary file, so nothing can be written there.
		new GASave().save(new File(file, "population.ga").getPath(), manager);
		System.setOut(out);
		assertTrue(printed.toString().contains("GASave.save(): ERROR"));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GASave/GALoad");

		suite.addTestSuite(GASaveLoadTest.class);

		return suite;
	}
}
