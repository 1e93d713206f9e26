/*
 * Wraps one Bundle and forwards each typed put and get to it, so a command's fields can be copied
 * into an intent's extras and read back from them. The Bundle is shared rather than copied, so
 * writes through these methods show up in getBundle's result and in the bundle the caller passed
 * in.
 */
package push.client;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The fields of a command, kept in a Bundle so that they travel in an intent as they are.
 */
public final class CommandParams {
    private final Bundle bundle;

    /** A null bundle gives empty params. */
    public CommandParams(Bundle bundle) {
        // Substituting an empty Bundle lets every put and get run even when an intent carried no
        // extras.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return bundle.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    /**
     * No default is taken here, so a missing key reads as false, as Bundle.getBoolean gives.
     */
    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public void putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
    }

    public byte[] getByteArray(String key) {
        return bundle.getByteArray(key);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return bundle.getStringArrayList(key);
    }
}
