/*
 * Checks SLEEP, which waits for its parameter in milliseconds and returns it. The wait is skipped
 * when false is passed to doCommand, and it ends early on stopExec from another thread or on a
 * thread interrupt.
 */
package commandTests;

import commands.AICommand;
import global.CreateProgramTree;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class SleepCommandTest extends TestCase
{
	private AICommand tree(String code)
	{
		return (AICommand) new CreateProgramTree().interpret(code);
	}

	public void testWaits()
	{
		long start = System.currentTimeMillis();
		assertEquals(50, tree("SLEEP 50").doCommand());
		// The elapsed time must be at least the 50 ms requested.
		assertTrue(System.currentTimeMillis() - start >= 50);
	}

	public void testNoWaitWithoutSideEffects()
	{
		long start = System.currentTimeMillis();
		assertEquals(5000, tree("SLEEP 5000").doCommand(false));
		// 5000 ms was asked for, so finishing under one second shows no wait happened.
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	public void testStopEndsWait()
	{
		AICommand sleep = tree("SLEEP 5000");
		new Thread(() ->
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
			}
			// stopExec runs about 20 ms into the 5000 ms wait; doCommand then returns 0 instead of
			// 5000.
			sleep.stopExec();
		}).start();
		long start = System.currentTimeMillis();
		assertEquals(0, sleep.doCommand());
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	public void testInterruptEndsWaitAndStaysSet()
	{
		// The interrupt is set before the call, so the sleep ends at once but still returns its
		// parameter.
		Thread.currentThread().interrupt();
		long start = System.currentTimeMillis();
		int v = tree("SLEEP 5000").doCommand();
		long took = System.currentTimeMillis() - start;
		// Thread.interrupted both checks that the flag survived the sleep and clears it, so it
		// does not leak into later tests on this thread.
		assertTrue(Thread.interrupted());
		assertEquals(5000, v);
		assertTrue(took < 1000);
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(SleepCommandTest.class);
		return suite;
	}
}
