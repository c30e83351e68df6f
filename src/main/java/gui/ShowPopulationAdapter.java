package gui;

import mainClasses.GAPopulation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * The class ShowPopulationAdapter handles the events from the show population menuentry
 *
 */
public class ShowPopulationAdapter implements SelectionListener {
	private Shell parentShell = null; // The parent shell
	private PopulationComposite populationComposite = null; // The composite where the population is shown
	private Shell newWindowShell = null; // The new shell
	private GAPopulation population = null; // The shown population
	
	public ShowPopulationAdapter(Shell theParentShell) {
		parentShell = theParentShell;
	}
	
	public void widgetDefaultSelected(SelectionEvent event) {
		
	}

	/**
	 * Precondition: setPopulation must have been called first, else population is null.
	 */
	public void widgetSelected(SelectionEvent event) {
		newWindowShell = new Shell(parentShell);
		// The title shows the generation plus one, e.g. generation 0 shows as 1.
		newWindowShell.setText("Generation: " + (population.getGeneration() + 1));
		newWindowShell.setLayout(new FillLayout());
		// Each selection builds a new window and composite; older windows keep their own.
		populationComposite = new PopulationComposite(newWindowShell, SWT.NONE);
		populationComposite.setPopulation(population);
		populationComposite.update();
		newWindowShell.open();
		
	}

	public void setPopulation(GAPopulation newPopulation) {
		population = newPopulation;
	}



}
