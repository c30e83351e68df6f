/*
 * Tests GAProgram's rating handling through addRating and getRating as a JUnit 3 TestCase; setUp
 * builds a fresh program for each test, and suite() bundles the class.
 */
package dortaNo;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import mainClasses.GAProgram;

public class GAProgramTest extends TestCase
{
	private GAProgram program = null;

	protected void setUp() throws Exception
	{
		super.setUp();
		program = new GAProgram();
	}

	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	public void testAddRating()
	{
		program.addRating(1980);
		program.addRating(1080);
		program.addRating(710);
		assertEquals(1212, program.getRating());
		// A fourth, lower rating must leave the result at the value reached after three ratings.
		program.addRating(200);
		assertEquals(1212, program.getRating());
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GAProgram");

		suite.addTestSuite(GAProgramTest.class);

		return suite;
	}
}
