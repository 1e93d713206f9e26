/*
 * Reply of type 12 that adds a service status and a receiver status to the request id and status
 * code written by OnReceiveCommand. Each side handles the superclass first, then the two status
 * ints under their own keys.
 */
package app.command;

import push.client.CommandParams;

public final class OnChangePushStatusCommand extends OnReceiveCommand
{
	/**
	 * Both statuses start at -1, and readFrom passes the current value as the default, so a
	 * missing key leaves -1.
	 */
	private int serviceStatus = -1;
	private int receiverStatus = -1;

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putInt("OnChangePushStatus.EXTRA_REQ_SERVICE_STATUS", this.serviceStatus);
		IParams.putInt("OnChangePushStatus.EXTRA_REQ_RECEIVER_STATUS", this.receiverStatus);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		this.serviceStatus = IParams.getInt("OnChangePushStatus.EXTRA_REQ_SERVICE_STATUS", this.serviceStatus);
		this.receiverStatus = IParams.getInt("OnChangePushStatus.EXTRA_REQ_RECEIVER_STATUS", this.receiverStatus);
	}

	public final int getServiceStatus()
	{
		return this.serviceStatus;
	}

	public final int getReceiverStatus()
	{
		return this.receiverStatus;
	}

	@Override
	public final String toString()
	{
		return "OnChangePushStatusCommand";
	}

	public OnChangePushStatusCommand()
	{
		super(12);
	}
}
