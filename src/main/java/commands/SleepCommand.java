package commands;

/** 1-parameter sleep: waits value milliseconds, returns the value
 * 
 *
 */
public class SleepCommand extends AICommand {

	@Override
	public String getShortName() {
		return "SLEEP";
	}

	@Override
	public String getLongName() {
		return "Sleep";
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
		if(withSideEffects && ret > 0) {
			// Sleeps in slices so that stopExec() from another thread ends the wait.
			long end = System.currentTimeMillis() + ret;
			long left = ret;
			while(left > 0 && !stop) {
				try {
					Thread.sleep(Math.min(left, 100));
				} catch (InterruptedException e) {
					// An interrupt ends the wait and stays set for the caller.
					Thread.currentThread().interrupt();
					break;
				}
				left = end - System.currentTimeMillis();
			}
			if(stop) return 0;
		}
		logExecute(this.getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public SleepCommand() {
		super();
	}

	public SleepCommand(SleepCommand src) {
		super(src);
	}

	public IAICommand isThisCommand(String string) {
		if (string.equals(getShortName())) {
			return new SleepCommand(this);
		}
		return null;
	}

	@Override
	public IAICommand copy() {
		return new SleepCommand(this);
	}
	@Override
	public IAICommand copyRandom() {
		return copy();
	}

	@Override
	public boolean isConstant() {
		// Waiting is an effect of its own, so it is never constant.
		return false;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID) {
		return IsExecutedType.ALWAYS;
	}
	
	@Override
	public boolean hasSideEffects(boolean inclusiveParameter) {
		// Always true: waiting is a side effect.
		return true;
	}
}
