package mainClasses;

import commands.AICommand;
import commands.IAICommand;

import global.CreateProgramTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Ein Programm der Population: Programmbaum, Identifikation,
 * Start-Status mit Timeout und Teilbewertungen.
 */
public class GAProgram
{
	/**
	 * Programmbaum.
	 */
	private IAICommand program = null;

	/**
	 * Programmbaum-Erzeuger.
	 */
	private CreateProgramTree creater = null;

	/**
	 * Identifikation des aktuellen Starts (vom ExecutionManager vergeben).
	 */
	private String identifier = "";

	private boolean started = false;

	/**
	 * Zeitpunkt (ms seit 1970), nach dem ein gestartetes Programm
	 * wieder freigegeben wird.
	 */
	private long timeout = 0;

	/**
	 * Anzahl der Teilbewertungen, aus denen die Bewertung entsteht.
	 */
	private int ratingCount = 3;

	private List<Integer> subRatings = new ArrayList<Integer>();

	/**
	 * Bewertung, -1 solange das Programm nicht bewertet ist.
	 */
	private int rating = -1;

	public GAProgram()
	{
	}

	public IAICommand getProgram()
	{
		return program;
	}

	public IAICommand setProgram(IAICommand program)
	{
		this.program = program;
		return this.program;
	}

	public void setCreateProgramTree(CreateProgramTree creater)
	{
		this.creater = creater;
	}

	/**
	 * Programmbaum als Zeichenkette, "" ohne Baum.
	 */
	public String getProgramString()
	{
		if(program == null)
			return "";
		return ((AICommand)program).getProgramString();
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public boolean isStarted()
	{
		return started;
	}

	/**
	 * Markiert das Programm als gestartet, Timeout 180 s ab jetzt.
	 */
	public void setStarted()
	{
		started = true;
		timeout = new Date().getTime() + 180 * 1000;
	}

	public void setNotStarted()
	{
		started = false;
	}

	public void setFinished()
	{
		started = false;
	}

	public long getTimeout()
	{
		return timeout;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	public void setRatingCount(int ratingCount)
	{
		this.ratingCount = ratingCount;
	}

	/**
	 * Fügt eine Teilbewertung hinzu; Teilbewertungen über ratingCount
	 * hinaus werden ignoriert. Mit der letzten wird die Bewertung
	 * (niedrigste + 2 * Median + höchste) / 4 berechnet.
	 */
	public void addRating(int subRating)
	{
		if(subRatings.size() >= ratingCount)
			return;
		subRatings.add(subRating);
		if(subRatings.size() == ratingCount)
		{
			List<Integer> sorted = new ArrayList<Integer>(subRatings);
			Collections.sort(sorted);
			rating = (sorted.get(0) + 2 * sorted.get(sorted.size() / 2) + sorted.get(sorted.size() - 1)) / 4;
		}
	}

	public int getRating()
	{
		return rating;
	}

	public int setRating(int rating)
	{
		this.rating = rating;
		return this.rating;
	}

	public int getCurrentRatingCount()
	{
		return subRatings.size();
	}

	public int getSubRating(int i)
	{
		return subRatings.get(i);
	}
}
