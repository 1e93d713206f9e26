/*
 * Command of type 101 that adds nothing to CommandParams on write and reads nothing back, so its
 * type code alone carries its meaning.
 */
package app.command;

import push.client.CommandParams;
import push.client.PushCommand;

public final class InitCommand extends PushCommand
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
        return "InitCommand";
    }
    
    public InitCommand()
    {
        super(101);
    }
}
