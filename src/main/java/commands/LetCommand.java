/*
 * Runs two subtrees in order and returns only the value of the second; the first is evaluated only
 * for its effects, such as waiting or sending input. The withSideEffects flag is handed to both
 * unchanged. A stop detected after either one ends the run with 0.
 */
package commands;

/** 2-parameter sequence: runs the first, then the second, returns the second
 * 
 *
 */
public class LetCommand extends AICommand {

	@Override
	public String getShortName() {
		return "LET";
	}

	@Override
	public String getLongName() {
		return "Let";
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
		int ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			// The result is dropped: LET 5000 2000 returns 2000.
			getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		// Checking here means a stop during the first parameter never starts the second.
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if (getParameter(1)!=null) {
			ret = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		// A missing second parameter is logged and the result stays 0.
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public LetCommand() {
		super();
	}

	public LetCommand(LetCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new LetCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new LetCommand(this);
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
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		// LET adds no effect of its own, so without inclusiveParameter the answer is false; with
		// it, any side-effecting parameter makes it true.
		boolean ret = false;
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
