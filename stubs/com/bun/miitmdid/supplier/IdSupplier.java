package com.bun.miitmdid.supplier;

/**
 * Stand-in (see com.bun.miitmdid.core.MdidSdk): holds the id that the SDK read.
 */
public class IdSupplier {
    private final String oaid;

    public IdSupplier(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }

    public boolean isSupported() {
        return oaid != null;
    }

    public void shutDown() {
    }
}
