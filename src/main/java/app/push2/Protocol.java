package app.push2;

import java.nio.ByteBuffer;

/**
 * Reads and writes record fields. Wire type codes, as FieldDesc, ListDesc and MapDesc carry them:
 * 0 end of struct, 2 bool, 8 i32, 10 i64, 11 string or binary, 12 struct, 13 map, 15 list.
 */
public abstract class Protocol {

    public abstract void writeStructBegin(StructDesc struct) throws ProtocolException;

    public abstract void writeStructEnd() throws ProtocolException;

    public abstract void writeFieldBegin(FieldDesc field) throws ProtocolException;

    public abstract void writeFieldEnd() throws ProtocolException;

    /**
     * Ends a struct's fields; read sees it as a field of type 0.
     */
    public abstract void writeFieldStop() throws ProtocolException;

    public abstract void writeMapBegin(MapDesc map) throws ProtocolException;

    public abstract void writeMapEnd() throws ProtocolException;

    public abstract void writeListBegin(ListDesc list) throws ProtocolException;

    public abstract void writeListEnd() throws ProtocolException;

    public abstract void writeBool(boolean value) throws ProtocolException;

    public abstract void writeI32(int value) throws ProtocolException;

    public abstract void writeI64(long value) throws ProtocolException;

    public abstract void writeString(String value) throws ProtocolException;

    /**
     * Writes the buffer's remaining bytes and leaves its position where it was.
     */
    public abstract void writeBinary(ByteBuffer value) throws ProtocolException;

    public abstract void readStructBegin() throws ProtocolException;

    public abstract void readStructEnd() throws ProtocolException;

    public abstract FieldDesc readFieldBegin() throws ProtocolException;

    public abstract void readFieldEnd() throws ProtocolException;

    public abstract MapDesc readMapBegin() throws ProtocolException;

    public abstract void readMapEnd() throws ProtocolException;

    public abstract ListDesc readListBegin() throws ProtocolException;

    public abstract void readListEnd() throws ProtocolException;

    public abstract boolean readBool() throws ProtocolException;

    public abstract int readI32() throws ProtocolException;

    public abstract long readI64() throws ProtocolException;

    public abstract String readString() throws ProtocolException;

    public abstract ByteBuffer readBinary() throws ProtocolException;
}
