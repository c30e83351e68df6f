/*
 * Categories a log entry can carry; Logger.getLog writes each one out by name.
 */
package global;

public enum LogType
{
	NONE, ERROR, WARNING, NORMAL, EXECUTE
}
