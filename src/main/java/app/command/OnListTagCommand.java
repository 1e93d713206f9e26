/*
 * Reply of type 8 that adds a list of tag strings under one key, after OnReceiveCommand's request
 * id and status code.
 */
package app.command;

import java.util.ArrayList;

import push.client.CommandParams;

public final class OnListTagCommand extends OnReceiveCommand
{
	private ArrayList<String> tags;


	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putStringArrayList("tags_list", this.tags);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		this.tags = IParams.getStringArrayList("tags_list");
	}

	public final ArrayList<String> getTags()
	{
		// Returns the stored list itself, so changes made by the caller are what a later writeTo
		// passes on.
		return this.tags;
	}

	@Override
	public final String toString()
	{
		return "OnListTagCommand";
	}

	public OnListTagCommand()
	{
		super(8);
	}
}
