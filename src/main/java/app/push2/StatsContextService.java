/*
 * BaseService subclass that only passes its Context to the base constructor.
 */
package app.push2;

import android.content.Context;

class StatsContextService extends BaseService {
    public StatsContextService(Context context) {
        super(context);
    }
}
