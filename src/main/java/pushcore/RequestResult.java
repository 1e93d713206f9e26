package pushcore;

import app.push2.FieldDesc;

import java.util.List;

/**
 * The push server's answer to a request, sent back with the request's MessageType: id (1, required,
 * the request's), appId, cmdName (of a command), errorCode (i64, 0 on success), reason, params (list
 * of strings: a command's or subscription's), category, regId (of a registration); a field is set
 * when not null.
 */
public class RequestResult extends RecordFields {
    private static final FieldDesc[] FIELDS = {
            new FieldDesc("id", (byte) 11, (short) 1),
            new FieldDesc("appId", (byte) 11, (short) 2),
            new FieldDesc("cmdName", (byte) 11, (short) 3),
            new FieldDesc("errorCode", (byte) 10, (short) 4),
            new FieldDesc("reason", (byte) 11, (short) 5),
            new FieldDesc("params", (byte) 15, (short) 6),
            new FieldDesc("category", (byte) 11, (short) 7),
            new FieldDesc("regId", (byte) 11, (short) 8)};
    public String id;
    public String appId;
    public String cmdName;
    public Long errorCode;
    public String reason;
    public List<String> params;
    public String category;
    public String regId;

    @Override
    FieldDesc[] fields() {
        return FIELDS;
    }

    @Override
    Object[] values() {
        return new Object[]{id, appId, cmdName, errorCode, reason, params, category, regId};
    }

    @Override
    @SuppressWarnings("unchecked")
    void assign(Object[] v) {
        id = (String) v[0];
        appId = (String) v[1];
        cmdName = (String) v[2];
        errorCode = (Long) v[3];
        reason = (String) v[4];
        params = (List<String>) v[5];
        category = (String) v[6];
        regId = (String) v[7];
    }
}
