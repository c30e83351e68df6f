/*
 * Multiplies the results of two parameters, treating each int as thousandths so the product stays
 * in that scale. Both operands are evaluated left to right, with the stop flag checked before
 * each. A missing second parameter leaves the first result unchanged after logging an error.
 */
package commands;

/** 2-parameter multiplication
 * 
 *
 */
public class MulCommand extends AICommand {

	@Override
	public String getShortName() {
		return "MUL";
	}

	@Override
	public String getLongName() {
		return "*";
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
			// calculation as double
			double a = ret;
			double b = getParameter(1).doCommand(withSideEffects);
			// Equivalent to a*b/1000: 1500 times 2000 is 1.5 times 2.0, stored as 3000. Working in
			// double avoids int overflow of the raw product, and the cast truncates toward zero
			// and clamps to the int range.
			double r = (a/1000)*(b/1000);
			ret = (int) (r*1000);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public MulCommand() {
		super();
	}

	public MulCommand(MulCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new MulCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new MulCommand(this);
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
		if(inclusiveParameter) {
			// Side effects come only from the parameters; the multiplication itself has none.
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
