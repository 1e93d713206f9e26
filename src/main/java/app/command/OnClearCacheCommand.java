/*
 * Reply of type 9 with no fields of its own. Its writeTo and readFrom only delegate, so it carries
 * just OnReceiveCommand's request id and status code.
 */
package app.command;

import push.client.CommandParams;

public final class OnClearCacheCommand extends OnReceiveCommand
{
	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
	}

	@Override
	public final String toString()
	{
		return "OnClearCacheCommand";
	}

	public OnClearCacheCommand()
	{
		super(9);
	}
}
