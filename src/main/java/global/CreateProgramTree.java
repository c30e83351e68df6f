package global;

import commands.*;

import java.util.ArrayList;
import java.util.List;

import simulation.ICommunicationToSimulation;
import simulation.Memory;
import simulation.SimulationDisplay;

/**
 * Builds command trees from program strings in prefix order, e.g. "ITE DISP 5000 KEYP 4000 KEYR
 * 4000". Holds one prototype of every command; nodes are made by the prototypes' isThisCommand.
 */
public class CreateProgramTree
{
	private List<IAICommand> commands = new ArrayList<IAICommand>();
	private KeyCommand keyPress = new KeyCommand();
	private KeyCommand keyRelease = new KeyCommand();
	private Key2Command key2 = new Key2Command();
	private DisplayCommand display = new DisplayCommand();
	private ReadCommand read = new ReadCommand();
	private WriteCommand write = new WriteCommand();

	public CreateProgramTree()
	{
		keyPress.setType(KeyCommand.Type.PRESS);
		keyRelease.setType(KeyCommand.Type.RELEASE);
		commands.add(new NumberCommand());
		commands.add(new AddCommand());
		commands.add(new SubCommand());
		commands.add(new MulCommand());
		commands.add(new DivCommand());
		commands.add(new SumCommand());
		commands.add(new SqrCommand());
		commands.add(new LogCommand());
		commands.add(new SinCommand());
		commands.add(new CosCommand());
		commands.add(new TanCommand());
		commands.add(new ASinCommand());
		commands.add(new ACosCommand());
		commands.add(new ATanCommand());
		commands.add(new AndCommand());
		commands.add(new OrCommand());
		commands.add(new NotCommand());
		commands.add(new EquCommand());
		commands.add(new ITECommand());
		commands.add(new LetCommand());
		commands.add(new SleepCommand());
		commands.add(keyPress);
		commands.add(keyRelease);
		commands.add(key2);
		commands.add(display);
		commands.add(read);
		commands.add(write);
	}

	/**
	 * The prototypes, one per command (KeyCommand as PRESS and as RELEASE).
	 */
	public List<IAICommand> getCommands()
	{
		return commands;
	}

	public void setLogger(Logger logger)
	{
		for(int i = 0; i < commands.size(); i++)
			((AICommand)commands.get(i)).setLogger(logger);
	}

	public void setCommunication(ICommunicationToSimulation communication)
	{
		keyPress.setCommunication(communication);
		keyRelease.setCommunication(communication);
		key2.setCommunication(communication);
	}

	public void setDisplay(SimulationDisplay newDisplay)
	{
		display.setDisplay(newDisplay);
	}

	public void setMemory(Memory memory)
	{
		read.setMemory(memory);
		write.setMemory(memory);
	}

	/**
	 * Returns the tree of the program string, or null for an empty string or an unknown token.
	 * Missing trailing tokens leave parameters missing; tokens left over are ignored.
	 */
	public IAICommand interpret(String code)
	{
		String[] tokens = code.trim().split("\\s+");
		int[] pos = { 0 };
		if(tokens[0].isEmpty())
			return null;
		return interpret(tokens, pos);
	}

	private IAICommand interpret(String[] tokens, int[] pos)
	{
		String token = tokens[pos[0]++];
		AICommand node = null;
		for(int i = 0; i < commands.size() && node == null; i++)
			node = (AICommand)commands.get(i).isThisCommand(token);
		if(node == null)
			return null;
		for(int i = 0; i < node.getParameterCount() && pos[0] < tokens.length; i++)
		{
			IAICommand param = interpret(tokens, pos);
			if(param == null)
				return null;
			node.addParameter(param);
		}
		return node;
	}
}
