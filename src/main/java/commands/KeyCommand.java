package commands;

import simulation.ICommunicationToSimulation;

/** 1-parameter key command
 * 
 *	KEYP (int/1000) - send PressKey with key = int (int is truncated to integer-part)
 *			
 *  KEYR (int/1000) - send ReleaseKey with key = int (int is truncated to integer-part)
 *
 */
public class KeyCommand extends AICommand implements IAICommand {
	/**
	 * Copies share this reference; without it no key is sent and an error is logged.
	 */
	private ICommunicationToSimulation communication = null;
	public enum Type {PRESS, RELEASE};
	/**
	 * The type fixes both names; isThisCommand sets it on each new instance.
	 */
	private Type type = Type.PRESS;

	public void setCommunication(ICommunicationToSimulation newCommunication) {
		this.communication = newCommunication;
	}
	public ICommunicationToSimulation getCommunication() {
		return this.communication;
	}
	public Type setType(Type newType) {
		this.type = newType;
		return this.type;
	}
	public Type getType() {
		return this.type;
	}


	@Override
	public int doCommand() {
		return doCommand(true);
	}

	@Override
	public int doCommand(boolean withSideEffects) {
		// If stop is set (maybe by another command) do not execute 
		// this command and any other command afterwards
		if(stop) return 0;
		
		int ret = 0;
		// Give some feedback
		logExecute(this.getClass().getName() + ".doCommand(" + (this.type==Type.PRESS?"PRESS":"RELEASE") + ")", getLongName() + "(");
		// double check 1 parameters exists
		if (getParameter(0)!=null) {
			ret = getParameter(0).doCommand(withSideEffects);
			// The parameter is evaluated, with its own side effects, even when withSideEffects is
			// false; only the key send is held back. stop is rechecked because the parameter may
			// have set it.
			if(withSideEffects && !stop) {
				// Integer division truncates toward zero: 2500 sends key 2, -1500 sends -1, 999
				// sends 0.
				if(this.communication != null) this.communication.sendGameKeys(ret/1000, this.type);
				else {
					logError(this.getClass().getName() + ".doCommand(" + (this.type==Type.PRESS?"PRESS":"RELEASE") + ")", "No communication found");
				}
			}
		}
		logExecute(this.getClass().getName() + ".doCommand(" + (this.type==Type.PRESS?"PRESS":"RELEASE") + ")", ")" + getLongName() + " = " + ret);
		// Returns the parameter's raw value, not the key number sent.
		return ret;
	}

	///////////////////////////////////////////////////////////////////////////////
	// long name of the command, depending on the key type
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public String getLongName() {
		return ("SendKey" + (this.type==Type.PRESS?"Press":"Release"));
	}

	///////////////////////////////////////////////////////////////////////////////
	// number of parameters of the command
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public int getParameterCount() {
		return 1;
	}

	///////////////////////////////////////////////////////////////////////////////
	// short name of the command, depending on the key type
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public String getShortName() {
		return ("KEY" + (this.type==Type.PRESS?"P":"R"));
	}

	///////////////////////////////////////////////////////////////////////////////
	// returns null if string is not parsable as key command
	// returns a new key command of the matching type otherwise
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public IAICommand isThisCommand(String string) {
		// Matches both names whatever this instance's type is, since the type is part of the name.
		if ((string.equals("KEYP")) || (string.equals("KEYR"))) {
			KeyCommand ret = new KeyCommand(this);
			if (string.equals("KEYP")) ret.setType(Type.PRESS); else ret.setType(Type.RELEASE);
			return ret;
		}
		return null;
	}

	///////////////////////////////////////////////////////////////////////////////
	// empty constructor
	///////////////////////////////////////////////////////////////////////////////
	public KeyCommand() {
		super();
	}

	///////////////////////////////////////////////////////////////////////////////
	// constructor for copying
	///////////////////////////////////////////////////////////////////////////////
	public KeyCommand(KeyCommand src) {
		super(src);
		// Communication and type carry over, so a copy sends the same kind of key through the same
		// channel.
		this.setCommunication(src.getCommunication());
		this.setType(src.getType());
	}

	///////////////////////////////////////////////////////////////////////////////
	// copy this instance of the command as new instance
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public IAICommand copy() {
		return new KeyCommand(this);
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// copy this instance of the command as new instance with randomized constants
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public IAICommand copyRandom() {
		// Same as copy(); nothing is randomized here.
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
		// Always true: sending a key is a side effect even when the parameter has none.
		return true;
	}
	
}
