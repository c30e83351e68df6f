/*
 * Computes the tangent of its single parameter in fixed point, where 1000 stands for 1.0, and
 * returns the result truncated toward zero. The parameter is evaluated first, then converted.
 * Whether the node is constant or has side effects is decided only by its parameter.
 */
package commands;

/** 1-parameter tangent (radians)
 * 
 *
 */
public class TanCommand extends AICommand {

	@Override
	public String getShortName() {
		return "TAN";
	}

	@Override
	public String getLongName() {
		return "Tangent";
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
			// A missing parameter leaves ret at 0, so the result is tan(0) = 0.
			ret = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		// A stop raised while the parameter ran returns 0 before converting. Example: 785 means
		// 0.785 rad, tan is about 0.9992, times 1000 truncates to 999.
		if(stop) return 0;
		// Fixed point in and out, truncated.
		ret = (int) (Math.tan(ret/1000.0)*1000);
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public TanCommand() {
		super();
	}

	public TanCommand(TanCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			// A match returns a new copy, so the prototype is never put into a tree.
			return new TanCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new TanCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		boolean ret = true;
		// With no parameters yet this stays true.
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
			// Without inclusiveParameter the tangent itself counts as free of side effects.
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
