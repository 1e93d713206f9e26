package app.push2;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Classifies a connection error for ExceptionMapper: 105 read timeout, 109 connection reset,
 * 110 broken pipe, 199 any other socket or I/O error, 0 anything else. 499 (BOSH, an HTTP
 * transport) never comes up: the push connection here is a TCP socket only.
 */
final class ExceptionCodeResolver {
    static int getErrorCode(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return 105;
        }
        if (!(throwable instanceof IOException)) {
            return 0;
        }
        String message = String.valueOf(throwable.getMessage()).toLowerCase();
        if (message.contains("connection reset")) {
            return 109;
        }
        return message.contains("broken pipe") ? 110 : 199;
    }
}
