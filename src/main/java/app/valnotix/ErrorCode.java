package app.valnotix;

/**
 * Outcome of a task: no error with the reply's data, or an {@link ErrorType}.
 */
public class ErrorCode {
    private final ErrorType error;
    private final String body;

    private ErrorCode(ErrorType error, String body) {
        this.error = error;
        this.body = body;
    }

    public static ErrorCode success() {
        return new ErrorCode(null, null);
    }

    /**
     * Success carrying the reply's data (the parameters JSON, or null when there are none).
     */
    public static ErrorCode success(String body) {
        return new ErrorCode(null, body);
    }

    /**
     * REQUEST_FAIL with the transport's message when the call did not get through, else
     * REQUEST_ERROR with the server's message.
     */
    public static ErrorCode fromResult(Result failure) {
        if (failure.isSuccess()) {
            return ErrorType.REQUEST_ERROR.create(failure.getParsed().getMessage());
        }
        return ErrorType.REQUEST_FAIL.create(failure.getMessage());
    }

    /**
     * Success with the reply's data for server status 0, else {@link #fromResult}.
     */
    public static ErrorCode fromReply(Result result) {
        if (result.isSuccess() && result.getParsed().getStatus() == 0) {
            return success(result.getParsed().getData());
        }
        return fromResult(result);
    }

    /**
     * Null on success.
     */
    public ErrorType getError() {
        return error;
    }

    public String getBody() {
        return body;
    }

    /**
     * An error kind; the shared constants carry no detail, withMessage(..).build() makes a copy
     * that does. Codes -1, -4 and -8 are the ones a caller may retry.
     */
    public static class ErrorType {
        public static final ErrorType REQUEST_FAIL = new ErrorType(-1, "网络请求失败", null);
        public static final ErrorType REQUEST_ERROR = new ErrorType(-2, "请求错误", null);
        public static final ErrorType INIT_ERROR = new ErrorType(-3, "初始化失败", null);
        public static final ErrorType REQUEST_TIMEOUT = new ErrorType(-4, "请求超时", null);
        public static final ErrorType INVALID_INTENT = new ErrorType(-7, "无效的 Intent", null);
        public static final ErrorType NOT_INIT = new ErrorType(-8, "未初始化", null);

        public final int code;
        public final String message;
        public final String detail;

        private ErrorType(int code, String message, String detail) {
            this.code = code;
            this.message = message;
            this.detail = detail;
        }

        public void report() {
            if (Logger.enabled) {
                Logger.error("%d %s %s", code, message, detail == null ? "" : detail);
            }
        }

        public ErrorCode create() {
            return new ErrorCode(this, null);
        }

        public ErrorCode create(String detail) {
            return new ErrorCode(withMessage(detail).build(), null);
        }

        public Builder withMessage(String detail) {
            return new Builder(this, detail);
        }

        public static class Builder {
            private final ErrorType type;
            private final String detail;

            Builder(ErrorType type, String detail) {
                this.type = type;
                this.detail = detail;
            }

            public ErrorType build() {
                return new ErrorType(type.code, type.message, detail);
            }
        }
    }
}
