package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in (see MdidSdk): the callback that receives the id supplier.
 */
public interface IIdentifierListener {
    void onIdsReady(boolean supported, IdSupplier supplier);
}
