/*
 * Request parameter under key "nosw" that is always ready and reads the serial number through a
 * SerialNumberReader.
 */
package app.valnotix;

import android.content.Context;

public class SerialNumberTask extends RequestParams {

    private final Context context;

    public SerialNumberTask(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    protected String getLabel() {
        return "gR";
    }

    @Override
    protected String getKey() {
        return "nosw";
    }

    @Override
    protected String getValue() {
        // A fresh reader is built on every call, so this task caches nothing between calls.
        SerialNumberReader reader = new SerialNumberReader();
        reader.setContext(context);
        return reader.getSerialNumber();
    }
}
