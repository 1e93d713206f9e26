package app.valnotix;

/**
 * Listener the client tells of each call's outcome; it logs it.
 */
class EffectListener {
    void onResponse(String url, Result result) {
        if (Logger.enabled) {
            Logger.debug("%s -> %s", url, result.isSuccess() ? result.getValue() : result.getMessage());
        }
    }
}
