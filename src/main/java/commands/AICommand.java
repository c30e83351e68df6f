package commands;

import global.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of all commands: holds the parameters (sub-trees), the stop flag and the logger.
 */
public abstract class AICommand implements IAICommand {
	public enum IsExecutedType { ALWAYS, NEVER, MAYBE }

	private List<IAICommand> parameters = new ArrayList<IAICommand>();
	private Logger logger = null;
	/**
	 * Set by stopExec(); a stopped command returns 0 without running its parameters.
	 */
	protected volatile boolean stop = false;

	public AICommand() {
	}

	/**
	 * Copies the logger and deep-copies every parameter, so copying a root copies the whole tree.
	 */
	public AICommand(AICommand src) {
		this.logger = src.logger;
		for(int i=0;i<src.getCurrentParameterCount();i++) {
			IAICommand param = src.getParameter(i);
			this.parameters.add(param == null ? null : ((AICommand)param).copy());
		}
	}

	public abstract String getShortName();
	public abstract String getLongName();
	public abstract int getParameterCount();
	public abstract IAICommand copy();
	public abstract IAICommand copyRandom();
	public abstract boolean isConstant();
	public abstract IsExecutedType isParameterExecuted(int paramID);
	public abstract boolean hasSideEffects(boolean inclusiveParameter);

	public IAICommand getParameter(int i) {
		if(i < 0 || i >= parameters.size()) return null;
		return parameters.get(i);
	}

	public int getCurrentParameterCount() {
		return parameters.size();
	}

	public void addParameter(IAICommand param) {
		parameters.add(param);
	}

	public void setParameter(int i, IAICommand param) {
		parameters.set(i, param);
	}

	/**
	 * 1 for a command without parameters, else 1 + the depth of the deepest parameter.
	 */
	public int getProgramDepth() {
		int max = 0;
		for(int i=0;i<getCurrentParameterCount();i++) {
			if(getParameter(i) != null) max = Math.max(max, ((AICommand)getParameter(i)).getProgramDepth());
		}
		return max + 1;
	}

	/**
	 * The tree in prefix order, e.g. "ADD 1000 2000", as CreateProgramTree reads it.
	 */
	public String getProgramString() {
		String ret = getShortName();
		for(int i=0;i<getCurrentParameterCount();i++) {
			if(getParameter(i) != null) ret += " " + ((AICommand)getParameter(i)).getProgramString();
		}
		return ret;
	}

	/**
	 * Stops this command and every command below it.
	 */
	public void stopExec() {
		this.stop = true;
		for(int i=0;i<getCurrentParameterCount();i++) {
			if(getParameter(i) != null) ((AICommand)getParameter(i)).stopExec();
		}
	}

	public boolean isTrue(int value) {
		return value > 0;
	}

	/**
	 * Commands without a value of their own keep nothing; NumberCommand draws its value here.
	 */
	public void setRandomValue(Random random) {
	}

	public void setLogger(Logger newLogger) {
		this.logger = newLogger;
	}

	protected void logExecute(String method, String text) {
		if(this.logger != null) this.logger.LogExecute(method, text);
	}

	protected void logError(String method, String text) {
		if(this.logger != null) this.logger.LogError(method, text);
	}
}
