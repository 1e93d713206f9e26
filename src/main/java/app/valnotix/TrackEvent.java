package app.valnotix;

import java.util.Map;

/**
 * A statistics event: 0 register, 1 foreground duration, 2 named event. Only the fields a kind
 * has are set, which is how a cached record tells its kind.
 */
public class TrackEvent {
    private final int type;
    private final String name;
    private final Long timestamp = System.currentTimeMillis();
    private final Long value;
    private final Map<String, String> params;
    private boolean reported;

    private TrackEvent(int type, String name, Long value, Map<String, String> params) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.params = params;
    }

    public static TrackEvent forRegister() {
        return new TrackEvent(0, null, null, null);
    }

    public static TrackEvent forDuration(long seconds) {
        return new TrackEvent(1, null, seconds, null);
    }

    public static TrackEvent forNamed(String name, long value, Map<String, String> params) {
        return new TrackEvent(2, name, value, params);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getValue() {
        return value;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A reported event is sent at once instead of waiting for the report period.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isReported() {
        return reported;
    }
}
