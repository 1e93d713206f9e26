/*
 * Command of type 5 that reports a notification click. It carries a package name, a notify id, a
 * NotifyMessage encoded as text by NotifyCodec, and an open package name as both text and bytes.
 * It extends PushCommand directly, so unlike the OnReceiveCommand family it writes no request id
 * or status code. readFrom restores the plain fields first, then decodes the notification and
 * stamps it with the notify id it just read.
 */
package app.command;

import android.text.TextUtils;

import push.client.CommandParams;
import push.client.PushCommand;

import push.model.NotifyMessage;

import push.util.NotifyCodec;

public final class OnNotificationClickCommand extends PushCommand
{
	private String packageName;
	private byte[] openPkgNameEncode;
	private String openPkgName;
	private long notifyId;
	private NotifyMessage notification;

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		IParams.putString("package_name", this.packageName);
		IParams.putLong("notify_id", this.notifyId);
		IParams.putString("notification_v1", NotifyCodec.encode(this.notification));
		IParams.putString("open_pkg_name", this.openPkgName);
		IParams.putByteArray("open_pkg_name_encode", this.openPkgNameEncode);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		this.packageName = IParams.getString("package_name");
		// A missing notify id reads as -1.
		this.notifyId = IParams.getLong("notify_id", -1L);
		this.openPkgName = IParams.getString("open_pkg_name");
		this.openPkgNameEncode = IParams.getByteArray("open_pkg_name_encode");
		String notificationText = IParams.getString("notification_v1");
		if (!TextUtils.isEmpty(notificationText))
		{
			this.notification = NotifyCodec.decode(notificationText);
		}
		// This check is kept apart from the decode, so a notification already set by the
		// constructor is also stamped with the id that was read.
		if (this.notification != null)
		{
			this.notification.setNotifyId(this.notifyId);
		}
	}

	public final String getPackageName()
	{
		return this.packageName;
	}

	public final NotifyMessage getNotification()
	{
		return this.notification;
	}

	public final long getNotifyId()
	{
		return this.notifyId;
	}

	@Override
	public final String toString()
	{
		return "OnNotificationClickCommand";
	}

	/**
	 * Sending-side constructor; the open package name fields stay null.
	 */
	public OnNotificationClickCommand(String packageName, long notifyId, NotifyMessage notification)
	{
		super(5);
		
		this.packageName = packageName;
		this.notifyId = notifyId;
		this.notification = notification;
	}
	
	public OnNotificationClickCommand()
	{
		super(5);
	}
	
}
