package app.push2;

/**
 * Header of a map: the wire types of its keys and values and the number of entries.
 */
public class MapDesc {
    public final byte keyType;
    public final byte valueType;
    public final int size;

    public MapDesc(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
