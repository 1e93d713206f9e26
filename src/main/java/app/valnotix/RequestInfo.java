package app.valnotix;

/**
 * One collected value: the request key it is sent under, the value, and a label for the log.
 */
public class RequestInfo {
    private final String label;
    private final String key;
    private final String value;

    public RequestInfo(String label, String key, String value) {
        this.label = label;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
