/*
 * Unchecked exception thrown by BaseCommandHandler when a caller's tenant differs from the
 * aggregate's. The default message reports unauthorized cross-tenant access.
 */
package com.yn.channel.common.exception;

/**
 * Description: 未授权跨租户权限
 *
 */

public class UnauthorizedCrossingAccessOfTenantException extends RuntimeException {

    private static final String DEFAULT_MESSAGE = "未授权的跨租户访问";

    public UnauthorizedCrossingAccessOfTenantException() {
        super(DEFAULT_MESSAGE);
    }

    public UnauthorizedCrossingAccessOfTenantException(String message) {
        super(message);
    }
}
