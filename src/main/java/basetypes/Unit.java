package basetypes;

/**
 * The type with one value, INSTANCE: the result of a block that gives nothing back.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "Unit";
    }
}
