package pushcore;

import app.push2.CompareUtil;
import app.push2.FieldDesc;
import app.push2.ListDesc;
import app.push2.MissingFieldException;
import app.push2.Protocol;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.ProtocolUtil;
import app.push2.StructDesc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading, writing and ordering of the request and result records, whose fields are strings
 * (type 11), i32 (8), i64 (10) or lists of strings (15), with ids 1 to n in the order of their
 * FieldDescs. A field is set when its value is not null; unset fields are not written. A record
 * gives its fields, its values in field order, and takes the values read; the id (field 1) is
 * required both ways. Records are named by their class.
 */
abstract class RecordFields implements ProtocolRecord, Serializable, Cloneable {
    abstract FieldDesc[] fields();

    abstract Object[] values();

    abstract void assign(Object[] values);

    @Override
    public void read(Protocol protocol) throws ProtocolException {
        Object[] values = read(protocol, fields());
        assign(values);
        validate(values);
    }

    @Override
    public void write(Protocol protocol) throws ProtocolException {
        Object[] values = values();
        validate(values);
        write(protocol, new StructDesc(getClass().getSimpleName()), fields(), values);
    }

    @Override
    public int compareTo(Object object) {
        return compare(values(), getClass().cast(object).values());
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object.getClass() == getClass() && compareTo(object) == 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        FieldDesc[] fields = fields();
        Object[] values = values();
        StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append('(');
        for (int i = 0; i < fields.length; i++) {
            if (values[i] != null) {
                builder.append(builder.charAt(builder.length() - 1) == '(' ? "" : ", ")
                        .append(fields[i].name).append(':').append(values[i]);
            }
        }
        return builder.append(')').toString();
    }

    private static void write(Protocol protocol, StructDesc struct, FieldDesc[] fields, Object[] values) throws ProtocolException {
        protocol.writeStructBegin(struct);
        for (int i = 0; i < fields.length; i++) {
            if (values[i] == null) {
                continue;
            }
            protocol.writeFieldBegin(fields[i]);
            if (fields[i].type == 8) {
                protocol.writeI32((Integer) values[i]);
            } else if (fields[i].type == 10) {
                protocol.writeI64((Long) values[i]);
            } else if (fields[i].type == 15) {
                List<?> list = (List<?>) values[i];
                protocol.writeListBegin(new ListDesc((byte) 11, list.size()));
                for (Object element : list) {
                    protocol.writeString((String) element);
                }
                protocol.writeListEnd();
            } else {
                protocol.writeString((String) values[i]);
            }
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /** The values by field; a field of an unknown id or of another type is skipped. */
    private static Object[] read(Protocol protocol, FieldDesc[] fields) throws ProtocolException {
        Object[] values = new Object[fields.length];
        protocol.readStructBegin();
        for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
            int i = field.id - 1;
            if (i < 0 || i >= fields.length || fields[i].type != field.type) {
                ProtocolUtil.skip(protocol, field.type);
            } else if (field.type == 8) {
                values[i] = protocol.readI32();
            } else if (field.type == 10) {
                values[i] = protocol.readI64();
            } else if (field.type == 15) {
                ListDesc desc = protocol.readListBegin();
                List<String> list = new ArrayList<>();
                for (int n = 0; n < desc.size; n++) {
                    list.add(protocol.readString());
                }
                protocol.readListEnd();
                values[i] = list;
            } else {
                values[i] = protocol.readString();
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        return values;
    }

    /** Field by field in id order, an unset value first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int compare(Object[] mine, Object[] theirs) {
        for (int i = 0; i < mine.length; i++) {
            int result = Boolean.compare(mine[i] != null, theirs[i] != null);
            if (result == 0 && mine[i] != null) {
                result = mine[i] instanceof List ? CompareUtil.compareLists((List) mine[i], (List) theirs[i])
                        : CompareUtil.compareObjects((Comparable) mine[i], (Comparable) theirs[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /** Throws unless the id (field 1) is set; the values are this record's. */
    private void validate(Object[] values) throws ProtocolException {
        if (values[0] == null) {
            throw new MissingFieldException("Required field 'id' was not present! Struct: " + this);
        }
    }
}
