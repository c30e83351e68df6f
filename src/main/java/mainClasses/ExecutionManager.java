package mainClasses;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Semaphore;

/**
 * Zentrale Ansteuerung von Programmstart und Übergang in neue
 * Generation.
 */
public class ExecutionManager extends Thread
{
	/**
	 * Listet alle Server auf, auf denen Programme gestartet
	 * werden können.
	 */
	private List<ServerController> serverList = null;

	/**
	 * Referenz zur Population
	 */
	private GAPopulation population = null;

	/**
	 * Referenz auf jenen Generator, welcher für die
	 * Erzeugung der jeweils nächsten Generation zuständig ist.
	 */
	private GANextGenerationGenerator nextGenerator = null;

	/**
	 * Semaphore für getNextProgram() um doppelten Start eines
	 * Programmes zu verhindern.
	 */
	private Semaphore nextProgramSemaphore = null;

	/**
	 * Zufallszahlengenerator.
	 */
	private Random random = null;

	/**
	 * Log-Datei (Population wird hier nach jeder Generation
	 * gespeichert).
	 */
	private String filename = "";

	/**
	 * Referenz auf GASave-Implementierung um Population nach
	 * jeder Generation zu Speichern.
	 */
	private GASave saver = null;

	/**
	 * Soll nur das beste Programm gestartet werden?
	 */
	private boolean justStartBest = false;

	/**
	 * Falls größer oder gleich Null wird nur das Programm mit
	 * Nummer justStartNumber in der Population gestartet.
	 * 
	 * ACHTUNG: In diesen Fällen wird keine Generation gestartet.
	 */
	private int justStartNumber = -1;

	/**
	 * Start-Richtung:
	 * - Vorwärts: beginnt bei GAProgram 0
	 * - Rückwärts: beginnt bei GAProgram populationSize-1
	 */
	public enum StartingDirection
	{
		FORWARD,
		BACKWARD
	};
	private StartingDirection startingDirection = StartingDirection.FORWARD;

	/**
	 * Zeichenkette zur eindeutigen Identifikation der Generation
	 * (einzelne Programme einer Generation, nicht jedoch die gesamte
	 * Population).
	 */
	private String identifier = "";

	/**
	 * Allgemeiner Konstruktor für einen Generationsmanager.
	 */
	public ExecutionManager()
	{
		serverList = new ArrayList<ServerController>();
		nextProgramSemaphore = new Semaphore(1);
		random = new Random();
		// Set once here and never reassigned in this class, so getIdentifier returns the same
		// string for this manager's whole lifetime. Program identifiers come from the same Random
		// but are separate strings.
		identifier = createIdentifier();
	}

	/**
	 * Fügt den Server addServer zu der verwendeten Server-Liste hinzu.
	 * 
	 * @param addServer hinzuzufügender Server.
	 */
	public void addServer(ServerController addServer)
	{
		serverList.add(addServer);
	}

	/**
	 * Referenziert die Population. Überschreibt damit die vorherige
	 * Referenz.
	 * 
	 * @param population Referenz zur aktuellen Population.
	 * @return Referenz zur aktuellen Population.
	 */
	public GAPopulation setPopulation(GAPopulation population)
	{
		this.population = population;
		return this.population;
	}

	/**
	 * Liefert die Referenz zur aktuellen Population.
	 * 
	 * @return Referenz zur aktuellen Population.
	 */
	public GAPopulation getPopulation()
	{
		return population;
	}

	/**
	 * Liefert das nächste Programm, welches in der nächsten Generation
	 * gestartet werden kann.
	 * 
	 * @param prev letztes gestartete Programm der nächsten Generation,
	 *             oder null falls noch kein in einer neuen Generation
	 *             gestartetes Programm existiert.
	 * @return GAProgram neues zu startendes Programm oder null wenn
	 *         derzeit kein weiteres in der nächsten Generation zu
	 *         startendes Programm existiert.
	 */
	public GAProgram getNextProgram(GAProgram prev)
	{
		// The single-program modes take precedence, justStartBest first, then justStartNumber.
		// Both return a program without the semaphore, without a new identifier and without
		// marking it started, and they never trigger a generation change.
		if(justStartBest)
			return getBestProgram();
		if(justStartNumber > -1)
			return getProgramNumber();

		// A previous program that is still marked started is handed back unchanged, so the caller
		// keeps working on it for as long as the started flag stays set.
		if(prev != null && prev.isStarted())
			return prev;

		GAProgram ret = null;

		//
		//	-- Semaphore um doppelten Start zu verhindern.
		//
		try
		{
			// getNextProgram and setRatingFinished share this single permit, so choosing, marking
			// and rating programs never interleave between threads.
			nextProgramSemaphore.acquire();
		}
		catch (InterruptedException e) {}

		//	-- Nächstes zu Startendes Programm liefern falls eines
		//	-- existiert und noch nicht gestartet wurde.
		ret = getNextUnratedUnstartedProgram(prev, true);
		if(ret != null)
		{
			// Each start gets a fresh identifier before the program is marked started, so two
			// starts of the same program carry different tokens.
			createIdentifier(ret);
			ret.setStarted();
		}
		else
		{
			//	-- Falls die Generation fertig ist egal wie groß
			//	-- die Population ist, darf nur noch ein weiteres
			//	-- Programm-Start zurückgegeben werde.
			if(generationFinished())
			{
				//	-- Neue Generation anlegen
				createNextGeneration();

				//	-- Nächstes zu Startendes Programm liefern falls eines
				//	-- existiert und noch nicht gestartet wurde.
				ret = getNextUnratedUnstartedProgram(prev, true);
				if(ret != null)
				{
					createIdentifier(ret);
					ret.setStarted();
				}
			}
			else
			{
				//	-- Ansonsten darf der es sich hierbei gleichzeitig um
				//	-- das letzte Programm der Generation handeln.
				ret = getNextUnratedUnstartedProgram(prev, false);
				if(ret != null)
				{
					createIdentifier(ret);
					ret.setStarted();
				}
			}
		}
		nextProgramSemaphore.release();

		return ret;
	}

	/**
	 * Liefert das beste Programm der aktuellen Population.
	 * 
	 * @return GAProgram beste Programm der Population.
	 */
	private GAProgram getBestProgram()
	{
		if(population == null)
			return null;

		// The highest rating wins. On a tie the earlier index stays, because the comparison is
		// strict. An empty population gives null.
		GAProgram best = null;
		for(int i = 0; i < population.getSize(); i++)
		{
			GAProgram program = population.get(i);
			if(best == null)
				best = program;
			else
				if(best.getRating() < program.getRating())
					best = program;
		}

		return best;
	}

	/**
	 * Liefert dasjenige Programm mit der Nummer justStartNumber
	 * der Population.
	 * 
	 * @return GAProgram dasjenige Programm, identifiziert durch
	 *                   justStartNumber der Population.
	 */
	private GAProgram getProgramNumber()
	{
		if(population == null)
			return null;

		// A number at or beyond the population size gives null rather than an exception.
		if(justStartNumber < population.getSize())
			return population.get(justStartNumber);
		return null;
	}

	/**
	 * Liefert 'true' falls die aktuelle Generation fertig ist,
	 * also alle Programme ein Rating >= 0 besitzen und aktuell
	 * keines gestartet ist, ansonsten 'false'.
	 * 
	 * @return 'true' falls aktuelle Generation fertig ist,
	 *         'false' wenn noch ungerated Programme vorhanden
	 *                oder noch eines gestartet ist.
	 */
	private boolean generationFinished()
	{
		// A missing or empty population counts as finished.
		if(population == null)
			return true;

		for(int i = 0; i < population.getSize(); i++)
		{
			GAProgram program = population.get(i);
			// A started program blocks the end of the generation even if it already has a rating.
			if(program.getRating() < 0 || program.isStarted())
				return false;
		}

		return true;
	}

	/**
	 * Legt die nächste Generation an.
	 */
	private void createNextGeneration()
	{
		if(population == null)
			return;

		// With an empty population nothing is saved or generated. Otherwise the finished
		// generation is written under its current number first, before the generator replaces its
		// programs.
		if(population.getSize() <= 0)
			return;

		//	-- Vorherige Generation logfile schreiben
		if(population.getSize() > 0 && saver != null && !filename.equals(""))
			saver.save(filename+".g"+population.getGeneration()+".ga", this);

		Date d = new Date();
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);

		//	-- Übergang in die nächste Generation nur mit
		//	-- vorhandenem Generator
		if(nextGenerator != null)
		{
			System.out.println(df.format(d)+" ExecutionManager.createNextGeneration(): create next generation");
			// Sorting must come first, because the generator copies its elite from the end of the
			// list and expects the best programs there.
			population.sortPopulation();
			nextGenerator.createNextGeneration(population);
		}
		else
			System.out.println(df.format(d)+" ExecutionManager.createNextGeneration(): ERROR: no generator");

		//	-- Neue Generation logfile schreiben
		if(population.getSize() > 0 && saver != null && !filename.equals(""))
		{
			String tmpFilename;
			// If the file for the new generation number already exists, the base name itself grows
			// by ".g<n>" and the check repeats. The longer base name stays for all later saves.
			// Example: base "run", generation 3, "run.g3.ga" present: the base becomes "run.g3"
			// and "run.g3.g3.ga" is written.
			while(true)
			{
				tmpFilename = filename+".g"+population.getGeneration()+".ga";
				File file = new File(tmpFilename);
				if(file.exists())
					filename = filename+".g"+population.getGeneration();
				else
					break;
			}
			saver.save(tmpFilename, this);
		}
	}

	/**
	 * Hilfsfunktin für definierten Generationsstart
	 * (FORWARD, BACKWARD).
	 * 
	 * @param startingDirection Startrichtung.
	 * @param end Endposition (exklusiv).
	 * @param i aktuelle Position.
	 * @return 'true' solange die Endposition nicht erreicht ist.
	 */
	private boolean isBeforeEnd(StartingDirection startingDirection, int end, int i)
	{
		// Returns true while i has not yet reached the exclusive end in the given direction. The
		// scan loop continues while this is true.
		if(startingDirection == StartingDirection.FORWARD)
		{
			if(i < end)
				return true;
			return false;
		}
		else
		{
			if(i > end)
				return true;
			return false;
		}
	}

	/**
	 * Liefert das nächste zu Startende Programm der aktuellen
	 * Generation (ungewertet, nocht nicht gestartet).
	 * 
	 * @param prev das letzte gestartete Programm (wird
	 *             ausgenommen, d.h. nicht mehr geliefert).
	 * @param checkPrev soll das letzte gestartete Programm
	 *                  vermieden werden (Sinnvoll, wenn es noch
	 *                  nicht gerated aber bearits gestartet wurde)?
	 * @return GAProgram nächstes zu startendes Programm.
	 */
	private GAProgram getNextUnratedUnstartedProgram(GAProgram prev, boolean checkPrev)
	{
		if(population == null)
			return null;

		Date d = new Date();
		// Current time in milliseconds. A started program whose getTimeout() lies before it is
		// released further down.
		long nowInMillis = d.getTime();
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);

		//	-- Startposition in der Population abhängig von
		//	-- Startrichtung
		int start = 0;
		int end = 0;
		int increment = 1;
		switch(startingDirection)
		{
		case FORWARD:
			start = 0;
			end = population.getSize();
			increment = 1;
			break;
		case BACKWARD:
			// The backward scan runs from the last index down to 0, with -1 as the exclusive end.
			// For an empty population both directions run zero times.
			start = population.getSize()-1;
			end = -1;
			increment = -1;
			break;
		}

		for(int i = start; isBeforeEnd(startingDirection, end, i); i+=increment)
		{
			GAProgram program = population.get(i);
			if(program == null)
				continue;
			// Candidates are unrated (negative rating) and not marked started. Every other program
			// falls to the else branch, where a started one past its timeout is only released. It
			// becomes a candidate on a later call, not in this scan.
			if(program.getRating() < 0 && !program.isStarted())
			{
				if(!checkPrev)
				{
					System.out.println(df.format(d)+" ExecutionManager.getNextUnratedUnstartedProgram: (2) "+i+".");
					return program;
				}
				else
				{
					// This is an identity comparison, so with checkPrev only the very object prev
					// is skipped.
					if(program != prev)
					{
						System.out.println(df.format(d)+" ExecutionManager.getNextUnratedUnstartedProgram: (1) "+i+".");
						return program;
					}
				}
			}
			else
			{
				//
				//	-- Gestartete Programme, deren Timeout abgelaufen
				//	-- ist, wieder freigeben.
				//
				if(program.getTimeout() < nowInMillis && program.isStarted())
					program.setNotStarted();
			}
		}

		return null;
	}

	/**
	 * Liefert denjenigen Server an Position i.
	 * 
	 * @param i Position des Servers.
	 * @return Server an der Position i.
	 */
	public ServerController getServer(int i)
	{
		if(serverList != null)
			return serverList.get(i);
		return null;
	}

	/**
	 * Liefert die Anzahl aller verwendeter Server.
	 * 
	 * @return Anzahl aller verwendeter Server.
	 */
	public int getServerCount()
	{
		if(serverList != null)
			return serverList.size();
		return 0;
	}

	/**
	 * Liefert eine Generations-Identifizierungs-Zeichenkette zurück.
	 * 
	 * @return GenerationsIdentifikations-Zeichenkette
	 */
	private String createIdentifier()
	{
		String letters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String newIdentifier = "";

		// The identifier is 32 characters, each drawn from the 36 symbols above using the
		// manager's shared Random.
		for(int i = 0; i < 32; i++)
		{
			int pos = random.nextInt(letters.length());
			newIdentifier += letters.charAt(pos);
		}

		return newIdentifier;
	}

	/**
	 * Eindeutiges Identifikationsmerkmal für ein Programm,
	 * um Fehlstarts in Zusammenhang mit gleichzeitigen
	 * Generationswechsel erkennen zu können.
	 *
	 * @param program Programm demjenigen die
	 *                Identifikationszeichenkette zugewiesen werden soll.
	 */
	private void createIdentifier(GAProgram program)
	{
		program.setIdentifier(createIdentifier());
	}

	/**
	 * Setzt das Rating für das angegebene Programm,
	 * identifiziert durch einen String (Zufällig erzeugt vor
	 * dem Start).
	 * 
	 * @param identifier Zeichenkette zur Identifizierung des Programmes
	 *                   innerhalb der momentanen Population.
	 * @param rating     Bewertung des Programmes.
	 */
	public void setRatingFinished(String identifier, int rating)
	{
		if(population == null)
			return;

		// Ratings are ignored in the single-program modes, matching getNextProgram, which neither
		// marks programs nor changes generations there.
		if(justStartBest || justStartNumber > -1)
			return;

		//	-- Semaphore um doppelten Start zu verhindern.
		try
		{
			nextProgramSemaphore.acquire();
		}
		catch (InterruptedException e) {}

		population.setRating(identifier, rating);

		// The current generation's file is rewritten after every single rating, while the permit
		// is held, so a save never overlaps with program selection.
		if(population.getSize() > 0 && saver != null && !filename.equals(""))
			saver.save(filename+".g"+population.getGeneration()+".ga", this);

		nextProgramSemaphore.release();
	}

	/**
	 * Setzt den GANextGenerationGenerator für den Übergang von
	 * einer Generation in die nächste.
	 * 
	 * @param generator Übergangsgenerator.
	 * @return Referenz zum Übergangsgenerator.
	 */
	public GANextGenerationGenerator setNextGenerationGenerator(GANextGenerationGenerator generator)
	{
		nextGenerator = generator;
		return nextGenerator;
	}

	/**
	 * Liefert den GANextGenerationGenerator für den Übergang von
	 * einer Generation in die nächste.
	 * 
	 * @return Referenz zum Übergangsgenerator.
	 */
	public GANextGenerationGenerator getNextGenerationGenerator()
	{
		return nextGenerator;
	}

	/**
	 * Fährt alle verwendeten Server herunter.
	 */
	public void doShutdown()
	{
		for(int i = 0; i < serverList.size(); i++)
			serverList.get(i).doShutdown();
	}

	/**
	 * Hauptdateiname für pro Generation erzeugte Log-Dateien.
	 * 
	 * @param filename Hauptdateiname für pro Generation erzeugte
	 *                 Log-Dateien.
	 * @return Hauptdateiname für pro Generation erzeugte Log-Dateien.
	 */
	public String setFilename(String filename)
	{
		this.filename = filename;

		//	-- Endung .ga und .g#
		if(this.filename.endsWith(".ga"))
			this.filename = this.filename.substring(0, this.filename.length()-3);

		int index = this.filename.lastIndexOf(".g");
		if(index < 0)
			return this.filename;
		try
		{
			// The parse only serves as a test and its value is discarded. A NumberFormatException
			// leaves the name unchanged.
			Integer.valueOf(this.filename.substring(index+2, this.filename.length()));
			this.filename = this.filename.substring(0, index);
		}
		catch(NumberFormatException nfe) {}

		return this.filename;
	}

	/**
	 * Setzt die Referenz auf eine Speicherklasse. Diese wird
	 * genutzt um pro Generation ein Log-Datei zu erzeugen.
	 * 
	 * @param saver Referenz auf Speicherklasse.
	 */
	public void setSaver(GASave saver)
	{
		this.saver = saver;
	}

	/**
	 * Setzt ob nur das beste Programm gestartet werden soll.
	 * 
	 * @param doit 'true' wenn nur das beste Programm gestartet
	 *             werden soll sonst 'false'
	 */
	public void setJustStartBest(boolean doit)
	{
		this.justStartBest = doit;
	}

	/**
	 *  Liefert Angabe ob nur das beste Programm gestartet werden soll.
	 * 
	 * @return Angabe ob nur das beste Programm gestartet werden soll.
	 */
	public boolean getJustStartBest()
	{
		return justStartBest;
	}

	/**
	 * Setzt dasjenige Programm, welches gestartet werden soll
	 * (identifiziert durch Position in der Population).
	 * 
	 * @param number Position des Programmes in der Population.
	 * @return Position des Programmes in der Population.
	 */
	public int setJustStartNumber(int number)
	{
		justStartNumber = number;
		return justStartNumber;
	}

	/**
	 * Liefert dasjenige Programm, welches gestartet werden soll
	 * (identifiziert durch Position in der Population).
	 * 
	 * @return Position des Programmes in der Population.
	 */
	public int getJustStartNumber()
	{
		return justStartNumber;
	}

	/**
	 * Setzt die Startrichtung des ExecutionManagers um den
	 * beginn der nächsten Generation zu definieren.
	 * 
	 * @param startingDirection Startrichtung
	 * @return aktuelle Startrichtung
	 */
	public StartingDirection setStartingDirection(StartingDirection startingDirection)
	{
		this.startingDirection = startingDirection;
		return this.startingDirection;
	}

	/**
	 * Liefert die aktuelle Startrichtung des ExecutionManagers
	 * um den Beginn der nächsten Generation zu definieren.
	 * 
	 * @return aktuelle Startrichtung
	 */
	public StartingDirection getStartingDirection()
	{
		return startingDirection;
	}

	/**
	 * Führt das Mergen von zwei ExecutionManager, welche die selbe
	 * Generation besitzen durch.
	 * 
	 * ACHTUNG: nur mit Vorsicht verwenden. Wenn die beiden abzufragenen
	 * Generationen der Manager nicht vollkommen identisch sind kommt
	 * es zu erheblichen Abweichungen.
	 * 
	 * @param second zweiter ExecutionManager
	 * @return 'true' wenn das Mergen erfolgreich war, andern-
	 *         falls 'false'
	 */
	public boolean merge(ExecutionManager second)
	{
		GAPopulation popSecond = second.getPopulation();

		// Both populations must match in size and, position by position, in program text.
		// Otherwise nothing is changed and false is returned.
		if(population.getSize() != popSecond.getSize())
			return false;

		int size = population.getSize();

		//	-- Alle Generationen müssen aus exakt dem
		//	-- selben Pool von Programmen bestehen.
		for(int i = 0; i < size; i++)
		{
			String programFirst = population.get(i).getProgramString();
			String programSecond = popSecond.get(i).getProgramString();
			if(!programFirst.equals(programSecond))
				return false;
		}

		//	-- Mergen
		for(int i = 0; i < size; i++)
		{
			GAProgram progFirst = population.get(i);
			// Only programs still unrated here take over all sub-ratings of their counterpart.
			// Programs that are already rated keep their rating.
			if(progFirst.getRating() < 0)
			{
				GAProgram progSecond = popSecond.get(i);
				for(int j = 0; j < progSecond.getCurrentRatingCount(); j++)
					progFirst.addRating(progSecond.getSubRating(j));
			}
		}

		return true;
	}

	/**
	 * Liefert den eindeutigen Identifikations-String der
	 * Population.
	 * 
	 * @return Identifikations-String der Population.
	 */
	public String getIdentifier()
	{
		return identifier;
	}
}
