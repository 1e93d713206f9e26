package app.push2;

/**
 * One request parameter: a name and its value (RequestSender adds them to the query).
 */
public class Param {
    private final String name;
    private final String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
