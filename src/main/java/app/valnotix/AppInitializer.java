package app.valnotix;

/**
 * Holds the single instances the tasks and the statistics share: the client, the init gate, the
 * stats config, the saved state and the clipboard reader.
 */
public abstract class AppInitializer {
    private final AttributionClient client = new AttributionClient();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final StatsConfig statsConfig = new StatsConfig();
    private final InitGate initGate = new InitGate();
    private final PrefsStore prefsStore = new PrefsStore(statsConfig);
    private final ClipboardReader clipboardReader = new ClipboardReader();
    private ResultBase channelConfig;

    public AttributionClient getClient() {
        return client;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }

    public InitGate getInitGate() {
        return initGate;
    }

    public PrefsStore getPrefsStore() {
        return prefsStore;
    }

    ClipboardReader getClipboardReader() {
        return clipboardReader;
    }

    public synchronized ResultBase getChannelConfig() {
        if (channelConfig == null) {
            channelConfig = createChannelConfig();
        }
        return channelConfig;
    }

    protected abstract ResultBase createChannelConfig();
}
