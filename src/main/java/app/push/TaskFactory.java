/*
 * Maps a command's numeric code to the task that handles it. create covers more codes and returns
 * the general PushTask type. createReceiveTask returns only CallbackTask subclasses, which hold
 * the context and callback fields that the posted result runnables read through their owner. Both
 * return null for a code they don't map, so the caller gets no task rather than an exception.
 */
package app.push;

import push.client.PushCommand;
import client.PushTask;

public final class TaskFactory {
    /**
     * Codes 0, 2000 to 2005 and 2008 to 2015 all share GenericCommandTask; 2006 and 2007 get the
     * register and unregister tasks.
     */
    public static PushTask create(PushCommand pushCommand) {
        PushTask task;
        // getCommand is read once. The codes are not contiguous: they jump from 12 to 20, from 20
        // to 100, and from 101 to 2000.
        switch (pushCommand.getCommand()) {
            case 0:
                task = new GenericCommandTask(pushCommand);
                break;
            // Codes 1 to 12 build the same task types as in createReceiveTask, so a result reaches
            // the same handler through either method.
            case 1:
                task = new SetTagAliasTask(pushCommand);
                break;
            case 2:
                task = new DelTagsAliasTask(pushCommand);
                break;
            case 3:
                task = new PassThroughMessageTask(pushCommand);
                break;
            case 4:
                task = new NotifyArrivedTask(pushCommand);
                break;
            case 5:
                task = new NotificationClickTask(pushCommand);
                break;
            case 6:
                task = new PublishTask(pushCommand);
                break;
            case 7:
                task = new LogTask(pushCommand);
                break;
            case 8:
                task = new ListTagsTask(pushCommand);
                break;
            case 9:
                task = new ClearPushTask(pushCommand);
                break;
            case 10:
                task = new BindTask(pushCommand);
                break;
            case 11:
                task = new UnbindTask(pushCommand);
                break;
            case 12:
                task = new PushStatusChangeTask(pushCommand);
                break;
            // Code 20 is the only code above 12 that both methods map.
            case 20:
                task = new UndoMessageTask(pushCommand);
                break;
            case 100:
                task = new InstallDataListener(pushCommand);
                break;
            case 101:
                task = new ReportTask(pushCommand);
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
            case 2015:
                task = new GenericCommandTask(pushCommand);
                break;
            // These two go through package info and CommandChecker before anything is sent, unlike
            // the shared GenericCommandTask codes around them.
            case 2006:
                task = new RegisterTask(pushCommand);
                break;
            case 2007:
                task = new UnregisterTask(pushCommand);
                break;
            // Covers every code not listed here, including 2016, which only createReceiveTask
            // accepts.
            default:
                task = null;
                break;
        }
        return task;
    }

    /**
     * Returns only CallbackTask types. Codes 0, 100, 101, 2006, 2007 and anything unlisted give
     * null here.
     */
    public static CallbackTask createReceiveTask(PushCommand pushCommand) {
        // Declared as CallbackTask so that every non-null result exposes the context and callback
        // that the result runnables read through owner.
        CallbackTask task;
        int command = pushCommand.getCommand();
        // Codes 20 and 2016 are matched before the switch; the switch covers 1 to 12.
        if (command == 20) {
            task = new UndoMessageTask(pushCommand);
        } else if (command == 2016) {
            task = new DispatchConfigTask(pushCommand);
        } else {
            switch (command) {
                case 1:
                    task = new SetTagAliasTask(pushCommand);
                    break;
                case 2:
                    task = new DelTagsAliasTask(pushCommand);
                    break;
                case 3:
                    task = new PassThroughMessageTask(pushCommand);
                    break;
                case 4:
                    task = new NotifyArrivedTask(pushCommand);
                    break;
                case 5:
                    task = new NotificationClickTask(pushCommand);
                    break;
                case 6:
                    task = new PublishTask(pushCommand);
                    break;
                case 7:
                    task = new LogTask(pushCommand);
                    break;
                case 8:
                    task = new ListTagsTask(pushCommand);
                    break;
                case 9:
                    task = new ClearPushTask(pushCommand);
                    break;
                case 10:
                    task = new BindTask(pushCommand);
                    break;
                case 11:
                    task = new UnbindTask(pushCommand);
                    break;
                case 12:
                    task = new PushStatusChangeTask(pushCommand);
                    break;
                // Adding a new result type means adding a case here and, if it should also come
                // through create, a matching case there.
                default:
                    task = null;
                    break;
            }
        }
        return task;
    }
}
