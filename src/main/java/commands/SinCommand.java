/*
 * Treats one fixed point parameter as an angle in radians (1000 = 1.0) and returns its sine times
 * 1000, truncated toward zero, within -1000..1000. The parameter is run with the caller's
 * withSideEffects flag. A stop seen before or after it returns 0.
 */
package commands;

/** 1-parameter sine (radians)
 * 
 *
 */
public class SinCommand extends AICommand {

	@Override
	public String getShortName() {
		return "SIN";
	}

	@Override
	public String getLongName() {
		return "Sine";
	}

	@Override
	public int getParameterCount() {
		return 1;
	}

	@Override
	public int doCommand() {
		return doCommand(true);
	}

	/**
	 * Example: 0 gives 0; 1000 gives sin(1.0) = 0.8415, returned as 841; -1000 gives -841; 1571
	 * gives 0.99999997, truncated to 999.
	 */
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
		// If the tree was stopped while the parameter ran, the partial value is thrown away and 0
		// is returned.
		if(stop) return 0;
		// Fixed point in and out, truncated.
		ret = (int) (Math.sin(ret/1000.0)*1000);
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public SinCommand() {
		super();
	}

	public SinCommand(SinCommand src) {
		super(src);
	}

	/**
	 * Builds a parameter-copying clone of this prototype for the token SIN, or returns null.
	 */
	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new SinCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new SinCommand(this);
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
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
