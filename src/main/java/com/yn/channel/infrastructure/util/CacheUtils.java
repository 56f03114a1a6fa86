/*
 * Looks up a named cache in the default JCache provider's default manager and creates it with a
 * default mutable configuration when it is missing.
 */
package com.yn.channel.infrastructure.util;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

public class CacheUtils {
	//从JCache提供者取得指定名称的缓存，没有时创建
	public static Cache<Object, Object> createCacheInstance(String name) {
		CacheManager cacheManager = Caching.getCachingProvider().getCacheManager();
		Cache<Object, Object> cache = cacheManager.getCache(name);
		// Checking first matters because createCache throws when a cache with that name already
		// exists.
		return cache != null ? cache : cacheManager.createCache(name, new MutableConfiguration<>());
	}
}
