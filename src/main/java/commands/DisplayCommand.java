/*
 * Looks up a value on a shared SimulationDisplay: the single parameter gives a fixed point
 * address, and its whole part selects the cell. The display reference is injected through
 * setDisplay and handed on by the copy constructor. A prototype set up before parsing therefore
 * passes it to every parsed or copied DISP node. Stop checks around the parameter return 0 once
 * stopExec() has run.
 */
package commands;

import simulation.SimulationDisplay;

/** 1-parameter display read: value of display cell p/1000
 * 
 *
 */
public class DisplayCommand extends AICommand {

	/**
	 * Copies share this reference.
	 */
	private SimulationDisplay display = null;

	public void setDisplay(SimulationDisplay newDisplay) {
		this.display = newDisplay;
	}
	public SimulationDisplay getDisplay() {
		return this.display;
	}

	@Override
	public String getShortName() {
		return "DISP";
	}

	@Override
	public String getLongName() {
		return "Display";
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
	 * Addresses: 2500 reads cell 2, 999 reads cell 0 and -1500 reads cell -1; a missing parameter
	 * is logged and reads cell 0.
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
		if(stop) return 0;
		// Integer division truncates the address; without a display the result is 0.
		if(this.display != null) ret = this.display.getValue(ret/1000);
		else ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public DisplayCommand() {
		super();
	}

	public DisplayCommand(DisplayCommand src) {
		super(src);
		// The base constructor copies the parameters, then this line reuses the same display
		// object instead of making a new one.
		this.setDisplay(src.getDisplay());
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new DisplayCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new DisplayCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		// The value depends on the state outside, so it is never constant.
		return false;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		// Reading the display adds no side effect of its own; only the parameters can, and only
		// when inclusiveParameter is true.
		boolean ret = false;
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
