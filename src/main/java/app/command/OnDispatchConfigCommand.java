/*
 * Reply of type 2016 that adds a dispatch environment int and a dispatch area int to
 * OnReceiveCommand's request id and status code.
 */
package app.command;

import push.client.CommandParams;

public final class OnDispatchConfigCommand extends OnReceiveCommand
{
	/**
	 * Both start at -1 until readFrom runs.
	 */
	private int dispatchEnvironment = -1;
	private int dispatchArea = -1;

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putInt("key_dispatch_environment", this.dispatchEnvironment);
		IParams.putInt("key_dispatch_area", this.dispatchArea);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		// A missing key reads as 1, not the -1 the fields start with.
		this.dispatchEnvironment = IParams.getInt("key_dispatch_environment", 1);
		this.dispatchArea = IParams.getInt("key_dispatch_area", 1);
	}

	public final int getDispatchEnvironment()
	{
		return this.dispatchEnvironment;
	}

	public final int getDispatchArea()
	{
		return this.dispatchArea;
	}

	public OnDispatchConfigCommand()
	{
		super(2016);
	}
}
