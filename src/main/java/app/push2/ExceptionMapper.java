/*
 * Maps exceptions from GSLB lookup, connecting, binding and channel use to an ErrorCode plus an
 * optional description for statistics packets. Each mapper unwraps a ChannelException to its
 * wrapped exception when one is present. It then asks ExceptionCodeResolver for a numeric code and
 * chooses an ErrorCode from it. The description is the class's simple name, a colon and the
 * message, and it is kept only for catch-all codes where the code alone says little. Every mapper
 * rejects a null exception with the NullPointerException thrown by requireNonNull.
 */
package app.push2;

import java.net.UnknownHostException;
import java.util.Objects;

final class ExceptionMapper {
    static ErrorInfo mapGslbError(Exception exception) {
        checkNotNull(exception);
        Throwable throwable = exception;
        if (exception instanceof ChannelException && ((ChannelException)exception).getWrappedException() != null) {
            throwable = ((ChannelException)exception).getWrappedException();
        }
        ErrorInfo errorInfo = new ErrorInfo();
        String message = throwable.getMessage();
        // When a cause exists, its message replaces the outer message in the description.
        if (throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        String description = throwable.getClass().getSimpleName() + ":" + message;
        int exceptionCode = ExceptionCodeResolver.getErrorCode(throwable);
        // Resolved codes are offsets from GSLB_REQUEST_SUCCESS: a code of 5 asks fromValue for the
        // ErrorCode whose value is GSLB_REQUEST_SUCCESS plus 5.
        if (exceptionCode != 0) {
            errorInfo.code = ErrorCode.fromValue(ErrorCode.GSLB_REQUEST_SUCCESS.getValue() + exceptionCode);
        }
        // A zero code leaves code unset, as does a null from fromValue; both fall back to
        // GSLB_TCP_ERR_OTHER, which also keeps the description.
        if (errorInfo.code == null) {
            errorInfo.code = ErrorCode.GSLB_TCP_ERR_OTHER;
        }
        if (errorInfo.code == ErrorCode.GSLB_TCP_ERR_OTHER) {
            errorInfo.description = description;
        }
        return errorInfo;
    }

    private static void checkNotNull(Exception exception) {
        Objects.requireNonNull(exception);
    }

    static ErrorInfo mapConnectionError(Exception exception) {
        checkNotNull(exception);
        Throwable throwable = exception;
        if (exception instanceof ChannelException && ((ChannelException)exception).getWrappedException() != null) {
            throwable = ((ChannelException)exception).getWrappedException();
        }
        ErrorInfo errorInfo = new ErrorInfo();
        String message = throwable.getMessage();
        if (throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        int code = ExceptionCodeResolver.getErrorCode(throwable);
        String description = throwable.getClass().getSimpleName() + ":" + message;
        // Uses the same offset scheme from CONN_SUCCESS. Unlike the GSLB mapper, a zero code maps
        // straight to CONN_XMPP_ERR.
        if (code != 0) {
            errorInfo.code = ErrorCode.fromValue(ErrorCode.CONN_SUCCESS.getValue() + code);
            if (errorInfo.code == ErrorCode.CONN_BOSH_ERR) {
                // A BOSH error whose cause is an UnknownHostException gets its own, more specific
                // code.
                Throwable cause = throwable.getCause();
                if (cause != null && cause instanceof UnknownHostException) {
                    errorInfo.code = ErrorCode.CONN_BOSH_UNKNOWNHOST;
                }
            }
        } else {
            errorInfo.code = ErrorCode.CONN_XMPP_ERR;
        }
        // Only the catch-all connection codes carry the description.
        if (errorInfo.code == ErrorCode.CONN_TCP_ERR_OTHER || errorInfo.code == ErrorCode.CONN_XMPP_ERR || errorInfo.code == ErrorCode.CONN_BOSH_ERR) {
            errorInfo.description = description;
        }
        return errorInfo;
    }

    static ErrorInfo mapBindError(Exception exception) {
        checkNotNull(exception);
        Throwable throwable = exception;
        if (exception instanceof ChannelException && ((ChannelException)exception).getWrappedException() != null) {
            throwable = ((ChannelException)exception).getWrappedException();
        }
        ErrorInfo errorInfo = new ErrorInfo();
        String message = throwable.getMessage();
        if (throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        int code = ExceptionCodeResolver.getErrorCode(throwable);
        String description = throwable.getClass().getSimpleName() + ":" + message;
        // Here the resolved code is matched directly rather than as an offset. 199, 110, 109 and
        // 105 select TCP codes, 499 a BOSH code, and any other value, zero included, gives
        // BIND_XMPP_ERR.
        switch (code) {
            default: {
                errorInfo.code = ErrorCode.BIND_XMPP_ERR;
                break;
            }
            case 199: {
                errorInfo.code = ErrorCode.BIND_TCP_ERR;
                break;
            }
            case 110: {
                errorInfo.code = ErrorCode.BIND_TCP_BROKEN_PIPE;
                break;
            }
            case 109: {
                errorInfo.code = ErrorCode.BIND_TCP_CONNRESET;
                break;
            }
            case 105: {
                errorInfo.code = ErrorCode.BIND_TCP_READ_TIMEOUT;
                break;
            }
            case 499: {
                errorInfo.code = ErrorCode.BIND_BOSH_ERR;
                // The item-not-found case is recognised only by this fixed message prefix. The
                // message may come from the cause.
                if (message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorInfo.code = ErrorCode.BIND_BOSH_ITEM_NOT_FOUND;
                }
                break;
            }
        }
        // Specific TCP codes and the item-not-found code leave description null.
        if (errorInfo.code == ErrorCode.BIND_TCP_ERR || errorInfo.code == ErrorCode.BIND_XMPP_ERR || errorInfo.code == ErrorCode.BIND_BOSH_ERR) {
            errorInfo.description = description;
        }
        return errorInfo;
    }

    static ErrorInfo mapChannelError(Exception exception) {
        checkNotNull(exception);
        Throwable throwable = exception;
        if (exception instanceof ChannelException && ((ChannelException)exception).getWrappedException() != null) {
            throwable = ((ChannelException)exception).getWrappedException();
        }
        ErrorInfo errorInfo = new ErrorInfo();
        // Unlike the other mappers, this one keeps the outer throwable's own message even when it
        // has a cause.
        String message = throwable.getMessage();
        int code = ExceptionCodeResolver.getErrorCode(throwable);
        String description = throwable.getClass().getSimpleName() + ":" + message;
        // Uses the same direct matching as mapBindError, but yields CHANNEL codes. Unmatched
        // values, zero included, give CHANNEL_XMPPEXCEPTION.
        switch (code) {
            default: {
                errorInfo.code = ErrorCode.CHANNEL_XMPPEXCEPTION;
                break;
            }
            case 199: {
                errorInfo.code = ErrorCode.CHANNEL_TCP_ERR;
                break;
            }
            case 110: {
                errorInfo.code = ErrorCode.CHANNEL_TCP_BROKEN_PIPE;
                break;
            }
            case 109: {
                errorInfo.code = ErrorCode.CHANNEL_TCP_CONNRESET;
                break;
            }
            case 105: {
                errorInfo.code = ErrorCode.CHANNEL_TCP_READTIMEOUT;
                break;
            }
            case 499: {
                errorInfo.code = ErrorCode.CHANNEL_BOSH_EXCEPTION;
                if (message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    errorInfo.code = ErrorCode.CHANNEL_BOSH_ITEMNOTFIND;
                }
                break;
            }
        }
        if (errorInfo.code == ErrorCode.CHANNEL_TCP_ERR || errorInfo.code == ErrorCode.CHANNEL_XMPPEXCEPTION || errorInfo.code == ErrorCode.CHANNEL_BOSH_EXCEPTION) {
            errorInfo.description = description;
        }
        return errorInfo;
    }

    /**
     * Result holder for the mappers. description stays null unless a catch-all code was chosen.
     */
    static class ErrorInfo {
        ErrorCode code;
        String description;

        ErrorInfo() {
        }
    }

}
