package app.push2;

/**
 * What a DataCollectionItem holds; the kinds the stats jobs collect (storage, Wi-Fi, activity
 * times). The values are what goes on the wire.
 */
public enum CollectionType {
    Storage(1),
    Wifi(2),
    ActivityTS(3);

    private final int value;

    CollectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * null for a value no constant has.
     */
    public static CollectionType findByValue(int value) {
        for (CollectionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
