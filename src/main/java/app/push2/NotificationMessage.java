/*
 * Holds one optional string, the channel type, and moves it through a Protocol: write emits field
 * 1 only when it is set and then the stop marker, and read takes field 1 only when it comes as a
 * string, skipping any other field. Ordering and equality go through PushMessage.compare.
 */
package app.push2;

import java.io.Serializable;

/**
 * A notification message as PowerStatsHelper counts it: its channel type (id 1, string).
 */
public class NotificationMessage implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("NotificationMessage");
    /**
     * Type 11 is string and 1 is the field id; read checks the same pair, so a field 1 arriving
     * with another type is skipped, not read.
     */
    private static final FieldDesc TYPE_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    public String type;

    @Override
    public int compareTo(Object object) {
        // An unset type sorts before a set one, and two unset types compare equal.
        return PushMessage.compare(this.type, ((NotificationMessage) object).type);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof NotificationMessage && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        // Constant, so it agrees with equals for any two records that compareTo finds equal.
        return 0;
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            if (field.id == 1 && field.type == 11) {
                this.type = protocol.readString();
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
        // With no type, no field is written, and read then leaves type null.
        if (this.type != null) {
            protocol.writeFieldBegin(TYPE_FIELD_DESC);
            protocol.writeString(this.type);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "NotificationMessage(type:" + this.type + ")";
    }
}
