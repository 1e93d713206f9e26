package app.push2;

/**
 * Network checks for code that holds no context: they use the one AppContextHolder keeps.
 */
public class NetworkUtils {

    /**
     * True when there is an active network; false before AppContextHolder has a context.
     */
    public static boolean isAvailable() {
        return HttpUtils.hasNetwork(AppContextHolder.getContext());
    }
}
