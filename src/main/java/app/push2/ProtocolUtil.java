/*
 * Lets record readers pass over fields they do not know by consuming exactly one value of a wire
 * type. It recurses into structs, maps and lists, so the read position lands on the next field.
 */
package app.push2;

public class ProtocolUtil {

    /**
     * Reads past one value of the given wire type (see Protocol), nested structs, lists and maps
     * included. An unknown type cannot be measured and fails.
     */
    public static void skip(Protocol protocol, byte type) throws ProtocolException {
        // Types 2, 8 and 10 read and discard one value; type 11 is read as binary, which also
        // covers strings.
        switch (type) {
            case 2:
                protocol.readBool();
                break;
            case 8:
                protocol.readI32();
                break;
            case 10:
                protocol.readI64();
                break;
            case 11:
                protocol.readBinary();
                break;
            case 12:
                protocol.readStructBegin();
                // A nested struct is skipped field by field up to its type-0 stop marker, the same
                // loop the record read methods use.
                for (FieldDesc field = protocol.readFieldBegin(); field.type != 0; field = protocol.readFieldBegin()) {
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;
            case 13:
                MapDesc map = protocol.readMapBegin();
                // Each entry skips a key and then a value, by the types readMapBegin gave; a size
                // of 0 reads nothing between begin and end.
                for (int i = 0; i < map.size; i++) {
                    skip(protocol, map.keyType);
                    skip(protocol, map.valueType);
                }
                protocol.readMapEnd();
                break;
            case 15:
                ListDesc list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                break;
            default:
                // The length of an unknown type is not known, so reading on would misalign every
                // later field.
                throw new ProtocolException("Unknown wire type " + type);
        }
    }
}
