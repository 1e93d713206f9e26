/*
 * Static shortcuts that each construct one of the Request builders from the given key and
 * arguments, plus a pass-through that clears the request registry.
 */
package app.factory;

import request.Request;
import request.RequestRegistry;

public class RequestFactory {

    public static Request.Args3Builder createWithArgs3(String key, String controller, String action) {
        return new Request.Args3Builder<>(key, controller, action);
    }

    public static Request.Arg1Builder createWithArg1(String key) {
        return new Request.Arg1Builder<>(key);
    }

    /**
     * Delegates entirely to RequestRegistry.clearAll.
     */
    public static void clearAll() {
        RequestRegistry.clearAll();
    }

    public static Request.KeyBuilder createWithKey(String key) {
        return new Request.KeyBuilder<>(key);
    }

    public static Request.NameBuilder createWithName(String key) {
        return new Request.NameBuilder<>(key);
    }
}
