package gui;

import global.CreateProgramTree;

import mainClasses.ExecutionManager;
import mainClasses.GAPopulation;
import mainClasses.GAProgram;
import mainClasses.GAProgramGenerator;

/**
 * Generates a new population and hands it to the manager and the adapters
 *
 */
public class PopulationGenerateAdapter {
	private ExecutionManager manager = null; // Gets the new population
	private CreateProgramTree creater = null; // Gives the commands
	private StatisticAdapter statisticAdapter = null;
	private ShowPopulationAdapter showPopulationAdapter = null;

	public PopulationGenerateAdapter(ExecutionManager newManager, CreateProgramTree newCreater,
			StatisticAdapter newStatisticAdapter, ShowPopulationAdapter newShowPopulationAdapter) {
		manager = newManager;
		creater = newCreater;
		statisticAdapter = newStatisticAdapter;
		showPopulationAdapter = newShowPopulationAdapter;
	}

	/**
	 * Makes a population of size random programs with the given depth and fill mode.
	 */
	public void generate(int size, int depth, boolean fill) {
		GAProgramGenerator generator = new GAProgramGenerator(depth, fill);
		generator.addCommands(creater.getCommands());

		GAPopulation population = new GAPopulation();
		for (int i = 0; i < size; i++) {
			GAProgram p = new GAProgram();
			p.setCreateProgramTree(creater);
			generator.generate(p);
			population.add(p);
		}

		manager.setPopulation(population);
		statisticAdapter.setPopulation(population);
		showPopulationAdapter.setPopulation(population);
	}
}
