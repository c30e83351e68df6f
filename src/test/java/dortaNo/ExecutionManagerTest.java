/*
 * Exercises ExecutionManager's handing out of programs, rating collection, generation change with
 * saving, just-start mode, filename parsing and merging. setUp builds a manager over three
 * programs with seeded random generators, plus a temporary directory that tearDown empties and
 * removes. fill builds the same three programs into any population, so two managers can be
 * compared program by program. getNextProgram marks what it returns as started, and
 * setRatingFinished records results by program identifier.
 */
package dortaNo;

import java.io.File;
import java.nio.file.Files;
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

public class ExecutionManagerTest extends TestCase
{
	/**
	 * The same three sources are parsed for each population, so programs at equal indexes have
	 * equal code in both managers.
	 */
	private static final String[] CODE = { "ADD 1000 2000", "SUB SIN 1000 3000", "MUL 2000 NOT 1000" };
	private CreateProgramTree tree = new CreateProgramTree();
	private ExecutionManager manager = new ExecutionManager();
	private GAPopulation population = null;
	private GAProgram[] p = null;
	private File dir = null;

	protected void setUp() throws Exception
	{
		super.setUp();
		// A fresh directory per test keeps saved generation files from one test out of another.
		dir = Files.createTempDirectory("manager").toFile();
		GAProgramGenerator programGenerator = new GAProgramGenerator();
		programGenerator.addCommands(tree.getCommands());
		// Fixed seeds, 3 for program generation and 5 for breeding, make generated programs
		// repeatable between runs.
		programGenerator.setRandom(new Random(3));
		GANextGenerationGenerator generator = new GANextGenerationGenerator(new Random(5), programGenerator);
		generator.setLibrary(new GALibrary());
		generator.setCreateProgramTree(tree);
		manager.setNextGenerationGenerator(generator);
		manager.setSaver(new GASave());
		population = manager.setPopulation(new GAPopulation());
		// p keeps the program objects in insertion order, so assertions can use assertSame against
		// them.
		p = fill(population);
	}

	protected void tearDown() throws Exception
	{
		// The directory holds only the files written here, so deleting them one level deep lets
		// the directory itself be removed.
		for(File file : dir.listFiles())
			file.delete();
		dir.delete();
		super.tearDown();
	}

	private GAProgram[] fill(GAPopulation target)
	{
		GAProgram[] programs = new GAProgram[CODE.length];
		for(int i = 0; i < CODE.length; i++)
		{
			programs[i] = new GAProgram();
			programs[i].setProgram(tree.interpret(CODE[i]));
			target.add(programs[i]);
		}
		return programs;
	}

	public void testNextProgram()
	{
		// Giving p[1] a rating makes the manager skip it when handing out programs.
		p[1].setRating(500);
		GAProgram first = manager.getNextProgram(null);
		assertSame(p[0], first);
		assertTrue(first.isStarted());
		// Passing the program just received returns that same program again.
		assertSame(first, manager.getNextProgram(first));
		// p[1] is skipped because it is rated, so p[2] comes next; after that, nothing is left.
		assertSame(p[2], manager.getNextProgram(null));
		assertNull(manager.getNextProgram(null));
		// a start past its timeout is released and handed out again under a new identifier
		String identifier = first.getIdentifier();
		first.setTimeout(System.currentTimeMillis() - 1);
		assertSame(first, manager.getNextProgram(null));
		assertFalse(identifier.equals(first.getIdentifier()));
		// Clearing both started flags restores three candidates, and BACKWARD then starts from the
		// last one.
		p[0].setNotStarted();
		p[2].setNotStarted();
		manager.setStartingDirection(ExecutionManager.StartingDirection.BACKWARD);
		assertSame(p[2], manager.getNextProgram(null));
	}

	public void testGenerationChange() throws Exception
	{
		// The generation files below are named from this base: run.g0.ga and run.g1.ga.
		manager.setFilename(new File(dir, "run").getPath());
		for(int i = 0; i < CODE.length; i++)
		{
			GAProgram program = manager.getNextProgram(null);
			// Each program receives three finished ratings: program 0 gets 100, 200 and 300;
			// program 1 gets 200, 300 and 400; program 2 gets 300, 400 and 500.
			for(int j = 0; j < 3; j++)
				manager.setRatingFinished(program.getIdentifier(), 100 * (i + j + 1));
		}
		// Finishing the last rating does not breed on its own; the generation changes only on the
		// next getNextProgram call.
		assertEquals(0, population.getGeneration());
		// This call saves generation 0, breeds, saves generation 1 and hands out a program from
		// the new generation.
		GAProgram next = manager.getNextProgram(null);
		assertEquals(1, population.getGeneration());
		assertTrue(next.isStarted());
		assertEquals(-1, next.getRating());
		assertTrue(new File(dir, "run.g0.ga").exists());
		String saved = new String(Files.readAllBytes(new File(dir, "run.g1.ga").toPath()));
		assertTrue(saved.contains("<population generation=\"1\">"));
	}

	/**
	 * Best wins over number, a tie keeps the earlier program; nothing is marked or rated there.
	 */
	public void testJustStart()
	{
		p[0].setRating(100);
		p[1].setRating(300);
		p[2].setRating(300);
		manager.setJustStartBest(true);
		manager.setJustStartNumber(0);
		// justStartNumber 0 is ignored while justStartBest is set; p[1] and p[2] tie at 300, and
		// the earlier p[1] is returned.
		assertSame(p[1], manager.getNextProgram(null));
		manager.setJustStartBest(false);
		assertSame(p[0], manager.getNextProgram(null));
		// Index 3 is one past the last of the three programs, so no program is returned.
		manager.setJustStartNumber(CODE.length);
		assertNull(manager.getNextProgram(null));
		// In this mode the rating is dropped, so p[0]'s count stays 0.
		manager.setRatingFinished(p[0].getIdentifier(), 50);
		assertEquals(0, p[0].getCurrentRatingCount());
		assertFalse(p[0].isStarted() || p[1].isStarted());
		assertEquals(0, population.getGeneration());
	}

	public void testSetFilename()
	{
		// The generation suffix .g12 and the .ga extension are both stripped.
		assertEquals("run", manager.setFilename("run.g12.ga"));
		assertEquals("run", manager.setFilename("run.ga"));
		// ".gold" is kept, because only a .g followed by a generation number is removed.
		assertEquals("run.gold", manager.setFilename("run.gold.ga"));
	}

	/**
	 * The second manager's population goes through a file and a fresh manager, as MergeAdapter does.
	 */
	private ExecutionManager load(ExecutionManager second)
	{
		String file = new File(dir, "merge.ga").getPath();
		new GASave().save(file, second);
		ExecutionManager loaded = new ExecutionManager();
		loaded.setPopulation(new GAPopulation());
		GALoad load = new GALoad();
		load.setCreateProgramTree(tree);
		load.load(file, loaded);
		return loaded;
	}

	public void testMerge()
	{
		ExecutionManager second = new ExecutionManager();
		second.setNextGenerationGenerator(manager.getNextGenerationGenerator());
		GAProgram[] q = fill(second.setPopulation(new GAPopulation()));
		// p[0] holds one sub rating and p[1] a fixed rating, while q[0] holds two sub ratings and
		// q[1] three.
		p[0].addRating(200);
		p[1].setRating(700);
		q[0].addRating(400);
		q[0].addRating(600);
		for(int j = 0; j < 3; j++)
			q[1].addRating(900);
		// Changing q[2]'s code makes the two populations differ, so the merge is refused.
		q[2].setProgram(tree.interpret("ADD 1000 1000"));
		// The refusal leaves p[0] untouched: it still has its single sub rating.
		assertFalse(manager.merge(load(second)));
		assertEquals(1, p[0].getCurrentRatingCount());
		q[2].setProgram(tree.interpret(CODE[2]));
		assertTrue(manager.merge(load(second)));
		// The expected rating is (200 + 800 + 600) / 4 = 400.
		assertEquals((200 + 2 * 400 + 600) / 4, p[0].getRating());
		assertEquals(700, p[1].getRating());
		// p[1] already had its fixed rating of 700, so q[1]'s three 900 ratings do not change it
		// and no sub ratings are added.
		assertEquals(0, p[1].getCurrentRatingCount());
		// An extra program makes the sizes differ, so the merge is refused again.
		second.getPopulation().add(new GAProgram());
		assertFalse(manager.merge(load(second)));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("ExecutionManager");

		suite.addTestSuite(ExecutionManagerTest.class);

		return suite;
	}
}
