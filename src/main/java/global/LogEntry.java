/*
 * Mutable record of one logged message: the method it came from, its text and its type.
 */
package global;

public class LogEntry
{
	public String method = "";
	public String text = "";
	public LogType type = LogType.NONE;
}
