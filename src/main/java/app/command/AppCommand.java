/*
 * Carries an app's push identity (client list, app id, app key and registration id) as a command
 * whose type depends on a constructor flag. writeTo lets BaseAppCommand write its fields first and
 * then adds these under fixed keys. readFrom reads the same keys back after the base class.
 * fillClientInfo overwrites the id and key from the shared PushSettings instance, and the clear
 * methods null them.
 */
package app.command;

import push.client.CommandParams;
import push.common.PushSettings;

public final class AppCommand extends BaseAppCommand
{
	private String sdkClients;
	private String appId;
	private String appKey;
	private String regId;
	private boolean enabled = false;

	@Override
	public final String toString()
	{
		return "AppCommand:" + getReqId();
	}

	@Override
	public final void writeTo(CommandParams IParams)
	{
		super.writeTo(IParams);
		IParams.putString("sdk_clients", this.sdkClients);
		IParams.putLong("sdk_version", 323L);
		IParams.putString("BaseAppCommand.EXTRA_APPID", this.appId);
		IParams.putString("BaseAppCommand.EXTRA_APPKEY", this.appKey);
		IParams.putString("PUSH_REGID", this.regId);
	}

	@Override
	public final void readFrom(CommandParams IParams)
	{
		super.readFrom(IParams);
		this.sdkClients = IParams.getString("sdk_clients");
		this.appId = IParams.getString("BaseAppCommand.EXTRA_APPID");
		this.appKey = IParams.getString("BaseAppCommand.EXTRA_APPKEY");
		this.regId = IParams.getString("PUSH_REGID");
	}

	public final void clearAppId()
	{
		this.appId = null;
	}

	public final void clearAppKey()
	{
		this.appKey = null;
	}

	/** Takes the app id and key that initialize read from the app's manifest. */
	public final void fillClientInfo()
	{
		this.appId = PushSettings.getInstance().getAppId();
		this.appKey = PushSettings.getInstance().getAppKey();
	}

    public AppCommand(boolean command, String requestId)
    {
        // A true flag selects type 2006 and false selects 2007; the request id goes to the base
        // class.
        super(command ? 2006 : 2007, requestId);
    }
}
