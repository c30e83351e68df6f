/*
 * Computes rating and depth statistics for one GAPopulation lazily and caches them. firstRun scans
 * every program once to fill counts, extremes, the average, the list of ratings and the 200-point
 * rating ranges. secondRun adds the sample standard deviation, and medianRun sorts the rating
 * list; each calls firstRun before its own work. Flags record which passes have run, and
 * setPopulation clears them so the next getter recomputes. A rating counts only when it is above
 * notValidMin.
 */
package mainClasses;

import commands.AICommand;
import commands.IAICommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GAStatistic {
	/**
	 * Orders ranges by ascending start; starts are multiples of 200 and each is created once, so
	 * no two ranges share a start.
	 */
	public class PointRangeComparator implements Comparator<PointRangeItem> {

		@Override
		public int compare(PointRangeItem o1, PointRangeItem o2) {
			if(o1.start < o2.start) return -1;
			if(o1.start > o2.start) return 1;
			return 0;
		}
	}

	private GAPopulation population = null;
	/**
	 * Sentinels: a result still at one of these values means there was no data. A minimum starts
	 * at notValidMax so that the first real value replaces it.
	 */
	private static int notValidMax = 2000000000;
	private static int notValidMin = -1;
	private boolean firstRunDone = false;
	private boolean secondRunDone = false;
	private boolean medianRunDone = false;
    private int ratedProgramCount = notValidMin;
    private int runningProgramCount = notValidMin;
    private int maxPoints = notValidMin;
    private int minPoints = notValidMax;
    private double averagePoints = notValidMin;
    private double standardDeviationPoints = notValidMin;
    private int maxProgramDepth = notValidMax;
    private int minProgramDepth = notValidMin;
    private List<Integer> medianArray = null; 

	/**
	 * One 200-point rating range, with how many rated programs fell in it and the sum of their
	 * ratings.
	 */
	public class PointRangeItem {
		public int start = 0;
		public int end = 0;
		public int count = 0;
		public int sum = 0;
	}

    private List<PointRangeItem> prArray = null; 
	
	public GAStatistic(GAPopulation population) {
		setPopulation(population);
	}
	
	public void setPopulation(GAPopulation population) {
		this.population = population;
		firstRunDone = false;
		secondRunDone = false;
		medianRunDone = false;
	}
	
	public int getGeneration() {
		// Reported one higher than the population's own generation counter.
		if(population != null) return population.getGeneration()+1;
		return notValidMin;		
	}
	public int getPopulationSize() {
		if(population != null) return population.getSize();
		return notValidMin;
	}
	public int getRatedProgramCount() {
		firstRun();
		return ratedProgramCount;
	}
	public int getRunningProgramCount() {
		firstRun();
		return runningProgramCount;
	}
	
	public int getMaxPoints() {
		firstRun();
		return maxPoints;		
	}
	
	public int getMinPoints() {
		firstRun();
		return minPoints;		
	}

	public int getMaxRating() {
		return population.getMaxRating();		
	}
	
	public double getAveragePoints() {
		firstRun();
		return averagePoints;		
	}
	
	public double getStandardDeviation() {
		secondRun();
		return standardDeviationPoints;		
	}

	/**
	 * A fraction between 0 and 1, not a percentage: 30 rated programs out of 120 gives 0.25. An
	 * empty population gives notValidMin.
	 */
	public double getPercentDone() {
		firstRun();
		if(population.getSize()>0) return (double)ratedProgramCount/population.getSize();
		return notValidMin;
	}

	public int getCurrentStartedProgramCount() {
		firstRun();
		return runningProgramCount;
	}
	
	public int getMinProgramDepth() {
		firstRun();
		return minProgramDepth;
	}
	
	public int getMaxProgramDepth() {
		firstRun();
		return maxProgramDepth;
	}
	
	public int getMedian(int pos) {
		medianRun();
		// With 4 sorted values mid is 2, so pos 1 reads index 2 and pos -1 reads index 1; with 5
		// values both read index 2. An empty list always gives notValidMin.
		int mid = medianArray.size() / 2; 
		int index;
		// pos 1 is the middle value or the upper of the two middle ones, pos -1 the middle value
		// or the lower one; further out -1 is returned where no value is.
		if(medianArray.size() % 2 == 0) {
			//even
			if(pos >= 0)
				index = mid-1+pos;
			else
				index = mid+pos;
		} else {
			//odd
			if(pos >= 0)
				index = mid-1+pos;
			else
				index = mid+1+pos;
		}
		if(index < 0 || index >= medianArray.size()) return notValidMin;
		return medianArray.get(index).intValue();
	}
	
	public int getMedian() {
		// Integer average of the two middle values: 3 and 6 give 4. With no ratings both sides are
		// notValidMin, and so is the result.
		return (getMedian(1) + getMedian(-1)) / 2;
	}

	/**
	 * Percentile lookup: procent 0.5 over 10 ratings reads index 5, while 1.0 or more lands past
	 * the end and returns notValidMin.
	 */
	public int getMedian(float procent) {
		medianRun();
		int pos = (int)(procent * medianArray.size());
		if(pos < 0 || pos >= medianArray.size()) return notValidMin;
		return medianArray.get(pos).intValue();
	}

	/**
	 * Averages the sorted ratings from index from*size through to*size inclusive, clamped to the
	 * list. For 10 ratings, 0.0 to 0.5 averages indices 0 through 5, six values, by integer
	 * division.
	 */
	public int getAverage(float from, float to) {
		medianRun();
		int posFrom = (int)(from * medianArray.size());
		int posTo = (int)(to * medianArray.size());
		if(posFrom < 0) posFrom = 0;
		if(posTo >= medianArray.size()) posTo = medianArray.size()-1;

		if(posFrom < 0 || posTo < 0 || posFrom >= medianArray.size() || posTo >= medianArray.size()) return notValidMin;
		if(posFrom > posTo) return notValidMin;
		
		int sum = 0; 
		for(int i=posFrom; i<=posTo; i++) sum += medianArray.get(i).intValue();
		return sum / (posTo - posFrom + 1);
	}
	
	/**
	 * Reads the ranges built by the last firstRun, so one of the computing getters must have run
	 * first; before that prArray is null.
	 */
	public int getPointRangeCount() {
		return prArray.size();
	}	
	
	public PointRangeItem getPointRangeItem(int i) {
		return prArray.get(i);
	}
	
	/**
	 * Equals the sum of all counted ratings, since each rating was added to exactly one range.
	 */
	public int getSinglePointSum() {
		int sum = 0;
		
		for(int i=0; i<prArray.size(); i++)
			sum += prArray.get(i).sum;
		
		return sum;
	}
		
	private void firstRun() {
		if(!firstRunDone) {
			ratedProgramCount = 0;
			runningProgramCount = 0;
		    maxPoints = notValidMin;
		    minPoints = notValidMax;
		    averagePoints = notValidMin;
		    minProgramDepth = notValidMax;
		    maxProgramDepth = notValidMin;
		    medianArray = new ArrayList<Integer>();
		    prArray = new ArrayList<PointRangeItem>(); 
		    
		    int sumPoints = 0;
	
		    for(int i=0; i<population.getSize(); i++) {
				int currRating = population.get(i).getRating();
				boolean foundSItem = false;
				
				// Unrated programs skip every rating statistic but are still checked for running
				// state and depth.
				if(currRating > notValidMin) { 
					ratedProgramCount++;
					sumPoints += currRating;
					if(maxPoints < currRating) maxPoints = currRating;
					if(minPoints > currRating) minPoints = currRating;
					medianArray.add(new Integer(currRating));
					
					for(int j=0; j<prArray.size(); j++) {
						if(prArray.get(j).start <= currRating && prArray.get(j).end >= currRating) {
							prArray.get(j).count++;
							prArray.get(j).sum = prArray.get(j).sum + currRating;
							foundSItem = true;
							break;
						}
					}
					
					if(!foundSItem) {
						// ratings are grouped into ranges of 200 points
						PointRangeItem newItem = new PointRangeItem();
						// A rating of 450 gives start 400 and end 599.
						int start = currRating/200;
						newItem.start = start*200;
						newItem.end = newItem.start+199;
						newItem.count = 1;
						newItem.sum = currRating;
						
						prArray.add(newItem);						
					}
				}
				
				if(population.get(i).isStarted()) runningProgramCount++;

				GAProgram prog = population.get(i);
				IAICommand com = prog.getProgram();
				if(com != null) {
					int cur_depth = ((AICommand)com).getProgramDepth();
					if(minProgramDepth > cur_depth) minProgramDepth = cur_depth; 
					if(maxProgramDepth < cur_depth) maxProgramDepth = cur_depth;
				}
			}
		    
		    // With no rated programs this is 0/0 in double arithmetic and yields NaN rather than
		    // notValidMin.
		    averagePoints = (double)sumPoints/ratedProgramCount;
	        // Ranges are added in the order their first rating appears, so they are put in order
	        // of start here.
	        Collections.sort(prArray, new PointRangeComparator());
			
		}
		
		firstRunDone = true;
	}
	
	private void secondRun() {
		firstRun();
		
		if(!secondRunDone) {
			standardDeviationPoints = notValidMin;
			
			// Needs at least two ratings and divides by n-1: ratings 2 and 4, with average 3, give
			// sqrt(2/1), about 1.41.
			if(ratedProgramCount > 1) {
				double sum_deviation = 0.0;
				
			    for(int i=0; i<population.getSize(); i++) {
			    	int currRating = population.get(i).getRating();
			    	if(currRating > notValidMin) {
			    		double tmp = currRating - averagePoints;
			    		sum_deviation += tmp * tmp;
			    	}
			    }
			    
			    standardDeviationPoints = Math.sqrt(sum_deviation / (ratedProgramCount-1));
			}
		}
		
		secondRunDone = true;
	}
	
	public void medianRun() {
		firstRun();
		
		if(!medianRunDone) {
			// Sorted in place once; getMedian and getAverage index into this ascending list.
			Collections.sort(medianArray);
		}
		medianRunDone = true;
		
	}
	
	public String getVText(int value, String unit, int notValid, String notValidText) {
		if(value != notValid)
			return new StringBuilder().append(value).append(unit).toString();
		else
			return notValidText;			
	}
	/**
	 * The int sentinel is widened for the comparison, so an average of exactly -1.0 with notValid
	 * -1 gives notValidText.
	 */
	public String getVText(double value, String unit, int notValid, String notValidText) {
		if(value != notValid)
			return new StringBuilder().append(value).append(unit).toString();
		else
			return notValidText;			
	}
	
	public String getText(String desc, int value, String unit, int notValid, String notValidText) {
		return new StringBuilder().append(desc).append(" = ").append(getVText(value, unit, notValid, notValidText)).append("\n").toString();
	}
}
