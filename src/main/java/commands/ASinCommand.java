/*
 * Reads one fixed point parameter (1000 = 1.0), applies arcsine and returns radians times 1000,
 * truncated toward zero, so results lie in -1570..1570. The parameter runs with the caller's
 * withSideEffects flag. The stop flag is tested before and after it, and a stop returns 0 without
 * writing the closing log line.
 */
package commands;

/** 1-parameter arcsine (radians out)
 * 
 *
 */
public class ASinCommand extends AICommand {

	@Override
	public String getShortName() {
		return "ASIN";
	}

	@Override
	public String getLongName() {
		return "ArcSine";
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
		// Defined for -1.0..1.0 only; outside the result is 0.
		if(ret >= -1000 && ret <= 1000) {
			// Example: 500 gives asin(0.5) = 0.5236, returned as 523; -1000 gives -1.5708,
			// returned as -1570, since the int cast cuts toward zero.
			ret = (int) (Math.asin(ret/1000.0)*1000);
		} else {
			ret = 0;
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public ASinCommand() {
		super();
	}

	public ASinCommand(ASinCommand src) {
		super(src);
	}

	/**
	 * Parser hook: returns a copy of this prototype, with its parameters deep-copied by the base
	 * constructor, or null when the token is not ASIN.
	 */
	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new ASinCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new ASinCommand(this);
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
		// With inclusiveParameter false the result is false; with true it is the OR over the
		// attached parameters.
		boolean ret = false;
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
