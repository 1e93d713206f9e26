/*
 * Turns push traffic into timed report events keyed by an integer type code. recordBytes
 * deserializes raw bytes into a PushMessage and hands it to recordContainer. recordContainer uses
 * the coarse code for the container's message type, while recordMessage resolves a finer code from
 * a protocol record. Every path ends in recordStat, which drops non-positive types or sizes,
 * scales the size by network type, skips the tiny-data channel, and reports one event.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import pushcore.CommandRequest;
import pushcore.RequestResult;

/**
 * PowerStatsHelper
 *
 */
public class PowerStatsHelper {

    /**
     * scale the size by network type
     *
     * @return -1 if the network type is unknown
     */
    public static int scaleByNetworkType(Context context, int size) {
        // Multiplying before dividing keeps the fraction until the final truncation: size 100
        // gives 130 on type 0 and 110 otherwise, while size 7 on other types gives 77 / 10 = 7.
        int networkType = TrafficRecorder.getNetworkType(context);
        if (-1 == networkType) {
            return -1;
        }
        // network type 0 is weighted 1.3, all others 1.1
        return size * (networkType == 0 ? 13 : 11) / 10;
    }

    /**
     * get int typecode based on message type
     */
    public static int getTypeCode(MessageType messageType) {
        // This returns only the coarse message-type code, with none of the channel or command
        // refinement that resolveTypeCode applies.
        return ClientReportHelper.toReportCode(messageType.getValue());
    }

    /**
     * calculate typecode from message and record
     *
     * @return -1 if the message is not counted
     */
    public static int resolveTypeCode(ProtocolRecord record, MessageType messageType) {
        // The code stays -1 for message types not listed in the switch, and recordStat then
        // ignores it because it requires type > 0.
        int typeCodeInt = -1;
        switch (messageType) {
            case Registration:
            case UnRegistration:
            case Subscription:
            case UnSubscription:
            case SendMessage:
            case AckMessage:
            case SetConfig:
            case ReportFeedback:
            case MultiConnectionBroadcast:
            case MultiConnectionResult:
                typeCodeInt = ClientReportHelper.toReportCode(messageType.getValue());
                break;
            case Notification:
                // The code starts as the generic notification code and is replaced only when the
                // record's channel maps to a known code, meaning enumToCode is not -1.
                typeCodeInt = ClientReportHelper.toReportCode(messageType.getValue());
                // add channel type
                if (record != null) {
                    // Any exception during the lookup is logged and whatever code was already set
                    // is kept, so a malformed record is still counted under the generic code.
                    try {
                        if (record instanceof PushActionNotification) {
                            PushActionNotification notification = (PushActionNotification) record;
                            String channelId = notification.type;
                            if (!TextUtils.isEmpty(channelId)
                                    && ClientReportHelper.enumToCode(ClientReportHelper.findChannel(channelId)) != -1) {
                                typeCodeInt = ClientReportHelper.enumToCode(ClientReportHelper.findChannel(channelId));
                            }
                        } else if (record instanceof NotificationMessage) {
                            NotificationMessage notification = (NotificationMessage) record;
                            String channel = notification.type;
                            if (!TextUtils.isEmpty(channel)) {
                                if (ClientReportHelper.enumToCode(ClientReportHelper.findChannel(channel)) != -1) {
                                    typeCodeInt = ClientReportHelper.enumToCode(ClientReportHelper.findChannel(channel));
                                }
                                // DO NOT calculate 'tiny' message
                                if (ReportChannel.UploadTinyData.equals(ClientReportHelper.findChannel(channel))) {
                                    // The tiny-data channel is forced to -1 only for
                                    // NotificationMessage records; PushActionNotification records
                                    // on that channel keep their code here.
                                    typeCodeInt = -1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.errorLog("PERF_ERROR : parse Notification type error");
                    }
                }
                break;
            case Command:
                // Command records refine the code by command name through CommandCodes; a name
                // with code -1, or an empty name, keeps the generic command code.
                typeCodeInt = ClientReportHelper.toReportCode(messageType.getValue());
                if (record != null) {
                    try {
                        if (record instanceof CommandRequest) {
                            CommandRequest command = (CommandRequest) record;
                            String commandName = command.command;
                            if (!TextUtils.isEmpty(commandName)
                                    && CommandCodes.codeOf(commandName) != -1) {
                                typeCodeInt = CommandCodes.codeOf(commandName);
                            }
                        } else if (record instanceof RequestResult) {
                            // RequestResult carries its name in cmdName rather than in command.
                            RequestResult command = (RequestResult) record;
                            String commandName = command.cmdName;
                            if (!TextUtils.isEmpty(commandName)
                                    && CommandCodes.codeOf(commandName) != -1) {
                                typeCodeInt = CommandCodes.codeOf(commandName);
                            }
                        }
                    } catch (Exception e) {
                        Logger.errorLog("PERF_ERROR : parse Command type error");
                    }
                }
                break;
            default:
                break;
        }
        return typeCodeInt;
    }

    /**
     * update record in event reporter based on type and size
     */
    public static void recordStat(String eventName, Context context, int type, int size) {
        // A -1 from resolveTypeCode and a zero size both stop here.
        if (type > 0 && size > 0) {
            // On an unknown network, scaling returns -1, which the second size check then drops.
            size = scaleByNetworkType(context, size);
            // Tiny-data traffic is excluded here too, which covers callers that bypass
            // resolveTypeCode's own tiny-data check.
            if(size > 0 && type != ClientReportHelper.enumToCode(ReportChannel.UploadTinyData)) {
                // Each call reports a count of 1 and the scaled size under the given event name,
                // using the application context.
                PushEventReporter.getInstance(context.getApplicationContext()).reportTimedEvent(eventName, type, 1L, size);
            }
        }
    }

    /**
     * calculate traffic based on packet
     */
    public static void recordMessage(String eventName, Context context, ProtocolRecord record, MessageType messageType, int size) {
        int type = resolveTypeCode(record, messageType);
        recordStat(eventName, context, type, size);
    }

    /**
     * calculate traffic based on container
     *
     * @param size a non-positive value means the size is taken from the serialized container
     */
    public static void recordContainer(String eventName, Context context, PushMessage container, int size) {
        // A null context or container is skipped without logging.
        if (context == null || container == null) {
            return;
        }
        MessageType messageType = container.getMessageType();
        // A container without a message type is not recorded.
        if (messageType != null) {
            int type = getTypeCode(messageType);
            // recordBytes passes the packed length, so nothing is reserialized; a caller passing 0
            // gets the serialized length, and a failed serialization gives 0, which recordStat
            // drops.
            if(size <= 0) {
                byte[] rawbytes = NotificationFlags.serialize(container);
                if (rawbytes != null) {
                    size = rawbytes.length;
                } else {
                    size = 0;
                }
            }
            recordStat(eventName, context, type, size);
        }
    }

    /**
     * calculate traffic based on container bytes
     */
    public static void recordBytes(String eventName, Context context, byte[] packedBytes) {
        // Null or empty input returns before any parse is attempted.
        if (context == null || packedBytes == null || packedBytes.length <= 0) {
            return;
        }
        PushMessage container = new PushMessage();
        try {
            NotificationFlags.deserialize(container, packedBytes);
            // The length of the packed input is what gets reported, not the size of a reserialized
            // container.
            recordContainer(eventName, context, container, packedBytes.length);
        } catch (ProtocolException e) {
            // A parse failure is only logged at debug level, and nothing is recorded.
            Logger.debug("fail to convert bytes to container");
        }
    }
}
