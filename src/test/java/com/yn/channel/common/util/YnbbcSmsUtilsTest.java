/*
 * Exercises YnbbcSmsUtils against an SmsStub HTTP server. The port is picked once per class and
 * passed in through the sms.http system property. Each test starts a fresh server, so codes issued
 * in one test are gone in the next. The tests cover the verification-code round trip, the mapping
 * of a 400 reply and of an unreachable server to YNAC_202001, and, using a hand-driven socket,
 * that every call closes its HTTP response.
 */
package com.yn.channel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SmsStub;

public class YnbbcSmsUtilsTest {

	private static int port;

	private HttpServer server;

	@BeforeClass
	public static void pointClientAtStandIn() throws Exception {
		// Port 0 makes the system choose a free port; closing the socket releases it so SmsStub
		// can bind it.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		System.setProperty("sms.http", "http://127.0.0.1:" + port);
	}

	@Before
	public void startStandIn() throws Exception {
		server = SmsStub.start(port);
	}

	@After
	public void stopStandIn() {
		server.stop(0);
	}

	@Test
	public void verificationCodeIsSentCheckedAndRemoved() {
		String code = YnbbcSmsUtils.sendSmsVcode("13800000000");
		// SmsStub issues codes formatted with %06d, so a small number such as 42 arrives as
		// 000042.
		assertTrue(code, code.matches("\\d{6}"));
		assertTrue(YnbbcSmsUtils.checkSmsVCode("13800000000", code));
		// The wrong code can never equal the real one: it is 000000, or 000001 when the real code
		// is 000000.
		assertFalse(YnbbcSmsUtils.checkSmsVCode("13800000000", code.equals("000000") ? "000001" : "000000"));
		YnbbcSmsUtils.removeSmsVcode("13800000000");
		// After removal SmsStub holds no code for this system and mobile, so even the right code
		// is rejected.
		assertFalse(YnbbcSmsUtils.checkSmsVCode("13800000000", code));
		// The content has quotes and non-ASCII text. This only checks that sending it raises no
		// exception.
		YnbbcSmsUtils.sendSms("13800000000", "你好 \"channel\"");
	}

	@Test
	public void refusedCallAndNoServerFailWithYnac202001() {
		try {
			// SmsStub answers 400 when mobile is absent, and the client reports that as
			// YNAC_202001.
			YnbbcSmsUtils.sendSmsVcode(null);
			fail("a 400 answer is an error");
		} catch (YnacErrorException e) {
			assertEquals(YnacError.YNAC_202001, e.getError());
		}
		// With the server stopped the connection is refused, which the client also reports as
		// YNAC_202001.
		server.stop(0);
		try {
			YnbbcSmsUtils.sendSms("13800000000", "hello");
			fail("no server is an error");
		} catch (YnacErrorException e) {
			assertEquals(YnacError.YNAC_202001, e.getError());
		}
	}

	@Test
	public void everyCallClosesItsResponse() throws Exception {
		// Stops SmsStub so a plain ServerSocket can take the same port and answer by hand.
		server.stop(0);
		try (ServerSocket listener = new ServerSocket(port)) {
			assertConnectionClosed(listener, "200 OK", () -> YnbbcSmsUtils.sendSms("13800000000", "hello"));
			assertConnectionClosed(listener, "200 OK", () -> YnbbcSmsUtils.removeSmsVcode("13800000000"));
			// Two calls get 200 and two get 400, so closing is checked on both the success and the
			// refusal path.
			assertConnectionClosed(listener, "400 Bad Request", () -> YnbbcSmsUtils.sendSmsVcode("13800000000"));
			assertConnectionClosed(listener, "400 Bad Request", () -> YnbbcSmsUtils.checkSmsVCode("13800000000", "0"));
		}
	}

	// answers one call with "Connection: close": the client closes the socket only once it closes the response
	private static void assertConnectionClosed(ServerSocket listener, String status, Runnable call) throws Exception {
		// The call runs on another thread, because it blocks until this thread writes the answer.
		CompletableFuture<Void> calling = CompletableFuture.runAsync(call);
		try (Socket socket = listener.accept()) {
			socket.setSoTimeout(5000);
			// Content-Length 4 matches the body "true".
			socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nConnection: close\r\nContent-Length: 4\r\n\r\ntrue").getBytes());
			InputStream in = socket.getInputStream();
			// read returns -1 only once the client has closed its side of the connection.
			while (in.read() != -1) {
				// the request; a SocketTimeoutException means the response was left open
			}
		}
		// Waits for the call to end and ignores its outcome, since a 400 may make it throw; only
		// the socket closing is under test.
		calling.exceptionally(e -> null).get();
	}
}
