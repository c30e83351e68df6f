/*
 * Reads a cell of a shared Memory: the single parameter gives a fixed point address, and its whole
 * part is the cell index. The memory reference comes from setMemory and is handed on by the copy
 * constructor. Parsed and copied READ nodes therefore all point at the prototype's memory. A stop
 * before or after the parameter returns 0.
 */
package commands;

import simulation.Memory;

/** 1-parameter memory read: value of memory cell p/1000
 * 
 *
 */
public class ReadCommand extends AICommand {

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
		return "READ";
	}

	@Override
	public String getLongName() {
		return "Read";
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
	 * Addresses: 3000 reads cell 3, 1999 reads cell 1 and -2500 reads cell -2; a missing parameter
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
		// Integer division truncates the address; without a memory the result is 0.
		if(this.memory != null) ret = this.memory.getValue(ret/1000);
		else ret = 0;
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public ReadCommand() {
		super();
	}

	public ReadCommand(ReadCommand src) {
		super(src);
		// The same Memory object is reused, not duplicated, so every copy reads the state the
		// simulation writes.
		this.setMemory(src.getMemory());
	}

	/**
	 * Because the new node comes from the copy constructor, the prototype needs setMemory called
	 * before parsing or the parsed READ yields 0.
	 */
	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new ReadCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new ReadCommand(this);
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
		// Reading memory is not counted as a side effect; only the parameters can contribute one,
		// and only when inclusiveParameter is true.
		boolean ret = false;
		if(inclusiveParameter) {
			for(int i=0;i<getCurrentParameterCount();i++) ret = ret || ((AICommand)getParameter(i)).hasSideEffects(inclusiveParameter);
			return ret;
		} else return ret; 
	}
}
