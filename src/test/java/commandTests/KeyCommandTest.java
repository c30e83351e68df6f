/*
 * Checks KEYP and KEYR, which press or release the game key given by their parameter and return
 * that parameter. tree attaches an anonymous ICommunicationToSimulation that records each
 * sendGameKeys call in the sent field. The last test leaves out communication and reads the
 * attached Logger instead.
 */
package commandTests;

import commands.AICommand;
import commands.KeyCommand;
import extern.FramePacket;
import global.CreateProgramTree;
import global.Logger;
import simulation.ICommunicationToSimulation;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class KeyCommandTest extends TestCase
{
	private String sent = "";

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		c.setCommunication(new ICommunicationToSimulation()
		{
			public void sendGameKeys(int id, KeyCommand.Type type)
			{
				// The record for key 2 pressed is "2PRESS ", so two calls concatenate in order.
				sent += id + "" + type + " ";
			}

			public void sendKey(int key, KeyCommand.Type type) { }
			public void resetKeys() { }
			public void getFrame(FramePacket f) { }
			public void stop() { }
			public void setServername(String name) { }
		});
		return (AICommand) c.interpret(code);
	}

	public void testSendsKey()
	{
		// 2500 truncates to key 2
		assertEquals(2500, tree("KEYP 2500").doCommand());
		// 4000 is key 4; KEYR sends it with type RELEASE.
		tree("KEYR 4000").doCommand();
		assertEquals("2PRESS 4RELEASE ", sent);
	}

	public void testNoKeyWithoutSideEffects()
	{
		// With false passed to doCommand the value is returned but no key reaches the
		// communication.
		assertEquals(2500, tree("KEYP 2500").doCommand(false));
		assertEquals("", sent);
	}

	public void testNoCommunication()
	{
		CreateProgramTree c = new CreateProgramTree();
		Logger log = new Logger();
		c.setLogger(log);
		// No setCommunication call here, so the command has nowhere to send the key and logs an
		// ERROR entry instead.
		c.interpret("KEYP 1000").doCommand();
		assertTrue(log.getLog().contains("type=\"ERROR\">No communication found"));
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(KeyCommandTest.class);
		return suite;
	}
}
