package commands;

import simulation.ICommunicationToSimulation;

/** 2-parameter key command: sends key first/1000, PRESS when the second is true, else RELEASE; returns the first
 * 
 *
 */
public class Key2Command extends AICommand {

	/**
	 * Copies share this reference; without it no key is sent and an error is logged.
	 */
	private ICommunicationToSimulation communication = null;

	public void setCommunication(ICommunicationToSimulation newCommunication) {
		this.communication = newCommunication;
	}
	public ICommunicationToSimulation getCommunication() {
		return this.communication;
	}

	@Override
	public String getShortName() {
		return "KEY2";
	}

	@Override
	public String getLongName() {
		return "SendKey2";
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
		int press = 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + "(");
		if (getParameter(0)!=null) {
			ret = getParameter(0).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing first parameter");
		}
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", ",");
		if(getParameter(1)!=null) {
			press = getParameter(1).doCommand(withSideEffects);
		} else {
			logError(this.getClass().getName() + ".doCommand()", "Missing second parameter");
		}
		if(stop) return 0;
		// As KeyCommand: only a run with side effects and a first parameter sends the key.
		if(withSideEffects && getParameter(0)!=null) {
			KeyCommand.Type type = isTrue(press) ? KeyCommand.Type.PRESS : KeyCommand.Type.RELEASE;
			if(this.communication != null) this.communication.sendGameKeys(ret/1000, type);
			else {
				logError(this.getClass().getName() + ".doCommand()", "No communication found");
			}
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public Key2Command() {
		super();
	}

	public Key2Command(Key2Command src) {
		super(src);
		this.setCommunication(src.getCommunication());
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new Key2Command(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new Key2Command(this);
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
		// Always true: sending a key is a side effect.
		return true;
	}
}
