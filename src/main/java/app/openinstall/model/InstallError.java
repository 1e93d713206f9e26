/*
 * Pairs an integer code with a message and builds both from an ErrorCode.ErrorType.
 */
package app.openinstall.model;

import android.text.TextUtils;

import app.valnotix.ErrorCode;

/**
 * 错误模型
 */
public final class InstallError {
    private int code;
    private String message;

    public InstallError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static InstallError fromErrorCode(ErrorCode.ErrorType errorType) {
        // A null type yields a null error rather than throwing.
        if (errorType == null) {
            return null;
        }
        String msg = errorType.message;
        // The detail is added only when it is non-empty. For example, a type with an empty detail
        // keeps its bare message, while a non-empty detail is appended after a full-width colon.
        if (!TextUtils.isEmpty(errorType.detail)) {
            msg += "：" + errorType.detail;
        }
        return new InstallError(errorType.code, msg);
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取错误信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 错误码为 -1、-4 或 -8 时视为可重试
     */
    public boolean isRetryable() {
        // Only these three codes return true, so any other code, including positive ones, is not
        // retryable.
        return getCode() == -1 || getCode() == -4 || getCode() == -8;
    }

    @Override
    public String toString() {
        return "Error {"
                + "code=" + code
                + ", msg='" + message + '\''
                + '}';
    }
}
