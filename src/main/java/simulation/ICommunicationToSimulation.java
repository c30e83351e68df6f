/*
 * Declares how the simulation is driven: send key or gamepad input with a key type, reset keys,
 * fill a frame packet, stop, and set the server name.
 */
package simulation;

import commands.KeyCommand;

import extern.FramePacket;

public interface ICommunicationToSimulation
{
	public void sendGameKeys(int gamepadID, KeyCommand.Type keytype);

	public void sendKey(int pressedKey, KeyCommand.Type keytype);

	public void resetKeys();

	public void getFrame(FramePacket fP);

	public void stop();

	public void setServername(String servername);
}
