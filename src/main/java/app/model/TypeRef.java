package app.model;

/**
 * A type token: the class it stands for and the instance it was made from.
 */
public final class TypeRef<T> {
    public final T instance;
    public final Class<T> type;

    private TypeRef(T instance, Class<T> type) {
        this.instance = instance;
        this.type = type;
    }

    public static <T> TypeRef<T> of(T instance, Class<T> type) {
        return new TypeRef<>(instance, type);
    }
}
