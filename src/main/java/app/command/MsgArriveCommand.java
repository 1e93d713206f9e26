/*
 * Command of type 2013 that carries one message tag string under a single key, written by writeTo
 * and read back by readFrom.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class MsgArriveCommand extends PushCommand
{
	private String msgTag;


	@Override
	protected final void writeTo(CommandParams IParams)
	{
		IParams.putString("MsgArriveCommand.MSG_TAG", this.msgTag);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		this.msgTag = IParams.getString("MsgArriveCommand.MSG_TAG");
	}

	public MsgArriveCommand()
	{
		super(2013);
	}

	/**
	 * Chains to the no-arg constructor so the type is set before the tag.
	 */
	public MsgArriveCommand(String msgTag)
	{
		this();
		this.msgTag = msgTag;
	}
}
