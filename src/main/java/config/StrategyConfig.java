package config;

/**
 * Settings the push strategies share: the base URL of the push API server (for instance
 * "http://host:port/api"), to which the route names are appended.
 */
public class StrategyConfig {
    private final String apiBaseUrl;

    public StrategyConfig(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
