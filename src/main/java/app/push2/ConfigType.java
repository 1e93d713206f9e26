package app.push2;

/**
 * Which settings a NormalConfig carries: general service settings or the stats and upload
 * switches. The values are what goes on the wire.
 */
public enum ConfigType {
    Misc(1),
    Stats(2);

    private final int value;

    ConfigType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * null for a value no constant has.
     */
    public static ConfigType findByValue(int value) {
        for (ConfigType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
