/*
 * Registers an Axon cache adapter over a JCache instance named "cache". Also registers a factory
 * bean that provides Axon's Spring-aware aggregate snapshotter.
 */
package com.yn.channel.infrastructure.config;

import com.yn.channel.infrastructure.util.CacheUtils;

import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: cache
 *
 */
@Configuration
public class AxonConfig {
	@Bean
	public JCacheAdapter cacheAdapter() {
		return new JCacheAdapter(CacheUtils.createCacheInstance("cache"));
	}


    @Bean
    public SpringAggregateSnapshotterFactoryBean springAggregateSnapshotterFactoryBean() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

}
