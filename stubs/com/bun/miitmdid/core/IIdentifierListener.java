/*
 * Stand-in (see MdidSdk): the callback that receives the id supplier.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void onIdsReady(boolean supported, IdSupplier supplier);
}
