package request;

/**
 * Request builders, one per argument shape. Each keeps its strings and registers itself in
 * RequestRegistry under its key; T is the type of the request's result.
 */
public class Request {

    /** What every builder keeps: the key it is registered under. */
    public static class Builder<T> {
        public final String key;

        Builder(String key) {
            this.key = key;
            RequestRegistry.register(this);
        }
    }

    public static class Args3Builder<T> extends Builder<T> {
        public final String controller;
        public final String action;

        public Args3Builder(String key, String controller, String action) {
            super(key);
            this.controller = controller;
            this.action = action;
        }
    }

    public static class Arg1Builder<T> extends Builder<T> {
        public Arg1Builder(String key) {
            super(key);
        }
    }

    public static class KeyBuilder<T> extends Builder<T> {
        public KeyBuilder(String key) {
            super(key);
        }
    }

    public static class NameBuilder<T> extends Builder<T> {
        public NameBuilder(String key) {
            super(key);
        }
    }
}
