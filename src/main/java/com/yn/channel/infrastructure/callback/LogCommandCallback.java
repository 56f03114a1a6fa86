/*
 * Command callback that ignores successful results. On failure it logs the command message with
 * its cause, then rethrows the cause wrapped in an unchecked exception.
 */
package com.yn.channel.infrastructure.callback;

import com.yn.channel.common.util.LogUtils;

import org.axonframework.commandhandling.CommandCallback;
import org.axonframework.commandhandling.CommandMessage;
import org.axonframework.commandhandling.gateway.CommandGateway;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Description: 异步回调失败处理
 *
 */
public class LogCommandCallback implements CommandCallback {
	private static final Logger log = LoggerFactory.getLogger(LogCommandCallback.class);

	@Autowired
	private CommandGateway commandGateway;


	@Override
	public void onSuccess(CommandMessage commandMessage, Object result) {
	}

	@Override
	public void onFailure(CommandMessage commandMessage, Throwable cause) {
		LogUtils.error(commandMessage.toString(), cause);
		// Wrapping keeps the original throwable as the cause, so checked exceptions can leave this
		// callback method, which declares no exceptions.
		throw new RuntimeException(cause);
	}
}
