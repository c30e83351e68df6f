package mainClasses;

import commands.AICommand;

import global.CreateProgramTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Klasse für die Öbergabe einer Population in die nächste Generation.
 */
public class GANextGenerationGenerator
{
	/**
	 * GRZ für diese Klasse.
	 */
	private Random random = null;

	/**
	 * GAProgrammgenerator für die Erzeugung von mutierten
	 * Teilbäumen.
	 */
	private GAProgramGenerator programGenerator = null;

	/**
	 * Zur Verfügungsstellung des Programmbaum-Erzeugers.
	 */
	private CreateProgramTree creater = null;

	/**
	 * Wenn TRUE wird der Knoten selbstständig nach der
	 * Tiefe gewählt, ansonsten wird die Anzahl der
	 * Untergeordneten Programmknoten hinzugezählt.
	 */
	private boolean newNodeSelectionMethod = false;

	/**
	 * Akzeptanzrate (erfolgreiche Programme).
	 */
	private double acceptRate = 0.01;

	/**
	 * Mutationsrate.
	 */
	private double mutationRate = 0.001;

	/**
	 * Rate der Übernahme von Subprogrammen aus der
	 * Population in die LSP-Bibliothek.
	 */
	private double libraryRate = 0.0;

	/**
	 * Maximale Länge eines erzeugten Programmes.
	 */
	private int maxProgramDepth = 45;

	/**
	 * Maximale Länge eines zur Bibliothek hinzugefügten
	 * Programmes.
	 */
	private int maxLibraryDepth = 10;

	/**
	 * LSP-Bibliothek.
	 */
	private GALibrary library = null;

	/**
	 * Standard-Konstruktur
	 * 
	 * @param random GRZ für diese Klasse.
	 * @param programGenerator GAProgrammgenerator für die Erzeugung
	 *            von mutierten Teilbäumen.
	 */
	public GANextGenerationGenerator(Random random, GAProgramGenerator programGenerator)
	{
		this.random = random;
		this.programGenerator = programGenerator;
	}

	/**
	 * Erzeugt, basierend auf der übergebenen Population, die nächste Generation.
	 * 
	 * Vorgänge:
	 *  - Kopieren von n Programmen in die nächste Generation, n bestimmt durch acceptRate
	 *  - Durchführen von Cross-Over/Mutation bis zur Population-Größe (aus Programmen der vorherigen Generation)
	 *  - Optionales Auswählen von Subprogrammen aus der aktuellen Population für die LSP-Bibliothek
	 * 
	 * @param population aktuelle Population.
	 */
	public void createNextGeneration(GAPopulation population)
	{
		if(random == null)
			return;

		if(population == null)
			return;

		if(population.getSize() <= 0)
			return;

		List<GAProgram> next = new ArrayList<GAProgram>();

		//	-- Kopiere die besten Programme (Anteil acceptRate)
		//	-- direkt in die nächste Generation
		int populationSize = population.getSize();
		// The elite size is truncated. With the default rate 0.01, a population of 150 keeps 1
		// program (1.5 becomes 1), and any population below 100 keeps none.
		int count = (int) (acceptRate * populationSize);
		for(int i = 0; i < count; i++)
		{
			GAProgram program = new GAProgram();
			program.setCreateProgramTree(creater);
			// Elites are taken from the end of the list, from index size-1 downwards, so the best
			// programs must already be sorted there. Each is copied via copy() and marked not
			// started.
			AICommand root = (AICommand) population.get(populationSize-i-1).getProgram();
			program.setProgram(root.copy());
			program.setNotStarted();
			if(program != null)
				next.add(program);
		}

		//	-- Berechne Rating sum
		int ratingSum = getRatingSum(population, populationSize);

		//	-- Fülle den Rest der nächsten Generation
		//	-- mit mittels Crossover/Mutation neu erzeugten Programmen
		while(next.size() < populationSize)
		{
			// Each attempt is a mutation with probability mutationRate, about 1 in 1000 with the
			// default, and a crossover otherwise.
			if (random.nextFloat() < mutationRate)
			{
				GAProgram program = doMutation(population, populationSize, ratingSum);
				if(program != null && ((AICommand)program.getProgram()).getProgramDepth() < maxProgramDepth)
					next.add(program);
			}
			else
			{
				GAProgram program = doCrossOver(population, populationSize, ratingSum);
				if(program != null && ((AICommand)program.getProgram()).getProgramDepth() < maxProgramDepth)
					next.add(program);
			}
		}

		//	-- Auswahl von Teilbäumen (Anteil libraryRate der Population) für die LSP-Bibliothek
		count = (int) (libraryRate * populationSize);
		for(int i = 0; i < count; i++)
		{
			GAProgram program = population.get(random.nextInt(populationSize));
			AICommand[] selNodeA = null;
			int tmpLibraryDepth = 0;
			do
			{
				selNodeA = CrossOverSelectNode((AICommand)program.getProgram(), false, -1, -1);
				tmpLibraryDepth = selNodeA[1] == null ? 0 : selNodeA[1].getProgramDepth();
			}
			while(tmpLibraryDepth > maxLibraryDepth);
		}

		// The population object is refilled in place and its generation number goes up by one.
		population.clear();
		population.addAllPrograms(next);

		population.setGeneration(population.getGeneration()+1);
	}
	
	/**
	 * Führt einen Cross-Over zwischen zwei zufälligen GAProgrammen aus der Population durch.
	 * 
	 * Vorgänge:
	 *  - Bestimmung eines Knoten in jedem Baum (Wurzeln nicht erlaubt)
	 *  - Vertauschung dieser Knoten (+ der unterhalb liegenden)
	 * @param population aktuelle Population.
	 * @param populationSize Größe der Population.
	 * @param ratingSum Summe der Fitnesswerte aller Programme der Population.
	 * @return die Kind-Generation.
	 */
	private GAProgram doCrossOver(GAPopulation population, int populationSize, int ratingSum)
	{
		//	-- Auswählen zweier zufälliger Eltern
		GAProgram selectedA = selectRandomProgram(population, populationSize, ratingSum);
		// The parents are drawn independently and may be the same program. Both trees are copied,
		// so the parents stay unchanged.
		GAProgram selectedB = selectRandomProgram(population, populationSize, ratingSum);

		System.out.println("GANextGenGenerator.doCrossOver: ProgA: "+selectedA.getRating());
		System.out.println("GANextGenGenerator.doCrossOver: ProgB: "+selectedB.getRating());
		System.out.println("GANextGenGenerator.doCrossOver: -------------------------------");

		AICommand rootA = (AICommand) ((AICommand)selectedA.getProgram()).copy();
		AICommand rootB = (AICommand) ((AICommand)selectedB.getProgram()).copy();
		// In tree A the root may not be chosen, so selNodeA[0] is the parent to rewire. In B the
		// root is allowed, so B's whole tree can be grafted in. A root without parameters in A
		// yields selNodeA[1] == null and no child.
		AICommand [] selNodeA = CrossOverSelectNode(rootA, false, -1, -1);
		AICommand [] selNodeB = null;
		if(selNodeA[1] != null)
			selNodeB = CrossOverSelectNode(rootB, true, -1, -1);
		if(selNodeA[1] != null)
		{
			for(int i = 0; i < selNodeA[0].getCurrentParameterCount(); i++)
			{
				// The slot is found by identity, not equality, so only the chosen subtree object
				// is replaced.
				if(selNodeA[0].getParameter(i) == selNodeA[1])
				{
					selNodeA[0].setParameter(i, selNodeB[1]);
					break;
				}
			}

			// Only the modified copy of A is returned, so one crossover yields one child.
			GAProgram ret = new GAProgram();
			ret.setCreateProgramTree(creater);
			ret.setProgram(rootA);
			ret.setNotStarted();
			return ret;
		}
		return null;
	}

	/**
	 * Führt einen Mutation an einem zufällig ausgewähltem Programm der Generation durch.
	 * 
	 * Vorgänge:
	 *  - Bestimmung eines Knotens im Baum (Wurzeln nicht erlaubt)
	 *  - Löschung des alten Knotens (+ der unterhalb liegenden)
	 *  - Erzeugung eines neuen zufälligen Teilbaums, welcher an den alten Knoten gesetzt wird
	 * @param population aktuelle Population.
	 * @param populationSize Größe der Population.
	 * @param ratingSum Summe der Fitnesswerte aller Programme der Population.
	 * @return die Mutierte Generation.
	 */
	private GAProgram doMutation(GAPopulation population, int populationSize, int ratingSum)
	{
		if(programGenerator == null)
			return null;

		//	-- Auswählen eines zufälligen Elters

		GAProgram selectedA = selectRandomProgram(population, populationSize, ratingSum);

		System.out.println("GANextGenGenerator.doMutation : "+"ProgA: "+selectedA.getRating());
		System.out.println("GANextGenGenerator.doCrossOver: -------------------------------");

		AICommand rootA = (AICommand) ((AICommand) selectedA.getProgram()).copy();
		AICommand[] selNodeA = CrossOverSelectNode(rootA, false, -1, -1);
		
		if(selNodeA[1] != null)
		{
			for(int i = 0; i < selNodeA[0].getCurrentParameterCount(); i++)
			{
				if(selNodeA[0].getParameter(i) == selNodeA[1])
				{
					// The new subtree depth is the old one plus -1, 0 or +1. For example, a
					// replaced subtree of depth 4 becomes a random tree of depth 3, 4 or 5, built
					// without fill.
					int depth = selNodeA[1].getProgramDepth()+random.nextInt(3)-1;
					selNodeA[0].setParameter(i, programGenerator.generate(depth, false));
					break;
				}
			}

			GAProgram ret = new GAProgram();
			ret.setCreateProgramTree(creater);
			ret.setProgram(rootA);
			ret.setNotStarted();
			return ret;
		}
		return null;
	}

	/**
	 * Bestimmt zufällig Knoten (bzw. sein Elter-Knoten) innerhalb eines Baumes aus. Die Wahrscheinlichkeit eines bestimmten
	 * Knotens mit Höhe h liegt bei h/Anzahl aller Knoten
	 * @param root der Ausgangsknoten.
	 * @param rootPossible ist die Auswahl der Wurzel erlaubt?
	 * @param minDepth unterste Ebene ist ereichbar.
	 * @param maxDepth oberste Ebene ist erreichbar.
	 * @return ein Array der Größe 2, in welchem die Eltern- und entsprechende Knotenebene steht.
	 */
	private AICommand[] CrossOverSelectNode(AICommand root, boolean rootPossible, int minDepth, int maxDepth)
	{
		// Walks down from root and returns [parent, selected], where parent is null only if root
		// itself is selected. At each step the level counter depth competes with the children's
		// weights: a draw below depth keeps the current node, and the excess picks a child.
		// Example at depth 2 with child weights 3 and 1: nextInt(6) gives 0-1 keep, 2-4 first
		// child, 5 second child. Deeper levels stop more readily.
		AICommand[] selectNode = new AICommand[2];
		selectNode[0] = null;
		selectNode[1] = root;
		int depth = 0;
		while(true)
		{
			depth++;
			//	-- Wenn Root-Node nicht anwählbar ist
			if(selectNode[0] == null && !rootPossible)
			{
				// When the root is not allowed, the first step always descends, weighted like the
				// later steps but without the option to stop. A root without parameters gives
				// [root, null].
				if(selectNode[1].getCurrentParameterCount() > 0)
				{
					int select = random.nextInt(getParamRandomNumber(selectNode[1]));
					selectNode[0] = selectNode[1];
					selectNode[1] = getParamFromRandomNumber(selectNode[0], select);
					continue;
				}
				else
				{
					selectNode[0] = selectNode[1];
					selectNode[1] = null;
					return selectNode;
				}
			}
			
			int select = random.nextInt(getParamRandomNumber(selectNode[1])+depth);

			//	-- Aktuellen Knoten wählen oder weiter absteigen
			if(select < depth)
				break;
			else
			{
				selectNode[0] = selectNode[1];
				selectNode[1] = getParamFromRandomNumber(selectNode[0], select-depth);
			}
		}

		return selectNode;
	}

	/**
	 * Liefert die Zufallzahl mit der die Parameter eines Knotens ausgewählt werden können.
	 * @param Node Knoten, dessen Parameter ausgewählt werden sollen.
	 * @return Zufallszahl, mit der die Parameter-Auswahl getroffen werden kann.
	 */
	private int getParamRandomNumber(AICommand Node)
	{
		// Each child's weight is this node's depth minus 1 in the new method, and the child's own
		// depth otherwise. Example: children of depth 3 and 1 under a node of depth 4 give a total
		// of 6 (3 each) versus 4.
		if(newNodeSelectionMethod)
			return (Node.getProgramDepth()-1)*Node.getCurrentParameterCount();
		
		int tmp = 0;
		for(int i = 0; i < Node.getCurrentParameterCount(); i++)
			tmp += ((AICommand) Node.getParameter(i)).getProgramDepth();
		return tmp;
	}

	/**
	 * Liefert den Parameter-Befehl eines Baumes in Abhängigkeit einer Zufallszahl.
	 * @param Node Knoten, dessen Parameter-Befehl bestimmt werden soll.
	 * @param number Zufallszahl zum Auswählen des Befehls.
	 * @return gewählter Parameter-Befehl.
	 */
	private AICommand getParamFromRandomNumber(AICommand Node, int number)
	{
		if(newNodeSelectionMethod)
		{
			AICommand ret = null;
			int max = Node.getProgramDepth()-1;
			for(int i = 0; i < Node.getCurrentParameterCount(); i++)
			{

				// Subtracts the child weights until the number turns negative. Number 3 with
				// weights 3 and 1 lands on the second child. A number at or above the total gives
				// null.
				number -= max;
				if(number < 0)
				{
					ret = (AICommand) Node.getParameter(i);
					break;
				}
			}
			return ret;
		}

		AICommand ret = null;
		for(int i = 0; i < Node.getCurrentParameterCount(); i++)
		{
			number -= ((AICommand) Node.getParameter(i)).getProgramDepth();
			if(number < 0)
			{
				ret = (AICommand) Node.getParameter(i);
				break;
			}
		}

		return ret;
	}

	/**
	 * Liefert die Summe aller in der Population enthaltenen Fitnesswerte.
	 * @param population aktuelle Population.
	 * @param populationSize Größe der Population.
	 * @return Summe der Fitnesswerte der Population.
	 */
	private int getRatingSum(GAPopulation population, int populationSize)
	{
		int ratingSum = 0;
		// Unrated programs (rating -1) lower the sum. ExecutionManager only calls the generator
		// once every rating is 0 or more.
		for(int i = 0; i < populationSize; i++)
			ratingSum += population.get(i).getRating();
		return ratingSum;
	}

	/**
	 * Wählt, basierend auf den ermittelten Fitnesswerten, zufällige Programme aus der Population aus. Die Wahrscheinlichkeit
	 * liegt bei (Fitnesswert eines Programms) / (Summe aller Fitnesswerte).
	 * 
	 * Aus dieser Funktion erklärt sich der Defekt, dass ein Programm mit dem Fitnesswert = 0 nie ausgewählt wird.
	 * @param population aktuelle Population.
	 * @param populationSize Größe der Population.
	 * @param ratingSum Summe der Fitnesswerte aller Programme der Population.
	 * @return gewähltes Programm oder null (trifft eigentlich nie zu).
	 */
	private GAProgram selectRandomProgram(GAPopulation population, int populationSize, int ratingSum)
	{
		GAProgram ret = null;
		//	-- Ohne Punkte ist jedes Programm gleich wahrscheinlich
		if(ratingSum <= 0)
			return population.get(random.nextInt(populationSize));
		// r is uniform in [0, ratingSum). Ratings 2, 0 and 5 give a sum of 7: r of 0-1 picks the
		// first program and 2-6 the third.
		int r = random.nextInt(ratingSum);
		for(int j = 0; j < populationSize; j++)
		{
			r -= (population.get(j).getRating());
			if(r < 0)
			{
				ret = population.get(j);
				break;
			}
		}
		return ret;
	}

	// -------------------------------------------------------------------
	// -------------------------------------------------------------------
	//  Get-/Set-Methoden
	// -------------------------------------------------------------------
	// -------------------------------------------------------------------

	/**
	 * Setzt die GAProgrammbaumerzeugungsklasse.
	 * @param cpt GAProgrammbaumerzeugungsklasse.
	 */
	public void setCreateProgramTree(CreateProgramTree cpt)
	{
		creater = cpt;
	}
	
	/**
	 * Liefert die GAProgrammbaumerzeugungsklasse.
	 * @return GAProgrammbaumerzeugungsklasse.
	 */
	public CreateProgramTree getCreateProgramTree()
	{
		return creater;
	}

	/**
	 * Setzt die LSP-Bibliothek.
	 * @param library LSP-Bibliothek.
	 * @return LSP-Bibliothek.
	 */
	public GALibrary setLibrary(GALibrary library)
	{
		this.library = library;
		return this.library;
	}

	/**
	 * Liefert die LSP-Bibliothek.
	 * @return LSP-Bibliothek.
	 */
	public GALibrary getLibrary()
	{
		return library;
	}

	/**
	 * Setzt die maximale Baumtiefe, welche die erzeugten Programme nicht überschreiten dürfen.
	 * @param depth maximale Baumtiefe, welche die erzeugten Programme nicht überschreiten dürfen.
	 * @return maximale Baumtiefe
	 */
	public int setMaxProgramDepth(int depth)
	{
		maxProgramDepth = depth;
		return maxProgramDepth;
	}

	/**
	 * Liefert die maximale Baumtiefe, welche die erzeugten Programme nicht überschreiten dürfen.
	 * @return maximale Baumtiefe, welche die erzeugten Programme nicht überschreiten dürfen.
	 */
	public int getMaxProgramDepth()
	{
		return maxProgramDepth;
	}

	/**
	 * Setzt die maximale Baumtiefe von in die LSP-Bibliothek übernommener Subprogramme.
	 * @param depth maximale Baumtiefe von in die LSP-Bibliothek übernommener Subprogramme.
	 * @return maximale Baumtiefe
	 */
	public int setMaxLibraryDepth(int depth)
	{
		maxLibraryDepth = depth;
		return maxLibraryDepth;
	}

	/**
	 * Liefert die maximale Baumtiefe von in die LSP-Bibliothek übernommener Subprogramme.
	 * @return maximale Baumtiefe von in die LSP-Bibliothek übernommener Subprogramme.
	 */
	public int getMaxLibraryDepth()
	{
		return maxLibraryDepth;
	}

	/**
	 * Setzt die Mutationsrate.
	 * @param rate Mutationsrate.
	 * @return Mutationsrate.
	 */
	public double setMutationRate(double rate)
	{
		mutationRate = rate;
		return mutationRate;
	}

	/**
	 * Liefert die Mutationsrate.
	 * @return Mutationsrate.
	 */
	public double getMutationRate()
	{
		return mutationRate;
	}

	/**
	 * Setzt die Übernahmerate von Subprogrammen in die LSP-Bibliothek der nachfolgenden Generation.
	 * @param rate Übernahmerate.
	 * @return Übernahmerate.
	 */
	public double setLibraryRate(double rate)
	{
		libraryRate = rate;
		return libraryRate;
	}

	/**
	 * Liefert die Übernahmerate von Subprogrammen in die LSP-Bibliothek der nachfolgenden Generation.
	 * @return Übernahmerate.
	 */
	public double getLibraryRate()
	{
		return libraryRate;
	}

	/**
	 * Setzt die Akzeptanzdrate (Übernahme von Programmen aus der Elter-Generation).
	 * @param rate Akzeptanzrate.
	 * @return Akzeptanzrate.
	 */
	public double setAcceptRate(double rate)
	{
		acceptRate = rate;
		return acceptRate;
	}

	/**
	 * Liefert die Akzeptanzdrate (Übernahme von Programmen aus der Elter-Generation).
	 * @return Akzeptanzrate.
	 */
	public double getAcceptRate()
	{
		return acceptRate;
	}
}
