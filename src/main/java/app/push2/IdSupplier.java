package app.push2;

/**
 * A source of the device's OAID.
 */
interface IdSupplier {
    /**
     * Null when the source has no id.
     */
    String getOAID();

    boolean isSupported();
}
