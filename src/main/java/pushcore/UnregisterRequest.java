package pushcore;

import app.push2.FieldDesc;
import app.push2.Protocol;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.StructDesc;

import java.io.Serializable;

/**
 * An app's unregister request (MessageType.UnRegistration): id (1, required), appId, regId, appToken,
 * packageName; a field is set when not null.
 */
public class UnregisterRequest implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("UnregisterRequest");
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

    private Object[] values() {
        return new Object[]{id, appId, regId, appToken, packageName};
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        Object[] v = RecordFields.read(protocol, FIELDS);
        id = (String) v[0];
        appId = (String) v[1];
        regId = (String) v[2];
        appToken = (String) v[3];
        packageName = (String) v[4];
        RecordFields.validate("UnregisterRequest", FIELDS, v);
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        Object[] v = values();
        RecordFields.validate("UnregisterRequest", FIELDS, v);
        RecordFields.write(protocol, STRUCT_DESC, FIELDS, v);
    }

    @Override
    public int compareTo(Object object) {
        return RecordFields.compare(values(), ((UnregisterRequest) object).values());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof UnregisterRequest && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return RecordFields.toString("UnregisterRequest", FIELDS, values());
    }
}
