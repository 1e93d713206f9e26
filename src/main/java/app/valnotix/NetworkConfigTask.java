package app.valnotix;

import android.util.Pair;

/**
 * Fetches the app key's .dnc host config once and hands its api and stat hosts to the client.
 */
class NetworkConfigTask {
    private final AppInitializer services;
    private final StringTransform urls;

    NetworkConfigTask(AppInitializer services, StringTransform urls) {
        this.services = services;
        this.urls = urls;
    }

    void start() {
        ThreadPools.getSecondaryExecutor().execute(() -> {
            AttributionClient client = services.getClient();
            Result result = client.fetch(urls.transform(AppRuntime.getInstance().getAppKey()));
            if (result.isSuccess()) {
                Pair<String, String> hosts = ConfigParser.parsePair(result.getValue());
                client.setHosts(hosts.first, hosts.second);
            }
        });
    }
}
