/*
 * Pins the password hash format and the shape of generated salts.
 */
package com.yn.channel.infrastructure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

public class PasswordUtilsTest {

	@Test
	public void hashIsBase64Sha512WithSaltAtFirstThird() throws Exception {
		// The salt goes in after the first third of the password: "password" has 8 characters, 8 /
		// 3 = 2, so "pa" + "SALT" + "ssword".
		byte[] digest = MessageDigest.getInstance("SHA-512").digest("paSALTssword".getBytes("UTF-8"));
		assertEquals(Base64.getEncoder().encodeToString(digest), PasswordUtils.getBase64SHAStr("password", "SALT"));
		// A one-letter change in the salt changes the hash.
		assertNotEquals(PasswordUtils.getBase64SHAStr("password", "SALT"), PasswordUtils.getBase64SHAStr("password", "SALS"));
	}

	@Test
	public void saltIsSixToNineAlphanumerics() {
		// A hundred draws check the letters and digits and the length range of 6 to 9.
		for (int i = 0; i < 100; i++) {
			String salt = PasswordUtils.generateSalt();
			assertTrue(salt, salt.matches("[A-Za-z0-9]{6,9}"));
		}
	}
}
