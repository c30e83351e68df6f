/*
 * Declares a text command channel: read the next command, send a reply, shut down.
 */
package simulation;

public interface ICommunication
{
	public String getNextCommand();

	public void sendCommand(String message);

	public void doShutdown();
}
