package app.push2;

/**
 * Header of a list: the wire type of its elements and their count.
 */
public class ListDesc {
    public final byte elemType;
    public final int size;

    public ListDesc(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
