/*
 * Keeps log entries in memory in the order they are added and renders them as an XML-like string.
 * Log builds and appends an entry, LogError and LogExecute fix its type, and clear empties the
 * list. getLog walks the list front to back and wraps each entry in its own element.
 */
package global;

import java.util.ArrayList;
import java.util.List;

public class Logger
{
	private List<LogEntry> log = null;
	
	public Logger()
	{
		log = new ArrayList<LogEntry>();
	}
	
	public void Log(String method, String text, LogType type)
	{
		LogEntry newEntry = new LogEntry();
		newEntry.method = method;
		newEntry.text = text;
		newEntry.type = type;
		log.add(newEntry);
	}
	public void LogError(String method, String text)
	{
		Log(method, text, LogType.ERROR);
	}

	public void LogExecute(String method, String text)
	{
		Log(method, text, LogType.EXECUTE);
	}
	
	public void clear()
	{
		log.clear();
	}
	
	public String getLog()
	{
		String ret = "<log>\n";
		for(int i=0; i<log.size(); i++)
		{
			LogEntry entry = log.get(i);
			// Escapes &, < and double quote so the method name stays inside the quoted attribute;
			// & is replaced first so the entities added afterwards are not escaped again, and a
			// null method makes replace throw NullPointerException.
			ret += "<entry function=\""+entry.method.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")+"\" type=\"";
			switch(entry.type)
			{
				case NONE:
					ret += "NONE";
					break;
				case ERROR:
					ret += "ERROR";
					break;
				case WARNING:
					ret += "WARNING";
					break;
				case NORMAL:
					ret += "NORMAL";
					break;
				case EXECUTE:
					ret += "EXECUTE";
					break;
			}
			ret += "\">";
			// The text body only escapes & and <, because a double quote does no harm outside an
			// attribute.
			ret += entry.text.replace("&", "&amp;").replace("<", "&lt;");
			ret += "</entry>\n";
		}
		ret += "</log>\n";
		
		return ret;
	}
}
