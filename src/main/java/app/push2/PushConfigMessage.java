package app.push2;

/**
 * A config message of the push server (the NormalConfig a SYNC/CONF blob carries). Stats configs
 * hold online-config values (StatsKey numbers); other configs may hold the dot switch, the
 * seconds of connection-stats reporting the server asks for, under key DOT_SWITCH.
 */
public class PushConfigMessage extends NormalConfig {
    public static final int DOT_SWITCH = 1;

    public boolean hasDotSwitch() {
        return dotSwitch() != null;
    }

    /** The dot switch in seconds; 0 when absent or not a number. */
    public int getDotSwitch() {
        try {
            return Integer.parseInt(dotSwitch());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String dotSwitch() {
        if (getType() != ConfigType.Stats && configItems != null) {
            for (ConfigItem item : configItems) {
                if (item.key == DOT_SWITCH) {
                    return item.value;
                }
            }
        }
        return null;
    }
}
