/*
 * Abstract layer over OnReceiveCommand that adds security content and a notify id.
 * OnMessageCommand and OnNotifyArrivedCommand call this readFrom first, then attach the id to
 * their decoded payloads.
 */
package app.command;

import push.client.CommandParams;

public abstract class OnVerifyCallBackCommand extends OnReceiveCommand
{
	private String securityContent;
	private long notifyId;

	@Override
	protected void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", this.securityContent);
		IParams.putLong("notify_id", this.notifyId);
	}

	@Override
	protected void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		this.securityContent = IParams.getString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT");
		// Reads -1 when absent, the same default OnNotificationClickCommand uses under the same
		// key.
		this.notifyId = IParams.getLong("notify_id", -1L);
	}
	
	public final long getNotifyId()
	{
		return this.notifyId;
	}
	
	public final String getSecurityContent()
	{
		return this.securityContent;
	}

	public OnVerifyCallBackCommand(int commandType)
	{
		super(commandType);
	}
}
