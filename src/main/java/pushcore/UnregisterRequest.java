/*
 * Holds one unregister request as five nullable String fields with chaining setters. It supplies
 * the overridden fields(), values() and assign() views to RecordFields, and all three use the same
 * field order.
 */
package pushcore;

import app.push2.FieldDesc;

/**
 * An app's unregister request (MessageType.UnRegistration): id (1, required), appId, regId, appToken,
 * packageName; a field is set when not null.
 */
public class UnregisterRequest extends RecordFields {
    /**
     * Field numbers run 1 to 5 in array order; a descriptor's position here is the index its value
     * has in values() and assign().
     */
    private static final FieldDesc[] FIELDS = {
            new FieldDesc("id", (byte) 11, (short) 1),
            new FieldDesc("appId", (byte) 11, (short) 2),
            new FieldDesc("regId", (byte) 11, (short) 3),
            new FieldDesc("appToken", (byte) 11, (short) 4),
            new FieldDesc("packageName", (byte) 11, (short) 5)};
    public String id;
    public String appId;
    public String regId;
    public String appToken;
    public String packageName;

    public UnregisterRequest setId(String id) {
        this.id = id;
        return this;
    }

    public UnregisterRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public UnregisterRequest setRegId(String regId) {
        this.regId = regId;
        return this;
    }

    public UnregisterRequest setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public UnregisterRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    FieldDesc[] fields() {
        return FIELDS;
    }

    @Override
    Object[] values() {
        // Must list the fields in FIELDS order, one element per descriptor.
        return new Object[]{id, appId, regId, appToken, packageName};
    }

    @Override
    void assign(Object[] v) {
        // Needs at least 5 elements, each a String or null; another type throws
        // ClassCastException.
        id = (String) v[0];
        appId = (String) v[1];
        regId = (String) v[2];
        appToken = (String) v[3];
        packageName = (String) v[4];
    }
}
