/*
 * Stand-in for the device-id SDK that app.push2.OaidHelper loads by reflection. The device's id
 * comes from the system property "stubs.mdid.oaid"; with none set the supplier reports no
 * support and no id. InitSdk answers the listener at once.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        String oaid = System.getProperty("stubs.mdid.oaid");
        listener.onIdsReady(oaid != null, new IdSupplier(oaid));
        return 0;
    }
}
