/*
 * Natural logarithm of the parameter's result, with input and output both treated as thousandths.
 * The stop flag is checked only on entry. A missing or non-positive input returns 0 rather than
 * negative infinity or NaN.
 */
package commands;

/** 1-parameter natural logarithm
 * 
 *
 */
public class LogCommand extends AICommand {

	@Override
	public String getShortName() {
		return "LOG";
	}

	@Override
	public String getLongName() {
		return "Logarithm";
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
		// Only positive inputs reach Math.log; zero would give negative infinity and negatives
		// would give NaN.
		if(ret>0) {
			// calculation as double
			double a = ret;
			double r = Math.log(a/1000);
			// For example 2718 gives ln(2.718), about 0.9999, which truncates to 999. 1000 gives
			// 0, and 500 gives -693.
			ret = (int) (r*1000);
		} else {
			ret = 0;
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public LogCommand() {
		super();
	}

	public LogCommand(LogCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new LogCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new LogCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		boolean ret = true;
		// Constant when its single parameter is; with none it counts as constant.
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
