/*
 * Stand-in for the SMS service that YnbbcSmsUtils calls, which these machines cannot reach.
 * JDK only (com.sun.net.httpserver), on 127.0.0.1. It sends no SMS: it prints each one it would send,
 * and keeps the verification codes it issues in memory, per system and mobile.
 * Run: java stubs/SmsStub.java [port]   (default 7201); point the client at it with -Dsms.http=http://127.0.0.1:<port>
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsStub {

	private static final Pattern JSON_FIELD = Pattern.compile("\"([^\"\\\\]*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private final Map<String, String> codes = new ConcurrentHashMap<>();

	private final Random random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7201;
		start(port);
		System.out.println("SMS stand-in listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		SmsStub stub = new SmsStub();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms/", exchange -> {
			try {
				stub.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = "POST".equals(exchange.getRequestMethod());
		Map<String, String> fields = post ? parseJson(read(exchange.getRequestBody()))
				: parseQuery(exchange.getRequestURI().getRawQuery());
		String mobile = fields.get("mobile");
		String system = fields.get("system");
		String key = system + ":" + mobile;
		if (isEmpty(mobile) || isEmpty(system)) {
			answer(exchange, 400, "mobile and system are required");
		} else if (!post && path.equals("/sms/send_vc")) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(key, code);
			System.out.println("SMS to " + mobile + " (" + system + "): verification code " + code);
			answer(exchange, 200, code);
		} else if (!post && path.equals("/sms/check")) {
			String code = fields.get("verificationCode");
			if (isEmpty(code)) {
				answer(exchange, 400, "verificationCode is required");
			} else {
				answer(exchange, 200, String.valueOf(code.equals(codes.get(key))));
			}
		} else if (post && path.equals("/sms/remove")) {
			codes.remove(key);
			answer(exchange, 200, "true");
		} else if (post && path.equals("/sms/send")) {
			String content = fields.get("content");
			if (isEmpty(content)) {
				answer(exchange, 400, "content is required");
			} else {
				System.out.println("SMS to " + mobile + " (" + system + "): " + content);
				answer(exchange, 200, "true");
			}
		} else {
			answer(exchange, 404, "no such call");
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> fields = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** The string fields of a flat JSON object, such as the client sends. */
	private static Map<String, String> parseJson(String json) {
		Map<String, String> fields = new HashMap<>();
		Matcher matcher = JSON_FIELD.matcher(json);
		while (matcher.find()) {
			fields.put(matcher.group(1), unescape(matcher.group(2)));
		}
		return fields;
	}

	private static String unescape(String value) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				c = value.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(value.substring(i + 1, i + 5), 16);
					i += 4;
				} else if (c == 'n') {
					c = '\n';
				} else if (c == 'r') {
					c = '\r';
				} else if (c == 't') {
					c = '\t';
				}
			}
			out.append(c);
		}
		return out.toString();
	}
}
