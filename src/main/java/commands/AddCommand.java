/*
 * Adds the results of two parameter commands and returns the sum as an int, logging each step of
 * the evaluation. Both operands are evaluated left to right, and 0 is returned as soon as the
 * shared stop flag is seen. The constant and side-effect queries combine the answers of the
 * present parameters.
 */
package commands;

/** 2-parameter addition
 * 
 *
 */
public class AddCommand extends AICommand {

	@Override
	public String getShortName() {
		return "ADD";
	}

	@Override
	public String getLongName() {
		return "+";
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
		// Once stop is set, nothing is evaluated or logged and 0 is returned.
		if(stop) return 0;
		int ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			ret = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		// Rechecked because evaluating the first parameter may have set stop, in which case the
		// second parameter is skipped.
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(1)!=null) {
			// Plain int addition, so a sum past the int range wraps. A missing parameter adds
			// nothing after its error is logged: with only a first parameter returning 5, the
			// result is 5.
			ret+= getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public AddCommand() {
		super();
	}

	public AddCommand(AddCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new AddCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new AddCommand(this);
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
		boolean ret = false;
		// Addition itself has no side effects, so without parameters included the answer is false.
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
