/*
 * Command of type 2001 with no payload of its own. Its writeTo and readFrom are empty, so only its
 * type identifies it in CommandParams.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class ConnectConfigUpdateCommand extends PushCommand
{
    @Override
    protected final void writeTo(CommandParams IParams)
    {
        
    }

    @Override
    protected final void readFrom(CommandParams IParams)
    {

    }

    @Override
    public final String toString()
    {
        return "ConnectConfigUpdateCommand";
    }

    public ConnectConfigUpdateCommand()
    {
		super(2001);
    }
}
