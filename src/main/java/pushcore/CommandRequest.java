package pushcore;

import app.push2.FieldDesc;
import app.push2.Protocol;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.StructDesc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app's command (MessageType.Command), such as setting an alias: id (1, required), appId,
 * command (a MiPushCommand value), params (list of strings), category, packageName; a field is set
 * when not null.
 */
public class CommandRequest implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("CommandRequest");
    private static final FieldDesc[] FIELDS = {
            new FieldDesc("id", (byte) 11, (short) 1),
            new FieldDesc("appId", (byte) 11, (short) 2),
            new FieldDesc("command", (byte) 11, (short) 3),
            new FieldDesc("params", (byte) 15, (short) 4),
            new FieldDesc("category", (byte) 11, (short) 5),
            new FieldDesc("packageName", (byte) 11, (short) 6)};
    public String id;
    public String appId;
    public String command;
    public List<String> params;
    public String category;
    public String packageName;

    public CommandRequest setId(String id) {
        this.id = id;
        return this;
    }

    public CommandRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommandRequest setCommand(String command) {
        this.command = command;
        return this;
    }

    public CommandRequest addParam(String param) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(param);
        return this;
    }

    public CommandRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    public CommandRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    private Object[] values() {
        return new Object[]{id, appId, command, params, category, packageName};
    }

    @Override
    @SuppressWarnings("unchecked")
    public void read(Protocol protocol) throws ProtocolException {
        Object[] v = RecordFields.read(protocol, FIELDS);
        id = (String) v[0];
        appId = (String) v[1];
        command = (String) v[2];
        params = (List<String>) v[3];
        category = (String) v[4];
        packageName = (String) v[5];
        RecordFields.validate("CommandRequest", FIELDS, v);
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        Object[] v = values();
        RecordFields.validate("CommandRequest", FIELDS, v);
        RecordFields.write(protocol, STRUCT_DESC, FIELDS, v);
    }

    @Override
    public int compareTo(Object object) {
        return RecordFields.compare(values(), ((CommandRequest) object).values());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof CommandRequest && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return RecordFields.toString("CommandRequest", FIELDS, values());
    }
}
