/*
 * A record whose fluent setters fill public fields that RecordFields reads, writes and compares
 * through fields(), values() and assign(). These three must list the fields in one same order,
 * with ids 1 to 6, and only id is checked as required.
 */
package pushcore;

import app.push2.FieldDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's command (MessageType.Command), such as setting an alias: id (1, required), appId,
 * command (a MiPushCommand value), params (list of strings), category, packageName; a field is set
 * when not null.
 */
public class CommandRequest extends RecordFields {
    /**
     * Each entry is a name, a wire type and an id, and entry i must carry id i+1 because reading
     * maps a field id to index id-1; params is type 15, a list of strings, and the others are type
     * 11, strings.
     */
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
        // The list is created on the first call, so params stays null, and is not written, until a
        // parameter is added.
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

    @Override
    FieldDesc[] fields() {
        return FIELDS;
    }

    @Override
    Object[] values() {
        return new Object[]{id, appId, command, params, category, packageName};
    }

    @Override
    @SuppressWarnings("unchecked")
    void assign(Object[] v) {
        // The casts follow FIELDS order, and a field that was not read stays null.
        id = (String) v[0];
        appId = (String) v[1];
        command = (String) v[2];
        params = (List<String>) v[3];
        category = (String) v[4];
        packageName = (String) v[5];
    }
}
