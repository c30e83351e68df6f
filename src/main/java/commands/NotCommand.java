/*
 * Logical negation over one parameter: a value isTrue accepts (greater than 0) becomes 0, and
 * anything else becomes 1000. The parameter runs with the caller's withSideEffects flag. A stop
 * seen before or after it returns 0.
 */
package commands;

/** 1-parameter logical not: 1000 when the value is not true, else 0
 * 
 *
 */
public class NotCommand extends AICommand {

	@Override
	public String getShortName() {
		return "NOT";
	}

	@Override
	public String getLongName() {
		return "NOT";
	}

	@Override
	public int getParameterCount() {
		return 1;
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
			ret = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		if(stop) return 0;
		// Examples: 1 gives 0, 0 gives 1000 and -500 gives 1000; a missing parameter reads as 0
		// and so gives 1000.
		ret = isTrue(ret) ? 0 : 1000;
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public NotCommand() {
		super();
	}

	public NotCommand(NotCommand src) {
		super(src);
	}

	/**
	 * Returns a parameter-copying clone of this prototype for the token NOT, otherwise null.
	 */
	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new NotCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new NotCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		// Constant exactly when the parameter subtree is constant; with none attached the result
		// is true.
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
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
