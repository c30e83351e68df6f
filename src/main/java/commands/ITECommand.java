/*
 * If-then-else over three parameters: the first is evaluated as the condition, then only the
 * second runs when isTrue accepts it, otherwise only the third. That branch's result is returned.
 * Each missing parameter is logged as an error even when its branch is not taken, and a missing
 * selected branch returns 0. The analysis methods evaluate a constant condition with
 * doCommand(false) to tell which branch is live. With a constant condition, only that branch
 * matters for isConstant and hasSideEffects.
 */
package commands;

/** 3-parameter if-then-else
 * 
 *
 */
public class ITECommand extends AICommand {

	@Override
	public String getShortName() {
		return "ITE";
	}

	@Override
	public String getLongName() {
		return "IfThenElse";
	}

	@Override
	public int getParameterCount() {
		return 3;
	}

	@Override
	public int doCommand() {
		return doCommand(true);
	}

	@Override
	public int doCommand(boolean withSideEffects) {
		if(stop) return 0;
		int condition = 0;
		int ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			condition = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		// Rechecked after the condition, and again before the else branch, since any evaluation
		// may set stop.
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(1)!=null) {
			if(isTrue(condition)) ret = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(2)!=null) {
			// Both branch tests use the same stored condition, so exactly one branch runs even if
			// the condition command would return something else on a second call.
			if(!isTrue(condition)) ret = getParameter(2).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing third parameter");
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public ITECommand() {
		super();
	}

	public ITECommand(ITECommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new ITECommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new ITECommand(this);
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
				// A constant condition is evaluated without side effects to find the live branch,
				// whose constancy then decides the answer.
				if(isTrue(getParameter(0).doCommand(false))) {
					if(getCurrentParameterCount()>1) {
						ret = ((AICommand)getParameter(1)).isConstant();
					} else ret = true;
				} else {
					// With a constant condition that is not true, only the else branch decides
					// constancy; a missing one counts as constant.
					if(getCurrentParameterCount()>2) {
						ret = ((AICommand)getParameter(2)).isConstant();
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
			// Reached only when there are no parameters; the break leads to NEVER, the same answer
			// given for an unknown id.
			break;
		case 2: 
			if(getCurrentParameterCount()>0) {
				if(((AICommand)getParameter(0)).isConstant()) {
					if(isTrue(getParameter(0).doCommand(false))) {
						return IsExecutedType.NEVER;
					}
					return IsExecutedType.ALWAYS;
				}
				return IsExecutedType.MAYBE;
			}
			break;
		}
		return IsExecutedType.NEVER;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		boolean ret = false;
		if(inclusiveParameter) {
			if(getCurrentParameterCount()>0) ret = ret || ((AICommand)getParameter(0)).hasSideEffects(inclusiveParameter);
			if(getCurrentParameterCount()>1) if(IsExecutedType.NEVER != isParameterExecuted(1)) ret = ret || ((AICommand)getParameter(1)).hasSideEffects(inclusiveParameter);
			if(getCurrentParameterCount()>2) if(IsExecutedType.NEVER != isParameterExecuted(2)) ret = ret || ((AICommand)getParameter(2)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
