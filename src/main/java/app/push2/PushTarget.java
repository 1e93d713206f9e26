/*
 * Reads, writes, orders and compares a target of three optional strings, of which userId alone is
 * required. read skips fields it does not know and then validates. write validates before anything
 * is written, so a target without a userId produces no partial output. equals, isEqualTo and
 * equalsTyped all go through compareTo.
 */
package app.push2;

import java.io.Serializable;

/**
 * The address a push action is meant for, in the parts of a "user@server/resource" id: userId
 * (id 1, string, required), server (id 2) and resource (id 3). A field is set when non-null.
 */
public class PushTarget implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("PushTarget");
    private static final FieldDesc USER_ID_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 1);
    private static final FieldDesc SERVER_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 2);
    private static final FieldDesc RESOURCE_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 3);
    public String userId;
    public String server;
    public String resource;

    /**
     * Unset sorts before set, field by field in id order.
     */
    @Override
    public int compareTo(Object object) {
        // A null argument or one of another class throws here, before any field is compared.
        PushTarget other = (PushTarget) object;
        String[] mine = {this.userId, this.server, this.resource};
        String[] theirs = {other.userId, other.server, other.resource};
        for (int i = 0; i < mine.length; i++) {
            // Boolean.compare(false, true) is negative, so a null userId against "a" returns a
            // negative value at once; when both sides are null the loop moves on to the next
            // field.
            int result = Boolean.compare(mine[i] != null, theirs[i] != null);
            if (result == 0 && mine[i] != null) {
                result = CompareUtil.compareStrings(mine[i], theirs[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    public boolean isEqualTo(PushTarget other) {
        return other != null && compareTo(other) == 0;
    }

    public boolean equalsTyped(PushTarget other) {
        return isEqualTo(other);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof already rejects null, so isEqualTo's own null check is not reached from here.
        return object instanceof PushTarget && isEqualTo((PushTarget) object);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public void validate() throws MissingFieldException {
        if (this.userId == null) {
            throw new MissingFieldException("Required field 'userId' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        protocol.readStructBegin();
        // Fields are read until one of type 0 ends the struct.
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            // A field of an unexpected type, or with an id outside 1 to 3, is skipped, so a record
            // that carries more fields still reads; a repeated id keeps its last value.
            if (field.type != 11 || field.id < 1 || field.id > 3) {
                ProtocolUtil.skip(protocol, field.type);
            } else if (field.id == 1) {
                this.userId = protocol.readString();
            } else if (field.id == 2) {
                this.server = protocol.readString();
            } else {
                this.resource = protocol.readString();
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // The whole struct has been consumed before this check, so a record without field 1 is
        // read to its end and then rejected.
        validate();
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        writeString(protocol, USER_ID_FIELD_DESC, this.userId);
        writeString(protocol, SERVER_FIELD_DESC, this.server);
        writeString(protocol, RESOURCE_FIELD_DESC, this.resource);
        // Null fields are left out, so reading the record back leaves them null.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    private static void writeString(Protocol protocol, FieldDesc field, String value) throws ProtocolException {
        if (value != null) {
            protocol.writeFieldBegin(field);
            protocol.writeString(value);
            protocol.writeFieldEnd();
        }
    }

    @Override
    public String toString() {
        return "PushTarget(userId:" + this.userId + ", server:" + this.server + ", resource:" + this.resource + ")";
    }
}
