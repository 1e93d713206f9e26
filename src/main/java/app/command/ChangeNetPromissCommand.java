/*
 * Command of type 0 whose writeTo and readFrom move no parameters, so it carries nothing of its
 * own through CommandParams.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class ChangeNetPromissCommand extends PushCommand
{
	private boolean netPromiss;

	public final boolean isNetPromiss()
	{
		return this.netPromiss;
	}

	@Override
	protected final void writeTo(CommandParams IParams)
	{

	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
	}

	@Override
	public final String toString()
	{
		return "ChangeNetPromissCommand";
	}
	
	protected ChangeNetPromissCommand()
	{
		super(0);
	}
}
