/*
 * Scripted ICommunication that hands out five fixed XML commands in order, pausing two seconds
 * before each, and then keeps repeating the last one; sent commands and shutdown are ignored.
 */
package simulation;

import java.util.ArrayList;
import java.util.List;

public class TestCommunication implements ICommunication {
	private int pos = 0;
	private List<String> answers = null;
	
	public TestCommunication() {
		answers = new ArrayList<String>();
		answers.add("<create/>");
		answers.add("<initialise><code>ADD KEYP 1000 SLEEP 10000 KEYR 1000</code></initialise>");
		answers.add("<start/>");
		answers.add("<stop/>");
		answers.add("<shutdown/>");
	}

	public String getNextCommand() {
		if(pos >= answers.size()) {
			// Clamps to the last entry, so every later call returns "<shutdown/>".
			pos = answers.size() - 1;
		}
		String ret = answers.get(pos);
		pos++;
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		} //shutdown
		return ret;
	}

	public void sendCommand(String send) { }

	public void doShutdown() { }

}
