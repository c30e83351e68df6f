/*
 * Parses a save file with DOM into an ExecutionManager's existing population, refilling that
 * object in place rather than replacing it. Every value is read and every program is built into a
 * temporary list before the population is touched. An exception at any of those steps, such as a
 * missing element, a non-numeric value or an unset tree builder, is caught and printed with
 * nothing changed. setCreateProgramTree must be called before load, since each program's code
 * becomes a tree through it.
 */
package mainClasses;

import global.CreateProgramTree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Liest eine von GASave geschriebene Datei in die Population des
 * ExecutionManagers. Eine nicht lesbare Datei lässt die Population
 * unverändert.
 */
public class GALoad {
	private CreateProgramTree creater = null;

	public GALoad() {
	}

	public void setCreateProgramTree(CreateProgramTree creater) {
		this.creater = creater;
	}

	public void load(String filename, ExecutionManager executionManager) {
		GAPopulation population = executionManager.getPopulation();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// A document containing a DOCTYPE declaration is rejected at parse time, so no DTD is
			// read.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(new File(filename));
			Element root = document.getDocumentElement();

			String direction = getText(root, "startingdirection");
			// A missing element yields "", which Integer.valueOf rejects with
			// NumberFormatException.
			int ratingCount = Integer.valueOf(getText(root, "ratingcount"));
			int maxRating = Integer.valueOf(getText(root, "maxrating"));

			Element populationNode = (Element) root.getElementsByTagName("population").item(0);
			int generation = Integer.valueOf(populationNode.getAttribute("generation"));

			// Erst alle Programme lesen, dann die Population ersetzen.
			List<GAProgram> programs = new ArrayList<GAProgram>();
			NodeList programNodes = populationNode.getElementsByTagName("program");
			for(int i = 0; i < programNodes.getLength(); i++) {
				Element programNode = (Element) programNodes.item(i);
				GAProgram program = new GAProgram();
				program.setCreateProgramTree(creater);
				// This is set before addRating so the count caps the sub-ratings and the last one
				// computes a rating; the stored rating attribute then overwrites that computed
				// value.
				program.setRatingCount(ratingCount);
				program.setProgram(creater.interpret(getText(programNode, "code")));
				NodeList ratings = programNode.getElementsByTagName("rating");
				for(int j = 0; j < ratings.getLength(); j++)
					program.addRating(Integer.valueOf(ratings.item(j).getTextContent().trim()));
				program.setRating(Integer.valueOf(programNode.getAttribute("rating")));
				programs.add(program);
			}

			population.clear();
			// This must come before addAllPrograms, because add copies the population's rating
			// count into each program.
			population.setRatingCount(ratingCount);
			population.addAllPrograms(programs);
			population.setMaxRating(maxRating);
			population.setGeneration(generation);
			// Any other value, including "" when the element is missing, leaves the manager's
			// direction unchanged.
			if(direction.equals("BACKWARD"))
				executionManager.setStartingDirection(ExecutionManager.StartingDirection.BACKWARD);
			else if(direction.equals("FORWARD"))
				executionManager.setStartingDirection(ExecutionManager.StartingDirection.FORWARD);
		} catch (Exception e) {
			System.out.println("GALoad.load(): ERROR: " + e.getMessage());
		}
	}

	/**
	 * Text des ersten Elements mit dem Namen unterhalb von parent, "" wenn keines existiert.
	 */
	private String getText(Element parent, String name) {
		Node node = parent.getElementsByTagName(name).item(0);
		if(node == null)
			return "";
		return node.getTextContent().trim();
	}
}
