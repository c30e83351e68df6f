/*
 * Checks that Logger keeps error and execute entries as XML elements in the order they were
 * logged, and that clear leaves only the empty log element.
 */
package globalTests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import global.Logger;

public class LoggerTest extends TestCase
{
	public void testLogAndClear()
	{
		Logger logger = new Logger();
		logger.LogError("a", "first");
		logger.LogExecute("b", "second");
		String log = logger.getLog();
		int error = log.indexOf("<entry function=\"a\" type=\"ERROR\">first</entry>");
		int execute = log.indexOf("<entry function=\"b\" type=\"EXECUTE\">second</entry>");
		// Passing the whole log as the message shows it when the order check fails.
		assertTrue(log, error >= 0 && execute > error);
		logger.clear();
		assertEquals("<log>\n</log>\n", logger.getLog());
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("Logger");

		suite.addTestSuite(LoggerTest.class);

		return suite;
	}
}
