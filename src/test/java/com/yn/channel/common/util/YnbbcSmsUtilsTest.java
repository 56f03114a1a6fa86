package com.yn.channel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;

import java.net.ServerSocket;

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
		assertTrue(code, code.matches("\\d{6}"));
		assertTrue(YnbbcSmsUtils.checkSmsVCode("13800000000", code));
		assertFalse(YnbbcSmsUtils.checkSmsVCode("13800000000", code.equals("000000") ? "000001" : "000000"));
		YnbbcSmsUtils.removeSmsVcode("13800000000");
		assertFalse(YnbbcSmsUtils.checkSmsVCode("13800000000", code));
		YnbbcSmsUtils.sendSms("13800000000", "你好 \"channel\"");
	}

	@Test
	public void refusedCallAndNoServerFailWithYnac202001() {
		try {
			YnbbcSmsUtils.sendSmsVcode(null);
			fail("a 400 answer is an error");
		} catch (YnacErrorException e) {
			assertEquals(YnacError.YNAC_202001, e.getError());
		}
		server.stop(0);
		try {
			YnbbcSmsUtils.sendSms("13800000000", "hello");
			fail("no server is an error");
		} catch (YnacErrorException e) {
			assertEquals(YnacError.YNAC_202001, e.getError());
		}
	}
}
