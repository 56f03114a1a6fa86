/*
 * Spring calls setApplicationContext when it builds this component and the context is kept in a
 * static field, so static callers can read the application name afterwards.
 */
package com.yn.channel.infrastructure.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringUtils implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		SpringUtils.applicationContext = context;
	}

	//当前运行上下文的 spring.application.name
	public static String getApplicationName() {
		// The field is null until that callback runs, and getProperty returns null when the name
		// is unset.
		return applicationContext.getEnvironment().getProperty("spring.application.name");
	}
}
