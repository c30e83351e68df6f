/*
 * Writes the state of a genetic-algorithm run, held by an ExecutionManager, to a file as
 * hand-built XML text. The public save opens the file and writes the configuration values read
 * from the population and the next-generation generator. It then hands the same open stream to the
 * two private overloads, first for the program library and then for the population, before closing
 * the root element. I/O failures are printed rather than thrown.
 */
package mainClasses;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GASave {

	public GASave() {
	}
	
	public void save(String filename, ExecutionManager executionManager) {

		File file = new File(filename);
		// try-with-resources closes the stream on success and on error; an exception after the
		// first write leaves the part already written in the file.
		try (FileOutputStream out = new FileOutputStream(file)) {

			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n".getBytes());
			out.write("<ga>\r\n".getBytes());
			out.write("  <configuration>\r\n".getBytes());

			out.write("    <startingdirection>".getBytes());
			// Only FORWARD and BACKWARD produce text; any other direction leaves an empty
			// startingdirection element.
			switch(executionManager.getStartingDirection()) {
			case FORWARD:
				out.write("FORWARD".getBytes());
				break;
			case BACKWARD:
				out.write("BACKWARD".getBytes());
				break;
			default:
				break;
			}
			out.write("</startingdirection>\r\n".getBytes());			
			out.write(new StringBuilder().append("    <ratingcount>").append(executionManager.getPopulation().getRatingCount()).toString().getBytes());
			out.write("</ratingcount>\r\n".getBytes());
			out.write(new StringBuilder().append("    <maxrating>").append(executionManager.getPopulation().getMaxRating()).toString().getBytes());
			out.write("</maxrating>\r\n".getBytes());
			out.write(new StringBuilder().append("    <maxprogramdepth>").append(executionManager.getNextGenerationGenerator().getMaxProgramDepth()).toString().getBytes());
			out.write("</maxprogramdepth>\r\n".getBytes());
			out.write(new StringBuilder().append("    <mutationrate>").append(executionManager.getNextGenerationGenerator().getMutationRate()).toString().getBytes());
			out.write("</mutationrate>\r\n".getBytes());
			out.write(new StringBuilder().append("    <acceptrate>").append(executionManager.getNextGenerationGenerator().getAcceptRate()).toString().getBytes());
			out.write("</acceptrate>\r\n".getBytes());
			out.write(new StringBuilder().append("    <libraryrate>").append(executionManager.getNextGenerationGenerator().getLibraryRate()).toString().getBytes());
			out.write("</libraryrate>\r\n".getBytes());
			out.write(new StringBuilder().append("    <maxlibrarydepth>").append(executionManager.getNextGenerationGenerator().getMaxLibraryDepth()).toString().getBytes());
			out.write("</maxlibrarydepth>\r\n".getBytes());
			
			out.write("  </configuration>\r\n".getBytes());
			// The library goes inside the root element after the closing configuration tag and
			// before the population.
			save(out, executionManager.getNextGenerationGenerator().getLibrary()); 			
			save(out, executionManager.getPopulation());
			
			out.write("</ga>\r\n".getBytes());			
		} catch (FileNotFoundException e) {
			// Both catch blocks only print to standard output, so the caller gets no sign that the
			// save failed.
			System.out.println("GASave.save(): ERROR: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("GASave.save(): ERROR: " + e.getMessage());
		}

		
	}
	
	/**
	 * Writes the library's maxSize and maxID as attributes, then one single-line program element
	 * per library entry in list order, with the entry id as attribute and the program string as
	 * content.
	 */
	private void save(FileOutputStream out, GALibrary library) throws IOException {
		out.write(new StringBuilder().append("  <library maxSize=\"").append(library.getMaxSize()).append("\" maxID=\"").append(library.getMaxID()).append("\">\r\n").toString().getBytes());
		List<GALibrary.LibraryProgram> list = library.getList();
		for(int i=0; i<list.size(); i++) {
			GALibrary.LibraryProgram l = list.get(i);
			out.write(new StringBuilder().append("    <program id=\"").append(l.id).append("\">").toString().getBytes());
			out.write(new StringBuilder().append(l.program.getProgramString()).append("</program>\r\n").toString().getBytes());			
		}
		out.write("  </library>\r\n".getBytes());		
	}

	/**
	 * Each program element carries its overall rating as an attribute, then its sub-ratings, then
	 * the program string indented on its own line inside code.
	 */
	private void save(FileOutputStream out, GAPopulation population) throws IOException {
		out.write(new StringBuilder().append("  <population generation=\"").append(population.getGeneration()).append("\">\r\n").toString().getBytes());
		
		for(int i=0; i<population.getSize(); i++) {
			GAProgram program = population.get(i);

			out.write(new StringBuilder().append("    <program rating=\"").append(program.getRating()).append("\">\r\n").toString().getBytes());
			out.write("      <subratings>\r\n".getBytes());
			// Only indices below getCurrentRatingCount are written, so the number of rating
			// elements can differ from program to program.
			for(int j=0; j<program.getCurrentRatingCount(); j++) {
				out.write(new StringBuilder().append("        <rating>").append(program.getSubRating(j)).toString().getBytes());
				out.write("</rating>\r\n".getBytes());				
			}
			out.write("      </subratings>\r\n".getBytes());
			out.write("      <code>\r\n".getBytes());
			out.write(new StringBuilder().append("        ").append(program.getProgramString()).toString().getBytes());
			out.write("\r\n      </code>\r\n".getBytes());
			out.write("    </program>\r\n".getBytes());
		}
		out.write("  </population>\r\n".getBytes());	
	}
}
