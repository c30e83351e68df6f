/*
 * Compares two parameter subtrees by exact int equality and returns 1000 on a match, which isTrue
 * reads as true because it is above 0, and 0 otherwise. Both parameters run, first then second, on
 * every call that is not stopped, each with the caller's withSideEffects flag. The stop flag is
 * checked after each one, so a stop midway returns 0.
 */
package commands;

/** 2-parameter equality: 1000 when both are equal, else 0
 * 
 *
 */
public class EquCommand extends AICommand {

	@Override
	public String getShortName() {
		return "EQU";
	}

	@Override
	public String getLongName() {
		return "=";
	}

	@Override
	public int getParameterCount() {
		return 2;
	}

	@Override
	public int doCommand() {
		return doCommand(true);
	}

	@Override
	public int doCommand(boolean withSideEffects) {
		if(stop) return 0;
		int first = 0;
		int second = 0;
		int ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			first = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		if(stop) return 0;
		// The comma entry makes the execute log read as =(a,b).
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if (getParameter(1)!=null) {
			second = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		if(stop) return 0;
		// Exact comparison of the fixed point ints: 2000 and 2000 give 1000, while 999 and 1000
		// give 0; a missing parameter counts as 0, so EQU with nothing attached yields 1000.
		ret = (first == second) ? 1000 : 0;
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public EquCommand() {
		super();
	}

	public EquCommand(EquCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new EquCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new EquCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		boolean ret = true;
		for(int i=0;i<getCurrentParameterCount();i++) ret = ret && ((AICommand)getParameter(i)).isConstant();
		return ret; 
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		// There is no short-circuit: paramIDs 0 and 1 are both evaluated whenever the command
		// runs.
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		boolean ret = false;
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
