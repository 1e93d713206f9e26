package push.client;

import android.content.Intent;

import app.push.CallbackTask;
import client.PushTask;

/**
 * Turns a received intent into its command, and a command into the task that handles it.
 */
public interface CommandFactory {
    /** The command of the intent's type, filled from its extras; null for an unknown type. */
    PushCommand createCommand(Intent intent);

    /** The task handling a command received from the push app; null if there is none. */
    CallbackTask createReceiveTask(PushCommand command);

    /** The task sending a command to the push app; null if there is none. */
    PushTask createSendTask(PushCommand command);
}
