package stdlib;

import functions.Initializer;

/**
 * A value made on first access by its Initializer, once, even when threads race for it.
 */
public final class FacadeInstance<T> {
    private Initializer<T> initializer;
    private T value;

    FacadeInstance(Initializer<T> initializer) {
        this.initializer = initializer;
    }

    public synchronized T get() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
