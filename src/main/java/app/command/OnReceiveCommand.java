/*
 * Base for reply commands that writes a request id and a status message code. Subclasses call its
 * writeTo and readFrom before handling their own keys, and their constructors supply the type
 * code.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public class OnReceiveCommand extends PushCommand
{
	private String reqId = null;
	private int statusMsgCode = 0;

	@Override
	protected void writeTo(CommandParams IParams)
	{
		IParams.putString("req_id", this.reqId);
		IParams.putInt("status_msg_code", this.statusMsgCode);
	}

	@Override
	protected void readFrom(CommandParams IParams)
	{
		this.reqId = IParams.getString("req_id");
		// The current value, 0 unless already set, is the default when the key is absent.
		this.statusMsgCode = IParams.getInt("status_msg_code", this.statusMsgCode);
	}

	public final String getReqId()
	{
		return this.reqId;
	}

	public final int getStatusMsgCode()
	{
		return this.statusMsgCode;
	}

	@Override
	public String toString()
	{
		return "OnReceiveCommand";
	}

	public OnReceiveCommand(int commandType)
	{
		super(commandType);
	}
}
