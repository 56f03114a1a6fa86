/*
 * Hashes a password mixed with a salt using SHA-512 and returns the result Base64-encoded, and
 * generates random alphanumeric salts.
 */
package com.yn.channel.infrastructure.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.tomcat.util.codec.binary.Base64;

public class PasswordUtils {
	public static final String ALGORITHM="SHA-512";
	public final static String CHARSET = "UTF-8";
	public static String getBase64SHAStr(String password, String salt) {
		//将salt插入到用户输入密码的三分之一处
		try {
			StringBuilder stringBuilder = new StringBuilder(64);
			char[] pwCharArray = password.toCharArray();
			// For a 10-character password, 10/3 = 3 characters come first, then the salt, then the
			// remaining 7 characters.
			stringBuilder.append(pwCharArray, 0, pwCharArray.length/3)
					.append(salt)
					.append(pwCharArray, pwCharArray.length/3, pwCharArray.length-pwCharArray.length/3);
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
			// The 64-byte SHA-512 digest encodes to an 88-character Base64 string; null is
			// returned only if the algorithm is unavailable.
			return Base64.encodeBase64String(digest.digest(stringBuilder.toString().getBytes()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	//生成随机盐，长度为6到9位
	public static String generateSalt() {
		return RandomStringUtils.randomAlphanumeric(6, 10);
	}
}
