/*
 * Builds one JUnit 3 test tree for the program. The listed command test suites are grouped under a
 * named CommandTests child, and the memory, logger, program-tree, display, simulation-server and
 * GA suites are appended beside it. A JUnit 3 runner finds the public static suite() method by
 * reflection, so no test methods are declared here.
 */
package tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AllTests extends TestCase
{
	/**
	 * Each referenced class supplies its own suite() result, so those classes decide which tests
	 * actually run.
	 */
	public static Test suite()
	{
		TestSuite suiteCmd = new TestSuite();

		// The name labels this group in runner output; the suites added later sit directly under
		// the unnamed top-level suite.
		suiteCmd.setName("CommandTests");

		suiteCmd.addTest(commandTests.AddCommandTest.suite());
		suiteCmd.addTest(commandTests.AndCommandTest.suite());
		suiteCmd.addTest(commandTests.DisplayCommandTest.suite());
		suiteCmd.addTest(commandTests.DivCommandTest.suite());
		suiteCmd.addTest(commandTests.EquCommandTest.suite());
		suiteCmd.addTest(commandTests.ITECommandTest.suite());
		suiteCmd.addTest(commandTests.Key2CommandTest.suite());
		suiteCmd.addTest(commandTests.KeyCommandTest.suite());
		suiteCmd.addTest(commandTests.LetCommandTest.suite());
		suiteCmd.addTest(commandTests.LogCommandTest.suite());
		suiteCmd.addTest(commandTests.MulCommandTest.suite());
		suiteCmd.addTest(commandTests.NotCommandTest.suite());
		suiteCmd.addTest(commandTests.NumberCommandTest.suite());
		suiteCmd.addTest(commandTests.OrCommandTest.suite());
		suiteCmd.addTest(commandTests.ReadCommandTest.suite());
		suiteCmd.addTest(commandTests.SleepCommandTest.suite());
		suiteCmd.addTest(commandTests.SqrCommandTest.suite());
		suiteCmd.addTest(commandTests.SubCommandTest.suite());
		suiteCmd.addTest(commandTests.WriteCommandTest.suite());
		suiteCmd.addTest(commandTests.SinCommandTest.suite());
		suiteCmd.addTest(commandTests.SumCommandTest.suite());
		suiteCmd.addTest(commandTests.CosCommandTest.suite());
		suiteCmd.addTest(commandTests.TanCommandTest.suite());
		suiteCmd.addTest(commandTests.ATanCommandTest.suite());
		suiteCmd.addTest(commandTests.ASinCommandTest.suite());
		suiteCmd.addTest(commandTests.ACosCommandTest.suite());
		
		// A TestSuite runs its children in the order they were added, so the command tests run
		// first and the GA suites last.
		TestSuite suite = new TestSuite();
		
		suite.addTest(suiteCmd);
		
		suite.addTest(simulationTests.MemoryTest.suite());
		
		suite.addTest(globalTests.LoggerTest.suite());
		suite.addTest(globalTests.CreateProgramTreeTest.suite());
		
		suite.addTest(simulationTests.DisplayTest.suite());
		suite.addTest(simulationTests.SimulationServerTest.suite());

		suite.addTest(dortaNo.GAProgramGeneratorTest.suite());
		suite.addTest(dortaNo.GAGenerationGeneratorTest.suite());
		suite.addTest(dortaNo.GAProgramTest.suite());
		suite.addTest(dortaNo.ExecutionManagerTest.suite());
		suite.addTest(dortaNo.GASaveLoadTest.suite());
		suite.addTest(dortaNo.GAStatisticTest.suite());
		suite.addTest(dortaNo.GASaveGraphVizTest.suite());
		
		return suite;
	}
}
