package mainClasses;

import commands.AICommand;
import commands.IAICommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Klasse für die Erzeugung von Programmen mit festgelegter
 * Maximaler Tiefe und Vollständigkeit.
 * 
 * Folgende Parameter können gesetzt werden:
 * - commands      Liste der zu verwendenden Befehle
 * - random        Zufallsgenerator
 * - maxdepth      maximale Tiefe der Programmbäume der Population
 * - fill          Programmbäume vollständig ausfüllen
 */
public class GAProgramGenerator
{
	/**
	 * Liste aller zur Verfügung stehenden Befehle für
	 * alle Programmbäume
	 */
	private List<IAICommand> commandList = null;

	/**
	 * Liste der Terminalbefehle
	 */
	private List<IAICommand> terminalCommands = null;

	/**
	 * Liste der Nicht-Terminalbefehle
	 */
	private List<IAICommand> nodeCommands = null;

	/**
	 * Zufallsgenerator
	 */
	private Random random = null;

	/**
	 * Maximale Tiefe des Baumen
	 */
	private int maxdepth = 0;

	/**
	 * Programmbäume soll bis zu einer Maximalen Tiefe vollständig
	 * gefüllt werden
	 */
	private boolean fill = false;

	/**
	 * Konstruktor
	 */
	public GAProgramGenerator()
	{
		commandList = new ArrayList<IAICommand>();
	}

	/**
	 * Verkürzte Form zum Konfigurieren der Parameter.
	 * 
	 * @param newMaxDepth Maximale Tiefe des Baumen
	 * @param newFill Programmbäume soll bis zu einer Maximalen Tiefe
	 *                vollständig gefüllt werden
	 */
	public GAProgramGenerator(int newMaxDepth, boolean newFill)
	{
		commandList = new ArrayList<IAICommand>();
		maxdepth = newMaxDepth;
		fill = newFill;
	}

	/**
	 * Fügt zur internen CommandList einen Befehl hinzu.
	 * 
	 * @param command Befehl der zur internen CommandList
	 *                hinzugefügt werden soll.
	 */
	public void addCommand(IAICommand command)
	{
		if(command != null)
			commandList.add(command);
	}

	/**
	 * Fügt zur internen CommandList eine Liste von
	 * Befehlen hinzu.
	 * 
	 * @param list Befehlsliste die zur internen
	 *             CommandList hinzugefügt werden soll.
	 */
	public void addCommands(List<IAICommand> list)
	{
		for(int i = 0; i < list.size(); i++)
			commandList.add(list.get(i));
	}

	/**
	 * Löscht alle Befehle welche sich in der internen CommandList
	 * befinden unwiderruflich.
	 */
	public void clearCommandList()
	{
		commandList.clear();
	}

	/**
	 * Referenziert einen GRZ.
	 * 
	 * @param newRandom GRZ für diesen GAProgramGenerator.
	 * @return Referenz zum GRZ für diesen GAProgramGenerator.
	 */
	public Random setRandom(Random newRandom)
	{
		this.random = newRandom;
		return this.random;
	}

	/**
	 * Setzt die maximale Tiefe des Baumen.
	 * 
	 * @param newMaxDepth Tiefe des Baumen.
	 * @return Tiefe des Baumen.
	 */
	public int setMaxDepth(int newMaxDepth)
	{
		this.maxdepth = newMaxDepth;
		return this.maxdepth;
	}

	/**
	 * Setzt, ob die Bäume bis zur maximalen Tiefe
	 * vollständig gefüllt werden sollen.
	 * 
	 * @param newFill 'true' wenn vollständig gefüllt
	 *                werden soll.
	 * @return aktueller Füll-Modus.
	 */
	public boolean setFill(boolean newFill)
	{
		this.fill = newFill;
		return this.fill;
	}

	/**
	 * Erzeugt einen Programmbaum.
	 * 
	 * @param program Programm welches generiert werden soll.
	 */
	public void generate(GAProgram program)
	{
		generate(program, maxdepth, fill);
	}

	/**
	 * Erzeugt einen Programmbaum.
	 * 
	 * @param program Programm welches generiert werden soll.
	 * @param maxdepth Tiefe des Baumen.
	 * @param fill Baum bis zur maximalen Tiefe vollständig füllen.
	 */
	public void generate(GAProgram program, int maxdepth, boolean fill)
	{
		// A missing Random is created on first use and then kept for later calls.
		if(random == null)
			random = new Random();

		if(program == null)
			return;

		if(commandList == null)
			return;

		if(commandList.size() <= 0)
			return;

		// Both lists are rebuilt from commandList on every call, so commands added since the last
		// call take part.
		createTerminalCommandList();
		createNodeCommandList();

		program.setProgram(createRoot(random, maxdepth, fill));
		// -1 marks the new program as unrated. ExecutionManager treats any negative rating as
		// still to be run.
		program.setRating(-1);
	}

	/**
	 * Erzeugt einen Programmbaum und
	 * liefert diesen als normalen IAICommand zurück.
	 * 
	 * @param maxdepth Tiefe des Baumen.
	 * @param fill Baum bis zur maximalen Tiefe vollständig füllen.
	 * @return Programmbaum
	 */
	public IAICommand generate(int maxdepth, boolean fill)
	{
		if(random == null)
			random = new Random();

		// There is no empty-list check here. At least one terminal command must exist, or
		// Random.nextInt(0) throws.
		createTerminalCommandList();
		createNodeCommandList();

		return createRoot(random, maxdepth, fill);
	}

	/**
	 * Erstellt die interne Liste aller Terminalbefehle
	 * (Befehle ohne Parameter) mittels Zugriffen auf die
	 * interne commandList.
	 */
	private void createTerminalCommandList()
	{
		terminalCommands = new ArrayList<IAICommand>();
		for(int i = 0; i < commandList.size(); i++)
		{
			// getParameterCount is the number of children createRoot adds, so 0 means a leaf.
			if(((AICommand)commandList.get(i)).getParameterCount() == 0)
				terminalCommands.add(commandList.get(i));
		}
	}

	/**
	 * Erstellt die interne Liste aller Nicht-Terminalbefehle
	 * (Befehle welche/r mindestens einen Parameter besitzen)
	 * mittels Zugriffen auf die interne commandList.
	 */
	private void createNodeCommandList()
	{
		nodeCommands = new ArrayList<IAICommand>();
		for(int i = 0; i < commandList.size(); i++)
		{
			if(((AICommand)commandList.get(i)).getParameterCount() > 0)
				nodeCommands.add(commandList.get(i));
		}
	}

	/**
	 * Rekursive Programmbaumerzeugung unter Berücksichtigung
	 * der Suchbaumtiefe, des Füll-Modus und mittels Klonen der
	 * Terminal-/Nicht-Terminalbefehle.
	 * 
	 * @param r Zufallszahlengenerator.
	 * @param missingDepth verbleibende Suchbaumtiefe.
	 * @param fill Suchbaum vollständig füllen.
	 * @return Programmbaumwurzel.
	 */
	private IAICommand createRoot(Random r, int missingDepth, boolean fill)
	{
		IAICommand ret = null;
		//	-- Maximal Recursive depth? Use a terminal command
		if(missingDepth == 0)
		{
			int pos = r.nextInt(terminalCommands.size());
			ret = ((AICommand) terminalCommands.get(pos)).copyRandom();
		}
		else
		{
			//	-- Programm Vollständig füllen?
			if(fill && nodeCommands.size() > 0)
			{
				int pos = r.nextInt(nodeCommands.size());
				ret = ((AICommand) nodeCommands.get(pos)).copyRandom();
			}
			else
			{
				int pos = r.nextInt(commandList.size());
				ret = ((AICommand) commandList.get(pos)).copyRandom();
			}
		}

		//	-- Setze den Zufälligen Wert des Kommandos
		((AICommand)ret).setRandomValue(r);

		//	-- Create Missing Parameter
		for(int i = 0; i < ((AICommand)ret).getParameterCount(); i++)
			((AICommand)ret).addParameter(createRoot(r, missingDepth-1, fill));

		return ret;
	}
}
