package mainClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Population einer Generation: Liste der Programme, Generationsnummer,
 * Anzahl der Teilbewertungen pro Programm und höchste Einzelbewertung.
 */
public class GAPopulation
{
	private List<GAProgram> programs = new ArrayList<GAProgram>();

	private int generation = 0;

	/**
	 * Anzahl der Teilbewertungen, wird jedem hinzugefügten Programm übergeben.
	 */
	private int ratingCount = 3;

	/**
	 * Höchste bisher gesehene Einzelbewertung, -1 vor der ersten.
	 */
	private int maxRating = -1;

	public GAPopulation()
	{
	}

	public int getSize()
	{
		return programs.size();
	}

	public GAProgram get(int i)
	{
		return programs.get(i);
	}

	public void add(GAProgram program)
	{
		program.setRatingCount(ratingCount);
		programs.add(program);
	}

	public void addAllPrograms(List<GAProgram> list)
	{
		for(int i = 0; i < list.size(); i++)
			add(list.get(i));
	}

	public void clear()
	{
		programs.clear();
	}

	public int getGeneration()
	{
		return generation;
	}

	public int setGeneration(int generation)
	{
		this.generation = generation;
		return this.generation;
	}

	public int getRatingCount()
	{
		return ratingCount;
	}

	public int setRatingCount(int ratingCount)
	{
		this.ratingCount = ratingCount;
		return this.ratingCount;
	}

	public int getMaxRating()
	{
		return maxRating;
	}

	public int setMaxRating(int maxRating)
	{
		this.maxRating = maxRating;
		return this.maxRating;
	}

	/**
	 * Sortiert aufsteigend nach Bewertung, das beste Programm steht am Ende.
	 */
	public void sortPopulation()
	{
		Collections.sort(programs, new Comparator<GAProgram>() {
			public int compare(GAProgram a, GAProgram b)
			{
				return Integer.compare(a.getRating(), b.getRating());
			}
		});
	}

	/**
	 * Gibt dem Programm mit der Identifikation eine Teilbewertung;
	 * ein fertig bewertetes Programm gilt nicht mehr als gestartet.
	 * Unbekannte Identifikationen werden ignoriert.
	 */
	public void setRating(String identifier, int rating)
	{
		for(int i = 0; i < programs.size(); i++)
		{
			GAProgram program = programs.get(i);
			if(program.getIdentifier().equals(identifier))
			{
				program.addRating(rating);
				if(rating > maxRating)
					maxRating = rating;
				if(program.getRating() >= 0)
					program.setNotStarted();
				return;
			}
		}
	}
}
