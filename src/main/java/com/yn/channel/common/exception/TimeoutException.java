/*
 * Unchecked exception for an operation that timed out. The no-argument form uses a default message
 * asking the user to refresh or check whether the resource already exists.
 */
package com.yn.channel.common.exception;

/**
 * Description: 超时错误
 *
 */

public class TimeoutException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "操作超时，请刷新或查阅资源是否已存在";

    public TimeoutException() {
        super(DEFAULT_MESSAGE);
    }

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
