/*
 * Evaluates a two-operand short-circuit OR over child commands. The first operand always runs, and
 * the second runs only when the first result is not true according to isTrue. The value returned
 * is the last operand result, not a normalized boolean. isConstant and isParameterExecuted
 * evaluate a constant first operand with doCommand(false) to fold the branch, and hasSideEffects
 * relies on isParameterExecuted so that a second operand which never runs is ignored.
 */
package commands;

public class OrCommand extends AICommand
{

	@Override
	public String getShortName()
	{
		return "OR";
	}

	@Override
	public String getLongName()
	{
		return "OR";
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
		// A set stop flag aborts with 0. It is checked again between the operands, so a stop
		// raised while the first one runs skips the second.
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

		if (stop)
			return 0;
		logExecute(getClass().getName() + ".doCommand()", ",");

		if (getParameter(1) != null)
		{
			// If the first result is true it is returned unchanged; otherwise the second operand's
			// result replaces it.
			if (!isTrue(ret))
				ret = getParameter(1).doCommand(withSideEffects);
		}
		else
		{
			logError(getClass().getName() + ".doCommand()", "Missing second parameter");
		}

		logExecute(getClass().getName() + ".doCommand()", ")" + getLongName() + " = " + ret);
		return ret;
	}

	public OrCommand()
	{

	}

	public OrCommand(OrCommand src)
	{
		super(src);
	}

	@Override
	public IAICommand isThisCommand(String name)
	{
		if (name.equals(getShortName()))
		{
			return new OrCommand(this);
		}

		return null;
	}

	@Override
	public IAICommand copy()
	{
		return new OrCommand(this);
	}

	@Override
	public IAICommand copyRandom()
	{
		return copy();
	}

	@Override
	public boolean isConstant()
	{
		// With no parameters attached, the command counts as constant.
		boolean ret = true;

		if (getCurrentParameterCount() > 0)
		{
			if (((AICommand) getParameter(0)).isConstant())
			{
				// A true constant first operand fixes the result whatever the second holds.
				// Otherwise constancy depends only on the second operand.
				if (!isTrue(getParameter(0).doCommand(false)))
				{
					if (getCurrentParameterCount() > 1)
					{
						ret = ((AICommand) getParameter(1)).isConstant();
					}
					else
						ret = true;
				}
				else
					ret = true;
			}
			else
			{
				ret = false;
			}
		}

		return ret;
	}

	@Override
	public IsExecutedType isParameterExecuted(int paramID)
	{
		switch (paramID)
		{
		case 0:
			return IsExecutedType.ALWAYS;

		case 1:
			if (getCurrentParameterCount() > 0)
			{
				// The first operand is evaluated without side effects to learn whether it
				// short-circuits the second.
				if (((AICommand) getParameter(0)).isConstant())
				{
					if (isTrue(getParameter(0).doCommand(false)))
						return IsExecutedType.NEVER;
					else
						return IsExecutedType.ALWAYS;
				}
				else
				{
					return IsExecutedType.MAYBE;
				}
			}
			break;

		default:
			break;
		}

		return IsExecutedType.NEVER;
	}

	@Override
	public boolean hasSideEffects(boolean inclusiveParameter)
	{
		boolean ret = false;

		if (inclusiveParameter)
		{
			if (getCurrentParameterCount() > 0)
				ret = ret || ((AICommand) getParameter(0)).hasSideEffects(inclusiveParameter);

			// Side effects of the second operand are counted unless it can never run, which is the
			// case when the first operand is constant and true.
			if ((getCurrentParameterCount() > 1) && (IsExecutedType.NEVER != isParameterExecuted(1)))
				ret = ret || ((AICommand) getParameter(1)).hasSideEffects(inclusiveParameter);
		}

		return ret;
	}
}
