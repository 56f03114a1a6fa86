/*
 * Declares a Quartz-based Axon event scheduler factory that uses the platform transaction manager.
 * Also declares a Quartz scheduler factory bean left at its default settings.
 */
package com.yn.channel.infrastructure.config;

import javax.sql.DataSource;

import org.axonframework.spring.eventhandling.scheduling.quartz.QuartzEventSchedulerFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;

public class EventSchedulerConfig {

	@Bean
	public QuartzEventSchedulerFactoryBean quartzEventSchedulerFactoryBean(PlatformTransactionManager manager) {
		QuartzEventSchedulerFactoryBean factoryBean = new QuartzEventSchedulerFactoryBean();
		// The transaction manager is used to run the publication of scheduled events inside a
		// transaction.
		factoryBean.setTransactionManager(manager);
		return factoryBean;
	}

	@Bean
	public SchedulerFactoryBean schedulerFactoryBean(DataSource dataSource, PlatformTransactionManager manager) {
		SchedulerFactoryBean schedulerFactoryBean = new SchedulerFactoryBean();
		return schedulerFactoryBean;
	}
}
