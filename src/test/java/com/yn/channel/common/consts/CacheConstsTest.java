/*
 * Checks that each token cache key is its prefix, a colon and the given id.
 */
package com.yn.channel.common.consts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CacheConstsTest {

	@Test
	public void tokenKeys() {
		assertEquals("TOKEN_ADMIN:abc", CacheConsts.TOKEN_ADMIN("abc"));
		assertEquals("TOKEN_USER:abc", CacheConsts.TOKEN_USER("abc"));
	}
}
