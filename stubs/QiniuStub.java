/*
 * Stand-in for the Qiniu cloud storage that QiNiuFileUtils uploads to, which these machines cannot reach.
 * JDK only (com.sun.net.httpserver), on 127.0.0.1:
 * - HTTPS on 443 answers the SDK's bucket query (https://uc.qbox.me/v1/query) with this stand-in's upload address,
 *   under the self-signed certificate for uc.qbox.me in stubs/qiniu-uc.p12 (password changeit);
 * - HTTP on its own port (default 7202) takes form uploads (multipart fields token, key, crc32, file), checks the
 *   upload token's signature against its key pair and its bucket (401 otherwise), keeps the file in memory under
 *   its key, and serves it back by GET /<key>. Files over the SDK's 4 MB form limit (resumable upload) are not taken.
 * The key pair and bucket are those of application.yml's file.qiniu.*; set file.qiniu.domain to http://127.0.0.1:<port>/.
 * The client JVM reaches it with -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/qiniu-uc.p12
 * -Djavax.net.ssl.trustStorePassword=changeit.
 * Run from the project's root: java stubs/QiniuStub.java [upload port] [uc port]
 */

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QiniuStub {

	public static final String ACCESS_KEY = "channel-access-key";

	public static final String SECRET_KEY = "channel-secret-key";

	public static final String BUCKET = "channel";

	private static final Pattern SCOPE = Pattern.compile("\"scope\"\\s*:\\s*\"([^\"]*)\"");

	private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	private HttpServer upload;

	private HttpsServer uc;

	public static void main(String[] args) throws Exception {
		int uploadPort = args.length > 0 ? Integer.parseInt(args[0]) : 7202;
		int ucPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		start(uploadPort, ucPort);
		System.out.println("Qiniu stand-in: uploads on 127.0.0.1:" + uploadPort + ", uc on 127.0.0.1:" + ucPort);
	}

	public static QiniuStub start(int uploadPort, int ucPort) throws IOException, GeneralSecurityException {
		QiniuStub stub = new QiniuStub();
		String host = "http://127.0.0.1:" + uploadPort;
		stub.upload = HttpServer.create(new InetSocketAddress("127.0.0.1", uploadPort), 0);
		stub.upload.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					stub.store(exchange);
				} else {
					byte[] file = stub.files.get(exchange.getRequestURI().getPath().substring(1));
					answer(exchange, file == null ? 404 : 200, file == null ? "{\"error\":\"no such file\"}".getBytes() : file);
				}
			} finally {
				exchange.close();
			}
		});
		stub.uc = HttpsServer.create(new InetSocketAddress("127.0.0.1", ucPort), 0);
		stub.uc.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		String hosts = "{\"up\":[\"" + host + "\",\"" + host + "\",\"-H up.qiniu.com " + host + "\"],\"io\":[\"" + host + "\"]}";
		byte[] query = ("{\"ttl\":86400,\"http\":" + hosts + ",\"https\":" + hosts + "}").getBytes();
		stub.uc.createContext("/v1/query", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			answer(exchange, 200, query);
			exchange.close();
		});
		stub.upload.start();
		stub.uc.start();
		return stub;
	}

	public void stop() {
		upload.stop(0);
		uc.stop(0);
	}

	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/qiniu-uc.p12")) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void store(HttpExchange exchange) throws IOException {
		Map<String, byte[]> fields = parseMultipart(exchange);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
		String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : "";
		if (key == null || !fields.containsKey("file")) {
			answer(exchange, 400, "{\"error\":\"key and file are required\"}".getBytes());
		} else if (!validToken(token)) {
			answer(exchange, 401, "{\"error\":\"bad token\"}".getBytes());
		} else {
			byte[] file = fields.get("file");
			files.put(key, file);
			System.out.println("Qiniu stand-in stored " + key + " (" + file.length + " bytes)");
			answer(exchange, 200, ("{\"key\":\"" + key + "\",\"hash\":\"" + etag(file) + "\"}").getBytes());
		}
	}

	/** accessKey:urlsafeBase64(HMAC-SHA1(secretKey, encodedPolicy)):encodedPolicy, the policy's scope naming the bucket */
	private static boolean validToken(String token) {
		String[] parts = token.split(":");
		if (parts.length != 3 || !ACCESS_KEY.equals(parts[0])) {
			return false;
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
			Matcher scope = SCOPE.matcher(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
			return sign.equals(parts[1]) && scope.find() && BUCKET.equals(scope.group(1).split(":")[0]);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/** Qiniu's hash of a file under 4 MB: 0x16 and its SHA-1, URL-safe Base64 */
	private static String etag(byte[] file) {
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
			byte[] tag = new byte[sha1.length + 1];
			tag[0] = 0x16;
			System.arraycopy(sha1, 0, tag, 1, sha1.length);
			return Base64.getUrlEncoder().encodeToString(tag);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parts of a multipart/form-data body by field name; ISO-8859-1 keeps the bytes as they are. */
	private static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
		Map<String, byte[]> fields = new HashMap<>();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return fields;
		}
		String boundary = "--" + type.substring(at + 9).replace("\"", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		InputStream in = exchange.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		String body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = FIELD_NAME.matcher(part);
			if (end > 0 && name.find() && name.start() < end && part.endsWith("\r\n")) {
				fields.put(name.group(1), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
