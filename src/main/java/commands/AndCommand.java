/*
 * Logical AND with short-circuit evaluation: the first parameter is evaluated, and the second only
 * when isTrue accepts the first result. The value returned is therefore either the first result
 * (when it is not true) or the second result. isConstant, isParameterExecuted and hasSideEffects
 * follow the same rule. They evaluate a constant first parameter with doCommand(false) to decide
 * whether the second one matters.
 */
package commands;

/** 2-parameter logical and
 * 
 *
 */
public class AndCommand extends AICommand {

	@Override
	public String getShortName() {
		return "AND";
	}

	@Override
	public String getLongName() {
		return "AND";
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
			ret = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(1)!=null) {
			// If the first result is not true, ret keeps that value and the second parameter is
			// never run, so none of its side effects happen.
			if(isTrue(ret)) ret = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public AndCommand() {
		super();
	}

	public AndCommand(AndCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new AndCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new AndCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		boolean ret = true;
		if(getCurrentParameterCount()>0) {
			if(((AICommand)getParameter(0)).isConstant()) {
				// A constant first parameter that is not true makes the whole AND constant,
				// whatever the second parameter is.
				if(!isTrue(getParameter(0).doCommand(false))) ret = true;
				else {
					if(getCurrentParameterCount()>1) {
						ret = ((AICommand)getParameter(1)).isConstant();
					} else ret = true;
				}
			} else ret = false;
		}
		return ret; 
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		switch(paramID) {
		case 0: return IsExecutedType.ALWAYS;
		// With no parameters this case falls out of the switch and yields NEVER, the same answer
		// given for any unknown id.
		case 1: 
			if(getCurrentParameterCount()>0) {
				if(((AICommand)getParameter(0)).isConstant()) {
					if(isTrue(getParameter(0).doCommand(false))) {
						return IsExecutedType.ALWAYS;
					}
					return IsExecutedType.NEVER;
				}
				return IsExecutedType.MAYBE;
			}
		}
		return IsExecutedType.NEVER;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		boolean ret = false;
		if(inclusiveParameter) {
			if(getCurrentParameterCount()>0) ret = ret || ((AICommand)getParameter(0)).hasSideEffects(inclusiveParameter);
			// A second parameter that can never run cannot contribute side effects, so it is only
			// asked when it may execute.
			if(getCurrentParameterCount()>1) if(IsExecutedType.NEVER != isParameterExecuted(1)) ret = ret || ((AICommand)getParameter(1)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
