/*
 * Checks that LogUtils.warn writes under the calling class's logger. An appender attached only to
 * LogUtilsTest's Logback logger receives exactly that one line.
 */
package com.yn.channel.common.util;

import static org.junit.Assert.assertEquals;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class LogUtilsTest {

	@Test
	public void lineIsLoggedUnderTheCallersClass() {
		ListAppender<ILoggingEvent> appender = new ListAppender<>();
		// A Logback appender drops events until it is started.
		appender.start();
		((Logger) LoggerFactory.getLogger(LogUtilsTest.class)).addAppender(appender);
		LogUtils.warn("hello");
		assertEquals(1, appender.list.size());
		assertEquals("hello", appender.list.get(0).getFormattedMessage());
	}
}
