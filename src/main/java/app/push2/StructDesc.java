package app.push2;

/**
 * Names a record when it is written. The name is not put on the wire.
 */
public class StructDesc {
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
