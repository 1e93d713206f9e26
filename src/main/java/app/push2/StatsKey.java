package app.push2;

/**
 * Keys of the online config (com.xiaomi.push.service.OnlineConfig). The numbers are the keys the
 * push service's config messages carry.
 */
public enum StatsKey {
    UploadSwitch(1),
    UploadFrequency(2),
    StorageCollectionSwitch(3),
    StorageCollectionFrequency(4),
    ActivityTSSwitch(5),
    DataCollectionSwitch(6),
    OcVersionCheckFrequency(7),
    PerfUploadSwitch(8),
    PerfUploadFrequency(9),
    EventUploadNewSwitch(10),
    EventUploadFrequency(11),
    PowerStatsSwitch(12);

    private final int key;

    StatsKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return this.key;
    }
}
