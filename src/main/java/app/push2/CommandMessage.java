package app.push2;

import java.io.Serializable;

/**
 * A command sent to the push service, as PowerStatsHelper counts it: the command's name (id 1, string).
 */
public class CommandMessage implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("CommandMessage");
    private static final FieldDesc CMD_NAME_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    public String cmdName;

    public String getCommandName() {
        return this.cmdName;
    }

    @Override
    public int compareTo(Object object) {
        return PushMessage.compare(this.cmdName, ((CommandMessage) object).cmdName);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof CommandMessage && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            if (field.id == 1 && field.type == 11) {
                this.cmdName = protocol.readString();
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin(STRUCT_DESC);
        if (this.cmdName != null) {
            protocol.writeFieldBegin(CMD_NAME_FIELD_DESC);
            protocol.writeString(this.cmdName);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "CommandMessage(cmdName:" + this.cmdName + ")";
    }
}
