/*
 * Checks GAStatistic on the population built in setUp: counts, extremes, mean, sample deviation,
 * 200-point blocks and medians around the middle rating.
 */
package dortaNo;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.GAStatistic;

public class GAStatisticTest extends TestCase
{
	private GAStatistic stat = null;

	/**
	 * Five rated programs (sorted: 100, 250, 450, 500, 1200) and one started, unrated one.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		GAPopulation population = new GAPopulation();
		int[] ratings = { 450, 1200, 100, -1, 500, 250 };
		for(int i = 0; i < ratings.length; i++)
		{
			GAProgram program = new GAProgram();
			// A rating of -1 marks the one unrated program, and it is left out of every rated
			// figure.
			program.setRating(ratings[i]);
			population.add(program);
		}
		// Index 3 holds the -1 rating, so the unrated program is the one counted as running.
		population.get(3).setStarted();
		stat = new GAStatistic(population);
	}

	public void testFigures()
	{
		assertEquals(5, stat.getRatedProgramCount());
		assertEquals(1, stat.getRunningProgramCount());
		assertEquals(1200, stat.getMaxPoints());
		assertEquals(100, stat.getMinPoints());
		// Mean of the five rated values: (450 + 1200 + 100 + 500 + 250) / 5 = 2500 / 5 = 500.
		assertEquals(500.0, stat.getAveragePoints(), 1e-9);
		// sample deviation: squares 160000 + 62500 + 2500 + 0 + 490000 over n-1
		assertEquals(Math.sqrt(715000 / 4.0), stat.getStandardDeviation(), 1e-9);
		// 200-point blocks in ascending order: start, count, sum
		int[][] ranges = { { 0, 1, 100 }, { 200, 1, 250 }, { 400, 2, 950 }, { 1200, 1, 1200 } };
		// The blocks from 600 to 1000 hold no rating and are not listed, so there are four items,
		// with 450 and 500 sharing the 400 block.
		assertEquals(ranges.length, stat.getPointRangeCount());
		for(int i = 0; i < ranges.length; i++)
		{
			GAStatistic.PointRangeItem item = stat.getPointRangeItem(i);
			assertEquals(ranges[i][0], item.start);
			assertEquals(ranges[i][0] + 199, item.end);
			assertEquals(ranges[i][1], item.count);
			assertEquals(ranges[i][2], item.sum);
		}
	}

	public void testMedian()
	{
		// Sorted, the ratings are 100, 250, 450, 500, 1200, so the middle value is 450, and
		// offsets -2 and 2 reach its neighbours 250 and 500.
		assertEquals(450, stat.getMedian());
		assertEquals(250, stat.getMedian(-2));
		assertEquals(500, stat.getMedian(2));
		// no value that far out, as the statistic window asks with few rated programs
		assertEquals(-1, stat.getMedian(-5));
	}

	public static final Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.setName("GAStatistic");

		suite.addTestSuite(GAStatisticTest.class);

		return suite;
	}
}
