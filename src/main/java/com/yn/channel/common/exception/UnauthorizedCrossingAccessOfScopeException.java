/*
 * Unchecked exception thrown by BaseCommandHandler when a caller's channel or shop differs from
 * the aggregate's. The default message reports unauthorized cross-scope access.
 */
package com.yn.channel.common.exception;

/**
 * Description:  未授权的跨数据域权限
 *
 */

public class UnauthorizedCrossingAccessOfScopeException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "未授权的跨数据域访问";

    public UnauthorizedCrossingAccessOfScopeException() {
        super(DEFAULT_MESSAGE);
    }

    public UnauthorizedCrossingAccessOfScopeException(String message) {
        super(message);
    }
}
