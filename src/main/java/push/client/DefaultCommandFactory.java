/*
 * Maps the integer type an intent carries under PushCommand.EXTRA_COMMAND to a fresh command
 * object, then lets that command read its own fields from the same extras. Task creation is passed
 * straight to TaskFactory, so this class decides only which command class each type number gets.
 */
package push.client;

import android.content.Intent;

import app.command.AppCommand;
import app.command.ConnectConfigUpdateCommand;
import app.command.DefaultCommand;
import app.command.InitCommand;
import app.command.MsgArriveCommand;
import app.command.OnBindCommand;
import app.command.OnChangePushStatusCommand;
import app.command.OnClearCacheCommand;
import app.command.OnDispatchConfigCommand;
import app.command.OnListTagCommand;
import app.command.OnLogCommand;
import app.command.OnMessageCommand;
import app.command.OnNotificationClickCommand;
import app.command.OnNotifyArrivedCommand;
import app.command.OnPublishCommand;
import app.command.OnSetTagsCommand;
import app.command.OnUndoMsgCommand;
import app.command.PushModeCommand;
import app.command.StopServiceCommand;
import app.push.CallbackTask;
import app.push.TaskFactory;
import client.PushTask;

/**
 * Picks the command class by the type in the intent; the tasks are app.push.TaskFactory's.
 */
public final class DefaultCommandFactory implements CommandFactory {

    @Override
    public PushCommand createCommand(Intent intent) {
        // A null intent yields null, the same result as an unknown type, so callers need only one
        // check.
        if (intent == null) {
            return null;
        }
        // A missing type extra reads as -1, which matches no case and so gives null.
        PushCommand command = newCommand(intent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        // readFromIntent runs only for a known type and fills in the source package and the
        // command's own fields.
        if (command != null) {
            command.readFromIntent(intent);
        }
        return command;
    }

    private static PushCommand newCommand(int type) {
        switch (type) {
            case 0:
                return new DefaultCommand();
            // Types 1 and 2 share one class, which is given the type so that it can tell the two
            // apart; 10 and 11 below work the same way.
            case 1:
            case 2:
                return new OnSetTagsCommand(type);
            case 3:
                return new OnMessageCommand();
            case 4:
                return new OnNotifyArrivedCommand();
            case 5:
                return new OnNotificationClickCommand();
            case 6:
                return new OnPublishCommand();
            case 7:
                return new OnLogCommand();
            case 8:
                return new OnListTagCommand();
            case 9:
                return new OnClearCacheCommand();
            case 10:
            case 11:
                return new OnBindCommand(type);
            case 12:
                return new OnChangePushStatusCommand();
            case 20:
                return new OnUndoMsgCommand();
            case 101:
                return new InitCommand();
            case 2001:
                return new ConnectConfigUpdateCommand();
            case 2006:
            case 2007:
                // The boolean is true for 2006 and false for 2007, so both types get one class
                // that keeps which one arrived.
                return new AppCommand(type == 2006, null);
            case 2008:
                return new StopServiceCommand(null);
            case 2011:
                return new PushModeCommand();
            case 2013:
                return new MsgArriveCommand();
            case 2016:
                return new OnDispatchConfigCommand();
            // Any other number, including the -1 of a missing extra, gives null.
            default:
                return null;
        }
    }

    @Override
    public CallbackTask createReceiveTask(PushCommand command) {
        return TaskFactory.createReceiveTask(command);
    }

    @Override
    public PushTask createSendTask(PushCommand command) {
        return TaskFactory.create(command);
    }
}
