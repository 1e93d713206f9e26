/*
 * Three optional fields are moved through a Protocol. write emits only the set ones, in id order,
 * followed by the stop marker. read accepts each id only with its expected type and skips
 * everything else, so a field that is unknown or has the wrong type leaves the member unchanged.
 * The static compare, also used by NotificationMessage, sorts unset values before set ones.
 */
package app.push2;

import java.io.Serializable;

/**
 * A message for a package, as NotificationFlags reads it and as PowerStatsHelper counts it: its
 * kind (messageType, id 1, i32 MessageType.getValue()), the target package (id 2, string) and the
 * message's meta info (id 3, struct; its extra may name a "channel_id"). A kind number that no
 * MessageType has reads as null.
 */
public class PushMessage implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("PushMessage");
    /**
     * Types 8, 11 and 12 are i32, string and struct; read checks each id against the same type.
     */
    private static final FieldDesc MESSAGE_TYPE_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 1);
    private static final FieldDesc PACKAGE_NAME_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 2);
    private static final FieldDesc META_INFO_FIELD_DESC = new FieldDesc("", (byte) 12, (short) 3);
    public MessageType messageType;
    public String packageName;
    public PushMetaInfo metaInfo;

    public MessageType getMessageType() {
        return this.messageType;
    }

    public PushMetaInfo getMetaInfo() {
        return this.metaInfo;
    }

    /**
     * By kind, then package, then meta info; an unset field first.
     */
    @Override
    public int compareTo(Object object) {
        // A non-PushMessage throws ClassCastException here; equals guards against that with
        // instanceof first.
        PushMessage other = (PushMessage) object;
        int result = compare(this.messageType, other.messageType);
        if (result == 0) {
            result = compare(this.packageName, other.packageName);
        }
        return result != 0 ? result : compare(this.metaInfo, other.metaInfo);
    }

    static int compare(Comparable a, Comparable b) {
        // Boolean.compare puts false before true, so null sorts before non-null: a null and b "x"
        // give -1, and two nulls give 0.
        int result = Boolean.compare(a != null, b != null);
        // compareObjects is reached only when both values are non-null.
        return result != 0 || a == null ? result : CompareUtil.compareObjects(a, b);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof PushMessage && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        // Constant, so it agrees with equals for any two messages that compareTo finds equal.
        return 0;
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            if (field.id == 1 && field.type == 8) {
                int value = protocol.readI32();
                // Value v maps to values()[v - 1], so 1 gives the first constant, while 0, a
                // negative number or one past the count gives null.
                this.messageType = value > 0 && value <= MessageType.values().length ? MessageType.values()[value - 1] : null;
            } else if (field.id == 2 && field.type == 11) {
                this.packageName = protocol.readString();
            } else if (field.id == 3 && field.type == 12) {
                // A fresh PushMetaInfo replaces any earlier one and reads its own struct up to its
                // stop marker, so nested fields never reach this loop.
                this.metaInfo = new PushMetaInfo();
                this.metaInfo.read(protocol);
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
        if (this.messageType != null) {
            protocol.writeFieldBegin(MESSAGE_TYPE_FIELD_DESC);
            // read maps this number back through values()[value - 1], so the kind survives a round
            // trip only when getValue() equals its position plus one.
            protocol.writeI32(this.messageType.getValue());
            protocol.writeFieldEnd();
        }
        if (this.packageName != null) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(this.packageName);
            protocol.writeFieldEnd();
        }
        if (this.metaInfo != null) {
            protocol.writeFieldBegin(META_INFO_FIELD_DESC);
            // The nested struct writes its own begin, fields and stop between this field's begin
            // and end.
            this.metaInfo.write(protocol);
            protocol.writeFieldEnd();
        }
        // This marker ends read's loop; without it, read would run on into the bytes that follow.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "PushMessage(messageType:" + this.messageType + ", packageName:" + this.packageName
                + ", metaInfo:" + this.metaInfo + ")";
    }
}
