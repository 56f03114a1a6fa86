/*
 * Unchecked exception that keeps its YnacError for callers and builds its message from the error's
 * code and message, with optional detail text.
 */
package com.yn.supplier.external.api.exception;

/**
 * Description: 带错误码的业务异常
 *
 */

public class YnacErrorException extends RuntimeException {

    private final YnacError error;

    public YnacErrorException(YnacError error) {
        // The error must be non-null, since its getters run inside the super call.
        super(error.getCode() + ": " + error.getMessage());
        this.error = error;
    }

    public YnacErrorException(YnacError error, String detail) {
        // For example, YNAC_207003 with detail "x" yields "207003: 枚举值不存在: x".
        super(error.getCode() + ": " + error.getMessage() + ": " + detail);
        this.error = error;
    }

    public YnacError getError() {
        return error;
    }
}
