/*
 * Uploads through QiNiuFileUtils to QiniuStub's two servers, started once for the class, and
 * fetches each returned URL to compare bytes. Both the multipart-file and file-path upload paths
 * are covered. A second test swaps QiNiuFileUtils' static auth for one with the right access key
 * but a wrong secret, and expects both paths to fail.
 */
package com.yn.channel.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qiniu.common.QiniuException;
import com.qiniu.util.Auth;
import com.yn.channel.AbstractContextTest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.StreamUtils;

import stubs.QiniuStub;

public class QiNiuFileUtilsTest extends AbstractContextTest {

	private static final String URL_PATTERN = "http://127\\.0\\.0\\.1:7202/[0-9a-f-]{36}\\.png";

	private static QiniuStub qiniu;

	/**
	 * 1024 bytes where (byte) i wraps, e.g. i = 200 gives -56, so every byte value appears four
	 * times. Any altered byte would break the comparison.
	 */
	private static byte[] bytes() {
		byte[] bytes = new byte[1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		return bytes;
	}

	@BeforeClass
	public static void startStandIn() throws Exception {
		// The upload port must match the 7202 in URL_PATTERN; 443 is where QiniuStub answers the
		// SDK's bucket query.
		qiniu = QiniuStub.start(7202, 443);
	}

	@AfterClass
	public static void stopStandIn() {
		qiniu.stop();
	}

	private static HttpURLConnection get(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	@Test
	public void uploadsAreServedAtTheReturnedUrl() throws Exception {
		String url = QiNiuFileUtils.upload(new MockMultipartFile("file", "logo.png", "image/png", bytes()));
		assertTrue(url, url.matches(URL_PATTERN));
		assertArrayEquals(bytes(), StreamUtils.copyToByteArray(get(url).getInputStream()));

		Path file = Files.createTempFile("logo", ".png");
		Files.write(file, "logo".getBytes());
		url = QiNiuFileUtils.upload(file.toString());
		assertTrue(url, url.matches(URL_PATTERN));
		assertArrayEquals("logo".getBytes(), StreamUtils.copyToByteArray(get(url).getInputStream()));
	}

	@Test
	public void tokenSignedWithAnotherSecretIsRefused() throws Exception {
		// Given a Class, setField writes the static field. The access key is valid but the
		// signature is not, so QiniuStub answers 401.
		ReflectionTestUtils.setField(QiNiuFileUtils.class, "auth", Auth.create(QiniuStub.ACCESS_KEY, "another-secret"));
		try {
			try {
				QiNiuFileUtils.upload(new MockMultipartFile("file", "logo.png", "image/png", bytes()));
				fail("a refused upload returns no URL");
			} catch (RuntimeException e) {
				// This passes once "bad token", the body of QiniuStub's 401 reply, appears in the
				// captured output.
				awaitOutput("bad token");
			}
			try {
				QiNiuFileUtils.upload(Files.createTempFile("logo", ".png").toString());
				fail("a refused upload returns no URL");
			} catch (RuntimeException e) {
				// The path-based upload surfaces the SDK's QiniuException as the cause of the
				// RuntimeException.
				assertTrue(e.getCause() instanceof QiniuException);
			}
		} finally {
			// Runs even if an assertion fails, so the wrong-secret auth does not carry over into
			// other tests in this JVM.
			ReflectionTestUtils.setField(QiNiuFileUtils.class, "auth", null);
		}
	}
}
