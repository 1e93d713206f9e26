/*
 * Holds one register request as nullable public fields with setters that return this for chaining.
 * It supplies the overridden fields(), values() and assign() views of those fields to
 * RecordFields. All three follow one order: values() builds an array indexed like FIELDS, and
 * assign() reads back by those same indexes. The int-valued fields are boxed Integers, so an unset
 * one stays null. The setters take primitives, so a setter can set such a field but never clear it
 * back to null.
 */
package pushcore;

import app.push2.FieldDesc;

/**
 * An app's register request (MessageType.Registration): id (1, required), appId, token,
 * packageName, clientToken, appVersion, appVersionCode (i32), sdkVersion, sdkVersionCode (i32),
 * reason (i32, the RegisterReason's ordinal), account, deviceInfo, spaceId (i32); a field is set
 * when not null.
 */
public class RegisterRequest extends RecordFields {
    /**
     * Each descriptor pairs a field name with a type code and a field number. The numbers run 1 to
     * 13 in array order, and that array position is the index contract that values() and assign()
     * depend on.
     */
    private static final FieldDesc[] FIELDS = {
            new FieldDesc("id", (byte) 11, (short) 1),
            new FieldDesc("appId", (byte) 11, (short) 2),
            new FieldDesc("token", (byte) 11, (short) 3),
            new FieldDesc("packageName", (byte) 11, (short) 4),
            new FieldDesc("clientToken", (byte) 11, (short) 5),
            new FieldDesc("appVersion", (byte) 11, (short) 6),
            new FieldDesc("appVersionCode", (byte) 8, (short) 7),
            new FieldDesc("sdkVersion", (byte) 11, (short) 8),
            new FieldDesc("sdkVersionCode", (byte) 8, (short) 9),
            new FieldDesc("reason", (byte) 8, (short) 10),
            new FieldDesc("account", (byte) 11, (short) 11),
            new FieldDesc("deviceInfo", (byte) 11, (short) 12),
            new FieldDesc("spaceId", (byte) 8, (short) 13)};
    public String id;
    public String appId;
    public String token;
    public String packageName;
    public String clientToken;
    public String appVersion;
    public Integer appVersionCode;
    public String sdkVersion;
    public Integer sdkVersionCode;
    /**
     * Stores the RegisterReason ordinal, not the constant, so reordering that enum's constants
     * changes the stored number; with only Init, it is 0.
     */
    public Integer reason;
    public String account;
    public String deviceInfo;
    public Integer spaceId;

    public RegisterRequest setId(String id) {
        this.id = id;
        return this;
    }

    public RegisterRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public RegisterRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public RegisterRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public RegisterRequest setClientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public RegisterRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public RegisterRequest setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public RegisterRequest setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public RegisterRequest setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
        return this;
    }

    /**
     * A null reason throws NullPointerException at reason.ordinal(), whereas the String setters
     * accept null and leave the field unset.
     */
    public RegisterRequest setReason(RegisterReason reason) {
        this.reason = reason.ordinal();
        return this;
    }

    public RegisterRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public RegisterRequest setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public RegisterRequest setSpaceId(int spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    @Override
    FieldDesc[] fields() {
        return FIELDS;
    }

    @Override
    Object[] values() {
        // Element order must match FIELDS one to one: for example, index 6 is appVersionCode, 9 is
        // reason and 12 is spaceId, for 13 elements in all.
        return new Object[]{id, appId, token, packageName, clientToken, appVersion, appVersionCode, sdkVersion,
                sdkVersionCode, reason, account, deviceInfo, spaceId};
    }

    @Override
    void assign(Object[] v) {
        // Expects at least 13 elements in FIELDS order; an element of the wrong type throws
        // ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
        id = (String) v[0];
        appId = (String) v[1];
        token = (String) v[2];
        packageName = (String) v[3];
        clientToken = (String) v[4];
        appVersion = (String) v[5];
        appVersionCode = (Integer) v[6];
        sdkVersion = (String) v[7];
        sdkVersionCode = (Integer) v[8];
        reason = (Integer) v[9];
        account = (String) v[10];
        deviceInfo = (String) v[11];
        spaceId = (Integer) v[12];
    }
}
