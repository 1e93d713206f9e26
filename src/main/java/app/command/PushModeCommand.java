/*
 * Command of type 2011 that carries one int mode type under a single key. A missing key reads as
 * 0, the same value the field starts with.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class PushModeCommand extends PushCommand
{
	private int modeType = 0;

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		IParams.putInt("com.bbk.push.ikey.MODE_TYPE", this.modeType);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		this.modeType = IParams.getInt("com.bbk.push.ikey.MODE_TYPE", 0);
	}

	public final int getModeType()
	{
		return this.modeType;
	}

	/**
	 * Reports support with no condition checked.
	 */
	@Override
	public final boolean isSupported()
	{
		return true;
	}

	@Override
	public final String toString()
	{
		return "PushModeCommand";
	}

	public PushModeCommand()
	{
		super(2011);
	}
}
