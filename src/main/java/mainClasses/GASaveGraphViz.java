/*
 * Exports one program's command tree as a GraphViz DOT digraph. save opens the file and writes the
 * graph wrapper. saveCmd walks the tree depth-first, writing each command as a node and each
 * parameter link as an edge, and numbers the nodes through the ID it passes down and gets back.
 * Subtrees that are never executed, or that are side-effect-free constants deeper than one level,
 * are collapsed into a single marked node.
 */
package mainClasses;

import commands.AICommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GASaveGraphViz {

	public GASaveGraphViz() {
	}
	
	public void save(String filename, GAProgram program) {

		File file = new File(filename);
		try (FileOutputStream out = new FileOutputStream(file)) {

			out.write("digraph cmd {\r\n".getBytes());
			// The root is passed as always executed, so it is never collapsed as unexecuted.
			saveCmd(out, (AICommand) program.getProgram(), 0, AICommand.IsExecutedType.ALWAYS);
			out.write("}\n".getBytes());
			
		} catch (FileNotFoundException e) {
			System.out.println("GASaveGraphViz.save(): ERROR: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("GASaveGraphViz.save(): ERROR: " + e.getMessage());
		}

		
	}
	
	/**
	 * Returns a number larger than every ID used in this subtree, so the next sibling starts past
	 * it. IDs stay unique but can skip: node 0 with two leaf children gives them IDs 1 and 3 and
	 * returns 5.
	 */
	private int saveCmd(FileOutputStream out, AICommand cmd, int ID, AICommand.IsExecutedType isExecuted) throws IOException {
		int OrgID = ID;
		
		boolean shortenNotExecuted = (AICommand.IsExecutedType.NEVER == isExecuted);
		boolean shortenIsRealConstant = (cmd.isConstant() && !cmd.hasSideEffects(true) && cmd.getProgramDepth() > 1);
		
		out.write(new StringBuilder().append("  cmd_").append(OrgID).append(" [").toString().getBytes());
			
		String labelNode = new StringBuilder().append("label=\"").append(cmd.getShortName()).toString();
		// Collapsed nodes show their program depth on a second label line, because their children
		// are not drawn; the escaped \n is DOT's line break inside a label.
		if(shortenNotExecuted || shortenIsRealConstant) labelNode = new StringBuilder().append(labelNode).append("\\n").append(cmd.getProgramDepth()).toString(); 
		labelNode = new StringBuilder().append(labelNode).append("\"").toString();
		out.write(labelNode.getBytes());
		
		if(shortenNotExecuted) out.write(",shape=box".getBytes());
		else if(shortenIsRealConstant) out.write(",shape=hexagon".getBytes());
		
		out.write("];\r\n".getBytes());
		
		if(shortenNotExecuted || shortenIsRealConstant) {
			//nothing to do
		} else {		
			for(int i=0; i<cmd.getCurrentParameterCount(); i++) {
				out.write(new StringBuilder().append("  cmd_").append(OrgID).append(" -> cmd_").append(ID+1).toString().getBytes());
				String edge = "";
				// A constant parameter has its value, taken from doCommand(false), written as the
				// edge label.
				if(((AICommand) cmd.getParameter(i)).isConstant()) edge = new StringBuilder().append(edge).append("label=\"").append(cmd.getParameter(i).doCommand(false)).append("\"").toString(); 
				
				// Never-executed parameters get dotted edges and always-executed ones bold edges;
				// any other state leaves the edge plain.
				switch(cmd.isParameterExecuted(i)) {
				case NEVER:
					edge = new StringBuilder().append(edge).append(edge.isEmpty() ? "" : ",").append("style=dotted").toString();
					break;
				case ALWAYS:
					edge = new StringBuilder().append(edge).append(edge.isEmpty() ? "" : ",").append("style=bold").toString();
					break;
				default:
					break;
				}
					
				if(!edge.isEmpty()) {
					out.write(new StringBuilder().append(" [").append(edge).append("]").toString().getBytes());
				}
				out.write(";\r\n".getBytes());
				ID = saveCmd(out, ((AICommand) cmd.getParameter(i)), ID+1, cmd.isParameterExecuted(i));
			}
		}
		
		return ID+1;
	}

}
