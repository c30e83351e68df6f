package commands;

import simulation.Memory;

/** 2-parameter memory write: stores the second value in memory cell first/1000, returns the second
 * 
 *
 */
public class WriteCommand extends AICommand {

	/**
	 * Copies share this reference.
	 */
	private Memory memory = null;

	public void setMemory(Memory newMemory) {
		this.memory = newMemory;
	}
	public Memory getMemory() {
		return this.memory;
	}

	@Override
	public String getShortName() {
		return "WRITE";
	}

	@Override
	public String getLongName() {
		return "Write";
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
		int address = 0;
		int ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			address = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if (getParameter(1)!=null) {
			ret = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		if(stop) return 0;
		// Only a run with side effects stores the value.
		if(withSideEffects && this.memory != null) this.memory.setValue(address/1000, ret);
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public WriteCommand() {
		super();
	}

	public WriteCommand(WriteCommand src) {
		super(src);
		this.setMemory(src.getMemory());
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new WriteCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new WriteCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		// The written memory is state outside, so it is never constant.
		return false;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		// Always true: writing the memory is a side effect.
		return true;
	}
}
