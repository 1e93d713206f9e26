package app.push2;

/**
 * Kinds of push messages. The order is part of the report codes: ClientReportHelper.enumToCode
 * gives 1001 + ordinal, and getValue() (ordinal + 1) maps to the same code through toReportCode.
 */
public enum MessageType {
    Registration,
    UnRegistration,
    Subscription,
    UnSubscription,
    SendMessage,
    AckMessage,
    SetConfig,
    ReportFeedback,
    MultiConnectionBroadcast,
    MultiConnectionResult,
    Notification,
    Command;

    public int getValue() {
        return ordinal() + 1;
    }
}
