package app.push2;

/**
 * A message for a package, as NotificationFlags reads it: the target package and the message's
 * meta info (whose extra may name a "channel_id").
 */
public class PushMessage {
    public String packageName;
    public PushMetaInfo metaInfo;

    public PushMetaInfo getMetaInfo() {
        return this.metaInfo;
    }
}
