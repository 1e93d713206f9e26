/*
 * Reply of type 3 that carries a PushMessage in serialized string form, on top of the security
 * content and notify id handled by OnVerifyCallBackCommand.
 */
package app.command;

import android.text.TextUtils;

import push.client.CommandParams;

import push.model.PushMessage;

public final class OnMessageCommand extends OnVerifyCallBackCommand
{
	protected PushMessage message;
	
	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putString("msg_v1", message.serialize());
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		String loadMsg = IParams.getString("msg_v1");
		// An empty or missing string leaves message as it was. Otherwise the message is rebuilt
		// and given the notify id the superclass read just before.
		if(!TextUtils.isEmpty(loadMsg))
		{
			message = new PushMessage(loadMsg);
			message.setNotifyId(getNotifyId());
		}

	}

	public final String getMessageContent()
	{
		// Serializes again on each call instead of keeping the received string.
		return message == null ? null : message.serialize();
	}

	public final PushMessage getMessage()
	{
		return message;
	}

	@Override
	public final String toString()
	{
		return "OnMessageCommand";
	}

	public OnMessageCommand()
	{
		super(3);
	}
}
