/*
 * Checks KEY2, which sends its first parameter as a game key, pressed when the second parameter is
 * true and released when it is false, and returns the first parameter. tree wires an anonymous
 * ICommunicationToSimulation whose sendGameKeys appends each key and type to the sent field, so a
 * test reads the whole key traffic as one string.
 */
package commandTests;

import commands.AICommand;
import commands.KeyCommand;
import extern.FramePacket;
import global.CreateProgramTree;
import simulation.ICommunicationToSimulation;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class Key2CommandTest extends TestCase
{
	private String sent = "";

	private AICommand tree(String code)
	{
		CreateProgramTree c = new CreateProgramTree();
		c.setCommunication(new ICommunicationToSimulation()
		{
			public void sendGameKeys(int id, KeyCommand.Type type)
			{
				// Each call adds the key id followed directly by the type name and a space, for
				// example "4PRESS ".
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

	public void testPressWhenSecondTrue()
	{
		assertEquals(4000, tree("KEY2 4000 1000").doCommand());
		// The second parameter 0 is false, so the same key 4 is released instead of pressed.
		tree("KEY2 4000 0").doCommand();
		assertEquals("4PRESS 4RELEASE ", sent);
	}

	public void testNoKeyWithoutSideEffects()
	{
		// Passing false to doCommand still computes the value 4000 but sends no key.
		assertEquals(4000, tree("KEY2 4000 1000").doCommand(false));
		assertEquals("", sent);
	}

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTestSuite(Key2CommandTest.class);
		return suite;
	}
}
