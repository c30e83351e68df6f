/*
 * Computes a square root in fixed point with a scale of 1000 over a single child command. A
 * negative or missing operand yields 0, and constancy and side effects are inherited from the
 * operand.
 */
package commands;

public class SqrCommand extends AICommand
{

	@Override
	public String getShortName()
	{
		return "SQR";
	}

	@Override
	public String getLongName()
	{
		return "SquareRoot";
	}

	@Override
	public int getParameterCount()
	{
		return 1;
	}

	@Override
	public int doCommand()
	{
		return doCommand(true);
	}

	@Override
	public int doCommand(boolean withSideEffects)
	{
		if (stop)
			return 0;

		int ret = 0;
		logExecute(getClass().getName() + ".doCommand()", getLongName() + "(");

		if (getParameter(0) != null)
		{
			ret = getParameter(0).doCommand(withSideEffects);
		}
		else
		{
			logError(getClass().getName() + ".doCommand()", "Missing first parameter");
		}

		// With scale 1000, an input of 4000 (4.0) gives sqrt(4.0)*1000 = 2000, and 2000 gives
		// 1414.21…, cast down to 1414. A missing parameter leaves ret at 0, which gives 0.
		if (ret >= 0)
			ret = (int) (Math.sqrt(ret / 1000.0) * 1000.0);
		else
			ret = 0;

		logExecute(getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public SqrCommand()
	{

	}

	public SqrCommand(SqrCommand src)
	{
		super(src);
	}

	@Override
	public IAICommand isThisCommand(String name)
	{
		if (name.equals(getShortName()))
		{
			return new SqrCommand(this);
		}

		return null;
	}

	@Override
	public IAICommand copy()
	{
		return new SqrCommand(this);
	}

	@Override
	public IAICommand copyRandom()
	{
		return copy();
	}

	@Override
	public boolean isConstant()
	{
		boolean ret = true;

		// The command is constant only if every attached parameter is constant; with none attached
		// it counts as constant.
		for (int i = 0; i < getCurrentParameterCount(); ++i)
		{
			ret = ret && ((AICommand) getParameter(i)).isConstant();
		}

		return ret;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID)
	{
		// The single operand is always evaluated.
		return IsExecutedType.ALWAYS;
	}

	@Override
	public boolean hasSideEffects(boolean inclusiveParameter)
	{
		boolean ret = false;

		if (inclusiveParameter)
		{
			for (int i = 0; i < getCurrentParameterCount(); ++i)
			{
				ret = ret || ((AICommand) getParameter(i)).hasSideEffects(inclusiveParameter);
			}
		}

		return ret;
	}
}
