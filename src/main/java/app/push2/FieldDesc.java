package app.push2;

/**
 * Header of one record field: its wire type (see Protocol) and its id. Type 0 marks the end of a
 * struct.
 */
public class FieldDesc {
    public final String name;
    public final byte type;
    public final short id;

    public FieldDesc(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }
}
