/*
 * Identifies a listener by object identity plus a sub-key, for use as a hash key.
 */
package api.internal;

/**
 * Opaque object that is used to identify a listener by its reference and a sub-key.
 */
public final class ListenerKey<L> {
    private L listener;
    private String subKey;

    public ListenerKey(L listener, String subKey) {
        this.listener = listener;
        this.subKey = subKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof ListenerKey)) {
                return false;
            } else {
                ListenerKey key = (ListenerKey) other;
                // Listeners compare with ==, so two equal but distinct listener objects give
                // different keys; a null subKey would throw here and in hashCode.
                return this.listener == key.listener && this.subKey.equals(key.subKey);
            }
        }
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.listener) * 31 + this.subKey.hashCode();
    }
}
