/*
 * Holds one topic subscription as five nullable String fields with chaining setters. It supplies
 * the overridden fields(), values() and assign() views to RecordFields, and all three use the same
 * field order.
 */
package pushcore;

import app.push2.FieldDesc;

/**
 * An app's topic subscription (MessageType.Subscription): id (1, required), appId, topic,
 * packageName, category; a field is set when not null.
 */
public class SubscribeRequest extends RecordFields {
    /**
     * Field numbers run 1 to 5 in array order; a descriptor's position here is the index its value
     * has in values() and assign().
     */
    private static final FieldDesc[] FIELDS = {
            new FieldDesc("id", (byte) 11, (short) 1),
            new FieldDesc("appId", (byte) 11, (short) 2),
            new FieldDesc("topic", (byte) 11, (short) 3),
            new FieldDesc("packageName", (byte) 11, (short) 4),
            new FieldDesc("category", (byte) 11, (short) 5)};
    public String id;
    public String appId;
    public String topic;
    public String packageName;
    public String category;

    public SubscribeRequest setId(String id) {
        this.id = id;
        return this;
    }

    public SubscribeRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SubscribeRequest setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public SubscribeRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public SubscribeRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    FieldDesc[] fields() {
        return FIELDS;
    }

    @Override
    Object[] values() {
        // Must list the fields in FIELDS order, one element per descriptor.
        return new Object[]{id, appId, topic, packageName, category};
    }

    @Override
    void assign(Object[] v) {
        // Needs at least 5 elements, each a String or null; another type throws
        // ClassCastException.
        id = (String) v[0];
        appId = (String) v[1];
        topic = (String) v[2];
        packageName = (String) v[3];
        category = (String) v[4];
    }
}
