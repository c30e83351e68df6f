/*
 * On selection, opens a read-only, scrollable statistics window for the held GAPopulation. It
 * builds a GAStatistic from the population and appends one formatted line per figure, each made by
 * getText or getVText with a suffix and a fallback message. It then lists the point ranges with
 * their counts and percentages. Without a population, the window only asks the user to load one
 * first.
 */
package gui;

import java.util.Comparator;

import mainClasses.GAPopulation;
import mainClasses.GAStatistic;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class StatisticAdapter implements SelectionListener
{
	/**
	 * Orders StatisticItems by ascending start; items with the same start compare equal whatever
	 * their end, count or sum.
	 */
	public class StatisticItemComparator implements Comparator<StatisticItem>
	{
		@Override
		public int compare(StatisticItem first, StatisticItem second)
		{
			if(first.start < second.start)
				return -1;
			if(first.start > second.start)
				return 1;
			return 0;
		}
	}
	private Shell parentShell = null;
	/**
	 * Replaced on every selection, so it refers only to the most recently opened window.
	 */
	private Shell newWindowShell = null;
	private GAPopulation population = null;
	
	private class StatisticItem
	{
		public int start = 0;
		public int end = 0;
		public int count = 0;
		public int sum = 0;
	};
	
	
	
	public StatisticAdapter(GAPopulation population, Shell theParentShell)
	{
		parentShell = theParentShell;
		this.population = population;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		newWindowShell = new Shell(parentShell);
		newWindowShell.setText("Statistics");
		newWindowShell.setLayout(new FillLayout());
		
        // FillLayout on the shell lets this single multi-line field fill the whole window.
        Text text = new Text(newWindowShell, SWT.BORDER | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		
		String txt = "";
		
		if(population != null)
		{
			GAStatistic stat = new GAStatistic(population);
			
			txt += stat.getText("size\t\t\t", stat.getPopulationSize(), " programs(s)", -1, "no population");
			txt += stat.getText("generation\t\t", stat.getGeneration(), ". generation(s)", -1, "no population");
			txt += stat.getText("max\t\t\t", stat.getMaxPoints(), " point(s)", -1, "no program rated");
			// Shows the max rating followed by three times that value in brackets, so a rating of
			// 10 prints as 10 [30].
			txt += "max single\t\t = "+stat.getVText(stat.getMaxRating(), " point(s)", -1, "no program rated")
					+" ["+stat.getVText(stat.getMaxRating()*3, " point(s)", -1, "no program rated")+"]\n";
			txt += stat.getText("min\t\t\t\t", stat.getMinPoints(), " point(s)", -1, "no program rated");
			// Average and deviation are truncated to int before formatting, so 12.9 shows as 12.
			txt += stat.getText("average\t\t", (int)stat.getAveragePoints(), " point(s)", -1, "no program rated");
			txt += stat.getText("std. derivation\t", (int)stat.getStandardDeviation(), " point(s)", -1, "too less programs rated");
			// The done fraction is scaled to a whole percent by truncation, so 0.456 becomes 45,
			// followed by the rated and total counts, for example 45% (9/20).
			txt += "percent done\t = "+stat.getVText((int)(stat.getPercentDone()*100.0) , "%", -1, "population size 0")
					+" ("+stat.getVText(stat.getRatedProgramCount(), "", -1, "no program rated")
					+"/"+stat.getVText(stat.getPopulationSize(), "", -1, "population size 0")+")\n";
			txt += stat.getText("started\t\t\t", stat.getCurrentStartedProgramCount(), " program(s)", -1, "error");
			txt += stat.getText("min depth\t\t", stat.getMinProgramDepth(), "", -1, "error");
			txt += stat.getText("max depth\t\t", stat.getMaxProgramDepth(), "", -1, "error");
			txt += "\n";
			txt += stat.getText("median\t\t\t", stat.getMedian(), " point(s)", -1, "no program rated");
			// Prints the five median neighbours below and the five above, split by a bar; the
			// empty fallbacks add no text of their own.
			txt += "\t\t\t\t = "+stat.getVText(stat.getMedian(-5), "; ", -1, "")
					+stat.getVText(stat.getMedian(-4), "; ", -1, "")
					+stat.getVText(stat.getMedian(-3), "; ", -1, "")
					+stat.getVText(stat.getMedian(-2), "; ", -1, "")
					+stat.getVText(stat.getMedian(-1), "", -1, "")+" | "
					+stat.getVText(stat.getMedian(1), "; ", -1, "")
					+stat.getVText(stat.getMedian(2), "; ", -1, "")
					+stat.getVText(stat.getMedian(3), "; ", -1, "")
					+stat.getVText(stat.getMedian(4), "; ", -1, "")
					+stat.getVText(stat.getMedian(5), "", -1, "")+"\n";
			// Quartile cut-offs come from getMedian with the fractions 0.25 and 0.75.
			txt += "worst 25%\t\t <= "+stat.getVText(stat.getMedian(0.25f), " point(s)", -1, "too less programs rated")+"\n";
			txt += "best 25%\t\t >= "+stat.getVText(stat.getMedian(0.75f), " point(s)", -1, "too less programs rated")+"\n";
			txt += stat.getText("aver. t50%\t", stat.getAverage(0.5f, 1.0f), " point(s)", -1, "too less programs rated");
			txt += "\n";
			
			// lastEnd holds the previous range's end, so a gap before the next range can be marked
			// with a dashed line.
			int lastEnd = 0;
			for(int i=0; i < stat.getPointRangeCount(); i++)
			{
				GAStatistic.PointRangeItem item = stat.getPointRangeItem(i);
				// If the previous end is 9 and the next start is 11, then 10 < 11 and a separator
				// is drawn; a start of 10 counts as contiguous and gets none. With lastEnd at 0, a
				// first range starting above 1 also gets one.
				if(lastEnd+1 < item.start)
					txt += "--------------------\n";
				String title = item.start+" - "+item.end;
				// Tabs pad short titles: titles under 8 characters get two extra tabs, those of 8
				// or 9 get one, and longer ones get none. The count share uses integer division,
				// so 3 out of 7 rated prints 42%.
				txt += title+(title.length() < 8 ? "\t" : "")+(title.length() < 10 ? "\t" : "")
						+"\t\t = "+item.count
						+" \t ("+(item.count*100/stat.getRatedProgramCount())+"%)";
				// The sum is cast to double before dividing and the result is then truncated, so a
				// sum of 50 out of 300 prints 16%.
				txt += "\t "+(int)(((double)item.sum/stat.getSinglePointSum())*100.0)+"%\n";
				lastEnd = item.end;
			}
		}
		else
		{
			txt += "first load population";
		}
		text.setText(txt);
		newWindowShell.open();
	}

	/**
	 * Takes effect at the next selection; a statistics window that is already open keeps its text.
	 */
	public void setPopulation(GAPopulation newPopulation)
	{
		population = newPopulation;
	}
}
