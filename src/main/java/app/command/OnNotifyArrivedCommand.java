/*
 * Reply of type 4 that carries a NotifyMessage in its NotifyCodec text form, on top of
 * OnVerifyCallBackCommand's fields. The encoded text is cached in notificationV1 on both write and
 * read, so getNotificationText can return it without encoding again.
 */
package app.command;

import android.text.TextUtils;

import push.client.CommandParams;

import push.model.NotifyMessage;

import push.util.NotifyCodec;

public final class OnNotifyArrivedCommand extends OnVerifyCallBackCommand
{
	protected NotifyMessage notification;
	private String notificationV1;

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		this.notificationV1 = NotifyCodec.encode(this.notification);
		IParams.putString("notification_v1", this.notificationV1);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		this.notificationV1 = IParams.getString("notification_v1");
		if (!TextUtils.isEmpty(this.notificationV1))
		{
			this.notification = NotifyCodec.decode(this.notificationV1);
			if(this.notification != null)
			{
				// Gets the notify id the superclass read a line earlier; a decode that returns
				// null leaves notification null.
				this.notification.setNotifyId(getNotifyId());
			}
		}
	}

	public final NotifyMessage getNotification()
	{
		return this.notification;
	}

	public final String getNotificationText()
	{
		// Prefers the cached text. Only if that is empty does it encode the current notification,
		// giving null when there is none.
		return TextUtils.isEmpty(this.notificationV1) ? this.notification == null ? null : NotifyCodec.encode(this.notification) : this.notificationV1;
	}

	@Override
	public final String toString()
	{
		return "OnNotifyArrivedCommand";
	}
	
	public OnNotifyArrivedCommand()
	{
		super(4);
	}
	
}
