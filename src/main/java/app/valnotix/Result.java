/*
 * Holds an outcome that is either a success, carrying a string value and its ParsedValue, or a
 * failure, carrying a code and a message. The constructor used fixes success for good, and
 * failures leave value and parsed null.
 */
package app.valnotix;

public class Result {
    private final boolean success;
    private int code;
    private String message;
    private String value;
    private ParsedValue parsed;

    public Result(int code, String message) {
        this.success = false;
        this.code = code;
        this.message = message;
    }

    /**
     * Failures built from an exception use code 0 and take the exception's message, which can be
     * null.
     */
    public Result(Exception exception) {
        this.success = false;
        code = 0;
        message = exception.getMessage();
    }

    public Result(String value) {
        success = true;
        this.value = value;
        // Parses the value once, at construction, so getParsed returns the stored result.
        parsed = ParsedValue.parse(value);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public boolean isFailure() {
        return !success;
    }

    public ParsedValue getParsed() {
        return parsed;
    }
}
