package app.push2;

// Maps each MessageType constant to the case index used by switches over it.
class MessageTypeSwitchMap {
    /**
     * One slot per MessageType constant, indexed by ordinal. Slots never assigned stay 0, which no
     * case uses because indices start at 1.
     */
    static final int[] $SwitchMap$app$push2$MessageType = new int[MessageType.values().length];

    static {
        // Each entry has its own try, so a constant missing from MessageType at run time drops
        // only that entry. The rest are still mapped and class initialization completes.
        try {
            $SwitchMap$app$push2$MessageType[MessageType.Registration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.UnRegistration.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.Subscription.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.UnSubscription.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.SendMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.AckMessage.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.SetConfig.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.ReportFeedback.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.MultiConnectionBroadcast.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.MultiConnectionResult.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.Notification.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$push2$MessageType[MessageType.Command.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }

    MessageTypeSwitchMap() {
    }
}
