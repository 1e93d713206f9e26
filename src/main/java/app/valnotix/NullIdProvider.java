/*
 * IdProvider that always returns null, whatever context it is given.
 */
package app.valnotix;

import android.content.Context;

public class NullIdProvider implements IdProvider {
    @Override
    public String getId(Context context) {
        return null;
    }
}
