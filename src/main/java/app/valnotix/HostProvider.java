/*
 * Builds api and stat host names that embed the app key in one of two domains. reset moves to the
 * next domain and wraps: 0 becomes 1, then 1 becomes 0. The index is static, so all instances
 * share it.
 */
package app.valnotix;

public class HostProvider implements TextSource {
    private static final String[] HOSTS = {
            "openinstall.com",
            "deepinstall.com"
    };
    private static int hostIndex = 0;

    @Override
    public void reset() {
        hostIndex = ++hostIndex % HOSTS.length;
    }

    @Override
    public String getLabel() {
        return "api2-" + AppRuntime.getInstance().getAppKey() + "." + HOSTS[hostIndex];
    }

    @Override
    public String getSummary() {
        return "stat2-" + AppRuntime.getInstance().getAppKey() + "." + HOSTS[hostIndex];
    }
}
