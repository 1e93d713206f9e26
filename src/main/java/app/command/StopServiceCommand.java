/*
 * Command of type 2008 that names a package, written and read under the package_name key, which
 * OnNotificationClickCommand also uses.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class StopServiceCommand extends PushCommand
{
	private String packageName;

	/**
	 * The package name given here is replaced by whatever readFrom finds under its key.
	 */
	public StopServiceCommand(String packageName)
	{
		super(2008);
		this.packageName = packageName;
	}

	@Override
	protected final void writeTo(CommandParams IParams)
	{
		IParams.putString("package_name", this.packageName);
	}

	@Override
	protected final void readFrom(CommandParams IParams)
	{
		this.packageName = IParams.getString("package_name");
	}

	@Override
	public final String toString()
	{
		return "StopServiceCommand";
	}
}
