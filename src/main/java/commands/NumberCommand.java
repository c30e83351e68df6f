package commands;

import java.util.Random;

/** 0-parameter number constant (a terminal), fixed point, 1000 = 1.0
 * 
 *
 */
public class NumberCommand extends AICommand {

	/**
	 * Fixed point value, 1000 = 1.0.
	 */
	private int value = 0;
	/**
	 * Source for copyRandom().
	 */
	private static final Random random = new Random();

	public void setValue(int newValue) {
		this.value = newValue;
	}

	/**
	 * Draws a value in -10000..10000 inclusive.
	 */
	@Override
	public void setRandomValue(Random r) {
		this.value = r.nextInt(20001) - 10000;
	}

	@Override
	public String getShortName() {
		return Integer.toString(value);
	}

	@Override
	public String getLongName() {
		return "Number";
	}

	@Override
	public int getParameterCount() {
		return 0;
	}

	@Override
	public int doCommand() {
		return doCommand(true);
	}

	@Override
	public int doCommand(boolean withSideEffects) {
		if(stop) return 0;
		logExecute(this.getClass().getName() + ".doCommand()", getLongName() + " = " + value);
		return value;
	}

	public NumberCommand() {
		super();
	}

	public NumberCommand(NumberCommand src) {
		super(src);
		this.value = src.value;
	}

	public IAICommand isThisCommand(String string) {
		// Any integer token is a number; the new command takes its value.
		try {
			int v = Integer.parseInt(string);
			NumberCommand ret = new NumberCommand(this);
			ret.setValue(v);
			return ret;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public IAICommand copy() {
		return new NumberCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		// A copy with a freshly drawn value.
		NumberCommand ret = new NumberCommand(this);
		ret.setRandomValue(random);
		return ret;
	}

	@Override
	public boolean isConstant() {
		// A number is always constant.
		return true;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		// A number has no side effects.
		return false;
	}
}
