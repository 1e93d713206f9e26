package app.valnotix;

import android.content.Context;

/**
 * Result whose get returns a freshly created NullStorage on every call, through the overridable
 * createProvider.
 */
public class ProviderHolder extends ResultBase {

    private final Context context = AppRuntime.getInstance().getAppContext();

    public KeyValueStorage createProvider() {
        return new NullStorage();
    }

    @Override
    public Object get() {
        return createProvider();
    }
}
