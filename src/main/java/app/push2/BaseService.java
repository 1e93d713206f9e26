package app.push2;

import android.content.Context;

/**
 * Base of the stats services: keeps the context they work in.
 */
class BaseService {
    protected final Context context;

    BaseService(Context context) {
        this.context = context;
    }
}
