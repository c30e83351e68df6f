package commands;

/**
 * Common contract for commands that evaluate to an int.
 */
public interface IAICommand {

	//////////////////////////////////////////////////////////////////
	// Command evaluation/call
	//////////////////////////////////////////////////////////////////
	public int doCommand();
	/**
	 * With withSideEffects false, implementations evaluate without acting outside, such as sending
	 * keys.
	 */
	public int doCommand(boolean withSideEffects);
	
	//////////////////////////////////////////////////////////////////
	// returns null if string is not parsable as command
	// returns a new instance of the command otherwise
	//////////////////////////////////////////////////////////////////
	public IAICommand isThisCommand(String string);
}
