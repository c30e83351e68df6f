/*
 * Divides the first parameter's result by the second's, treating both ints as thousandths and
 * returning the quotient in the same scale. Operands are evaluated left to right, with the shared
 * stop flag checked before each. Division by zero yields 0 instead of failing.
 */
package commands;

/** 2-parameter division
 * 
 *
 */
public class DivCommand extends AICommand {

	@Override
	public String getShortName() {
		return "DIV";
	}

	@Override
	public String getLongName() {
		return "/";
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
		// Evaluating the first parameter may set stop, so the divisor is not evaluated in that
		// case.
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(1)!=null) {
			// calculation as double
			double a = ret;
			double b = getParameter(1).doCommand(withSideEffects);
			// test divby zero
			if(b!=0) {
				// Equivalent to a/b*1000: 3000 divided by 2000 gives 1.5, stored as 1500. The int
				// cast truncates toward zero and clamps results outside the int range.
				double r = (a/1000)/(b/1000);
				ret = (int) (r*1000);
			} else {
				// A zero divisor gives 0, so no exception or infinity reaches the caller.
				ret = 0;
			}
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public DivCommand() {
		super();
	}

	public DivCommand(DivCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new DivCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new DivCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		boolean ret = true;
		// Constant only if every present parameter is constant; with no parameters it counts as
		// constant.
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
