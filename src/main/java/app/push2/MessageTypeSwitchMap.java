/*
 * Builds a table from MessageType ordinals to fixed case numbers 1 through 12, filled once when
 * the class is initialized. The array is sized from the enum's constant count at run time, so
 * every ordinal fits; a slot whose constant is not assigned below stays 0, which matches none of
 * these cases.
 */
package app.push2;

// Maps each MessageType constant to the case index used by switches over it.
class MessageTypeSwitchMap {
    static final int[] CASE_INDEX = new int[MessageType.values().length];

    static {
        // Each assignment has its own try so that a constant missing at run time throws
        // NoSuchFieldError only for its line and the rest still get filled; for example, without
        // Command, slots for cases 1 to 11 are still set.
        try {
            CASE_INDEX[MessageType.Registration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.UnRegistration.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.Subscription.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.UnSubscription.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.SendMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.AckMessage.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.SetConfig.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.ReportFeedback.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.MultiConnectionBroadcast.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.MultiConnectionResult.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.Notification.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDEX[MessageType.Command.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }

    MessageTypeSwitchMap() {
    }
}
