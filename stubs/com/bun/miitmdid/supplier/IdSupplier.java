/*
 * Stand-in (see com.bun.miitmdid.core.MdidSdk): holds the id that the SDK read.
 */
package com.bun.miitmdid.supplier;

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
