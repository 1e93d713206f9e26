/*
 * Type-0 command with no payload: its empty writeTo and readFrom leave the CommandParams
 * untouched, and toString returns a fixed name.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class DefaultCommand extends PushCommand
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
        return "DefaultCommand";
    }

    public DefaultCommand()
    {
        super(0);
    }
}
