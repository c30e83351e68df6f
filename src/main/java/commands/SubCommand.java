/*
 * Subtracts the second child command's result from the first, evaluating both in order. Each stage
 * logs trace output, a missing operand logs an error, and the stop flag can abort between the
 * operands.
 */
package commands;

public class SubCommand extends AICommand
{

	@Override
	public String getShortName()
	{
		return "SUB";
	}

	@Override
	public String getLongName()
	{
		return "-";
	}

	@Override
	public int getParameterCount()
	{
		return 2;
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

		// A stop raised while the first operand runs returns 0 before the second is evaluated.
		if (stop)
			return 0;
		logExecute(getClass().getName() + ".doCommand()", ",");

		if (getParameter(1) != null)
		{
			// If the first parameter is missing, ret is still 0, so the result is the negated
			// second value. Plain int subtraction wraps on overflow.
			ret -= getParameter(1).doCommand(withSideEffects);
		}
		else
		{
			logError(getClass().getName() + ".doCommand()", "Missing second parameter");
		}

		logExecute(getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public SubCommand()
	{

	}

	public SubCommand(SubCommand src)
	{
		super(src);
	}

	@Override
	public IAICommand isThisCommand(String name)
	{
		if (name.equals(getShortName()))
		{
			return new SubCommand(this);
		}

		return null;
	}

	@Override
	public IAICommand copy()
	{
		return new SubCommand(this);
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

		for (int i = 0; i < getCurrentParameterCount(); ++i)
		{
			// The result is constant only when all attached operands are constant.
			ret = ret && ((AICommand) getParameter(i)).isConstant();
		}

		return ret;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID)
	{
		// Both operands always run, so their side effects always count.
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
