/*
 * Holds one int key and an optional string value, and reads and writes them through a Protocol as
 * fields tagged with an id and a type byte.
 */
package app.push2;

import java.io.Serializable;

/**
 * One setting of a NormalConfig: key (id 1, i32, required on read, as the settings store keys
 * its values by int) and value (id 2, string). key is always written.
 */
public class ConfigItem implements ProtocolRecord, Serializable, Cloneable {
    private static final StructDesc STRUCT_DESC = new StructDesc("ConfigItem");
    /**
     * Type 8 is the i32 field and type 11 the string field; read accepts a field only when both
     * the id and the type match.
     */
    private static final FieldDesc KEY_FIELD_DESC = new FieldDesc("", (byte) 8, (short) 1);
    private static final FieldDesc VALUE_FIELD_DESC = new FieldDesc("", (byte) 11, (short) 2);
    public int key;
    public String value;

    /**
     * By key, then by value, an unset value first.
     */
    @Override
    public int compareTo(Object object) {
        ConfigItem other = (ConfigItem) object;
        int result = CompareUtil.compareInts(this.key, other.key);
        if (result == 0) {
            // Boolean.compare puts false first, so key 5 with no value sorts before key 5 with
            // value "a" (result -1).
            result = Boolean.compare(this.value != null, other.value != null);
        }
        // When this line is reached, either both values are null or both are set, so checking only
        // this.value is enough.
        if (result == 0 && this.value != null) {
            result = CompareUtil.compareStrings(this.value, other.value);
        }
        return result;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ConfigItem && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with the compareTo-based equals.
        return 0;
    }

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        boolean keyFound = false;
        protocol.readStructBegin();
        // Type 0 is the stop field. Unknown ids and known ids with a different type are skipped,
        // so data carrying extra fields still reads.
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            if (field.id == 1 && field.type == 8) {
                this.key = protocol.readI32();
                keyFound = true;
            } else if (field.id == 2 && field.type == 11) {
                this.value = protocol.readString();
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // The key's presence is checked only after the whole struct is read. Since key is a
        // primitive, a stored 0 and a missing field would look the same without this flag.
        if (!keyFound) {
            throw new MissingFieldException("Required field 'key' was not found in serialized data! Struct: " + toString());
        }
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin(STRUCT_DESC);
        protocol.writeFieldBegin(KEY_FIELD_DESC);
        protocol.writeI32(this.key);
        protocol.writeFieldEnd();
        // A null value is left out entirely, so reading it back leaves value null.
        if (this.value != null) {
            protocol.writeFieldBegin(VALUE_FIELD_DESC);
            protocol.writeString(this.value);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public String toString() {
        return "ConfigItem(key:" + this.key + ", value:" + this.value + ")";
    }
}
