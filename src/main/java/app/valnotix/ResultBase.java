package app.valnotix;

import functional.Supplier;

/**
 * Channel configuration: supplies its key-value storage and keeps the server's blocking flag.
 */
public abstract class ResultBase implements Supplier<Object> {
    private volatile boolean blocking;

    public KeyValueStorage getStorage() {
        return (KeyValueStorage) get();
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
