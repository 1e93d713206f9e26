package identity;

import android.content.Context;

import app.valnotix.OaidProvider;

/**
 * The device id the client reports: the OAID that the device's id service holds.
 */
public final class IdProvider {
    private final Context context;

    private IdProvider(Context context) {
        this.context = context;
    }

    /** A reader for the app's context; it holds nothing else, so each call makes one. */
    public static IdProvider getInstance(Context context) {
        return new IdProvider(context.getApplicationContext());
    }

    /** Null when the device has no id service or no id. */
    public String getId() {
        return new OaidProvider().getId(context);
    }
}
