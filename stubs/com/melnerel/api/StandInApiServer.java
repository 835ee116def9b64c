/*
 * Stand-in for the maker's API servers behind com.melnerel.api.HttpTalker (the auth server and the
 * subscriptions "mobile api"), which can't be had: a small working server on 127.0.0.1 built on the
 * JDK's com.sun.net.httpserver. It speaks HTTPS with a self-signed certificate for 127.0.0.1,
 * because HttpTalker.post opens an HttpsURLConnection.
 *
 * Auth (POST, route in the "r" query parameter, form body, answers read by AuthHelper.AnswerParser):
 *   api/register   request_type=msisdn|imsi, body msisdn=...|imsi=...  new subscriber, issues a code;
 *                  an existing one gets error 1000 (AuthHelper then logs in)
 *   api/login      same parameters; a known subscriber gets a new code, others error 200
 *   api/verifyCode body code=... and msisdn=...|imsi=...; the issued code gives a new access_token,
 *                  any other code error 1500
 *   api/index      token=... in the query; a known token is answered with it under TOKEN, else 1700
 *   success: {"status":"success","data":{...}}  error: {"status":"error","error_code":N,"error_text":"..."}
 * Subscriptions (GET .../subscriptions/checkstatus|create|remove?access_token=...&bn=...):
 *   {"status":"success","data":{"status":"NONE|ACTIVE"}}, or {"status":"error","message":"..."}
 *   for an unknown token. It stands for a billing service, so it answers unpaid: create answers
 *   the number's status and leaves it as it was (NONE unless a test set it), remove sets NONE,
 *   checkstatus answers the kept status. Only a test's own setStatus(number, "ACTIVE") makes a
 *   number ACTIVE.
 *
 * No SMS is sent: codeFor(number) gives the code issued for a number (a test may hand it to the
 * app by typing it or in an SMS_RECEIVED broadcast). start() points HttpTalker at this server
 * through the system properties melnerel.api.authUrl and melnerel.api.subscriptionsUrl, and makes
 * HttpsURLConnection trust its certificate; stop() undoes both.
 */
package com.melnerel.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class StandInApiServer {

	/** PKCS12 keystore (password "standin") holding a self-signed EC certificate for 127.0.0.1. */
	private static final String KEYSTORE = "MIIEEgIBAzCCA7wGCSqGSIb3DQEHAaCCA60EggOpMIIDpTCCASwGCSqGSIb3DQEHAaCCAR0EggEZMIIBFTCCAREGCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQG4gOFHF56wZm5CB0jQTnEBogKvwICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEFezwmwfZTnzmK7sebybPjQEUBLR/n95CmYlqMGLDbYOO03rCbntzSSda7fXhDlYtxTLC0fK0FiVY6SU6jNNaa/f/lpmrMZgvGWZBoUsGLeh26+puDqtbIC9kI2PvN/UdULKMUIwHQYJKoZIhvcNAQkUMRAeDgBzAHQAYQBuAGQAaQBuMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTc0NDY4MDg1MTAwggJxBgkqhkiG9w0BBwagggJiMIICXgIBADCCAlcGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUA83Z4ZKu4TQSKAU5U6v7CSjX2b0CAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBBBqNxIwQoZI0aR/U1BHCEsgIIB4AhXnYbvw/eGPN+hqkoYFjZMZ0rHlxTsxHvG4BvTr5sPDWOjGpL3tloQxPsGFeHMhpd0mZaOP+6j6MmyJcBr9LMLAcjSkknzqmubpMxZBFX+gxJardfVVUa4+OSZzfOzI6it1Ul3/DNQBiKqXF7o1MMwLImDTbHHM+CSkGIC2+LRPn4pJcGBl4HLtmDguoFtWvcZmej590/sVo+9TNyBPjekC16kFAspS/N9I4PE6thOewGt1nFFeBy6uLZ4w699NVcxLq+rA/1L4JCElallCQjLKbLPC7+hN8zHzl+aO8ABBG3wc8soxv5dwt2lsXjPukz4pQkoUJBDwvnANR9r/uMOoGx4Ucvid62JWXjZ/trBD3YL+pxTh+NBnhuvq2UkCf05ZPDfnIPtBiL4pAEixBAnGlIh5vFMhlbmYPnXL8EE92+BVNln9mQnKL7k5EkKvHiCh0th9oSBQbyh0wJRNNd5YSruavc+gTXizVGGtWLx7XKMEJFtN6uT70TRIJdOvb1szAw93nk6SJjfcu2+7DbiL/yKsu47HWVqBDP1QwSMLqdqYgY3ELiE5Er3eJJ67o+QvQm8qZfYJsCMXoe379heRkdESt3+DCEbnBODu2i24qa6BHJvEt29MA6xo1KoJDBNMDEwDQYJYIZIAWUDBAIBBQAEIPggToNwhzCH9a+BFxahLgn0CBDNGVh94JHpLE3J61bXBBT3xXc7DN7FR5m9Yi4kQec+VkCiMgICJxA=";
	private static final char[] PASSWORD = "standin".toCharArray();

	private static class Subscriber {
		final String id;
		String code;
		Subscriber(String id) { this.id = id; }
	}

	private final Map<String, Subscriber> subscribers = new HashMap<>();
	private final Map<String, Subscriber> tokens = new HashMap<>();
	private final Map<String, String> subscriptions = new HashMap<>();
	private final Random random = new Random();

	private HttpsServer server;
	private ExecutorService executor;
	private SSLSocketFactory previousFactory;

	public static StandInApiServer start() throws Exception {
		StandInApiServer s = new StandInApiServer();
		s.open();
		return s;
	}

	private void open() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
		ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASSWORD);
		SSLContext serverSsl = SSLContext.getInstance("TLS", "SunJSSE");
		serverSsl.init(kmf.getKeyManagers(), null, null);

		KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
		trusted.load(null, null);
		Certificate cert = ks.getCertificate("standin");
		trusted.setCertificateEntry("standin", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(trusted);
		SSLContext clientSsl = SSLContext.getInstance("TLS", "SunJSSE");
		clientSsl.init(null, tmf.getTrustManagers(), null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverSsl));
		server.createContext("/auth/", this::auth);
		server.createContext("/subscriptions/", this::subscriptions);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StandInApiServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();

		String base = "https://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("melnerel.api.authUrl", base + "/auth/");
		System.setProperty("melnerel.api.subscriptionsUrl", base + "/subscriptions/");
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(clientSsl.getSocketFactory());
	}

	public void stop() {
		System.clearProperty("melnerel.api.authUrl");
		System.clearProperty("melnerel.api.subscriptionsUrl");
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		server.stop(0);
		executor.shutdownNow();
	}

	/** Sets a number's subscription status ("ACTIVE", "NONE" ...); only a test calls it. */
	public synchronized void setStatus(String number, String status) {
		subscriptions.put(number, status);
	}

	/** The code last issued for a number (msisdn or imsi), or null when none is pending. */
	public synchronized String codeFor(String number) {
		for (Subscriber s : subscribers.values()) {
			if (s.id.endsWith(":" + number)) return s.code;
		}
		return null;
	}

	// ---- auth server ----

	private void auth(HttpExchange ex) throws IOException {
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		String route = query.get("r");
		String answer;
		synchronized (this) {
			if ("api/register".equals(route)) {
				answer = register(query.get("request_type"), form);
			} else if ("api/login".equals(route)) {
				answer = login(query.get("request_type"), form);
			} else if ("api/verifyCode".equals(route)) {
				answer = verify(form);
			} else if ("api/index".equals(route)) {
				Subscriber s = tokens.get(query.get("token"));
				answer = s == null ? error(1700) : success("\"TOKEN\":" + quote(query.get("token")) + msisdnField(s));
			} else {
				answer = error(200);
			}
		}
		send(ex, answer);
	}

	private String register(String type, Map<String, String> form) {
		String key = key(type, form);
		if (key == null) return error("imsi".equals(type) ? 2000 : 500);
		if (subscribers.containsKey(key)) return error(1000);
		Subscriber s = new Subscriber(key);
		subscribers.put(key, s);
		issueCode(s);
		return success(msisdnField(s).replaceFirst("^,", ""));
	}

	private String login(String type, Map<String, String> form) {
		String key = key(type, form);
		Subscriber s = key == null ? null : subscribers.get(key);
		if (s == null) return error(200);
		issueCode(s);
		return success("");
	}

	private String verify(Map<String, String> form) {
		String key = form.containsKey("imsi") ? key("imsi", form) : key("msisdn", form);
		Subscriber s = key == null ? null : subscribers.get(key);
		if (s == null) return error(200);
		String code = form.get("code");
		if (s.code == null || !s.code.equals(code)) return error(1500);
		s.code = null;
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, s);
		return success("\"access_token\":" + quote(token) + msisdnField(s));
	}

	/** "msisdn:79031234567" or "imsi:250991234567890"; null for a missing or malformed value. */
	private static String key(String type, Map<String, String> form) {
		String value = type == null ? null : form.get(type);
		if (value == null) return null;
		if ("msisdn".equals(type) && value.matches("7\\d{10}")) return "msisdn:" + value;
		if ("imsi".equals(type) && value.matches("\\d{14,15}")) return "imsi:" + value;
		return null;
	}

	private void issueCode(Subscriber s) {
		s.code = String.valueOf(1000 + random.nextInt(9000));
	}

	private static String msisdnField(Subscriber s) {
		return s.id.startsWith("msisdn:") ? ",\"MSISDN\":" + quote(s.id.substring(7)) : "";
	}

	private static String success(String dataFields) {
		return "{\"status\":\"success\",\"data\":{" + dataFields + "}}";
	}

	private static String error(int code) {
		return "{\"status\":\"error\",\"error_code\":" + code + ",\"error_text\":" + quote(errorText(code)) + "}";
	}

	/** The texts the app itself gives these codes (AuthHelper.getErrorText). */
	private static String errorText(int code) {
		switch (code) {
			case 500: return "Неверный формат msisdn";
			case 1000: return "Пользователь уже существует";
			case 1500: return "Неверный код подтверждения";
			case 1700: return "Неверный токен";
			case 2000: return "Неверный формат imsi";
			default: return "Пользователь не найден";
		}
	}

	// ---- subscriptions server ----

	private void subscriptions(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		String answer;
		synchronized (this) {
			Subscriber s = tokens.get(query.get("access_token"));
			String bn = query.containsKey("bn") ? query.get("bn") : s == null ? null : s.id;
			if (s == null) {
				answer = "{\"status\":\"error\",\"message\":" + quote(errorText(1700)) + "}";
			} else if ("create".equals(action)) {
				// a billing stand-in answers unpaid: the app's own subscribe leaves the status as it was
				answer = status(subscriptions.getOrDefault(bn, "NONE"));
			} else if ("remove".equals(action)) {
				subscriptions.put(bn, "NONE");
				answer = status("NONE");
			} else if ("checkstatus".equals(action)) {
				answer = status(subscriptions.getOrDefault(bn, "NONE"));
			} else {
				answer = "{\"status\":\"error\",\"message\":\"unknown action\"}";
			}
		}
		send(ex, answer);
	}

	private static String status(String status) {
		return "{\"status\":\"success\",\"data\":{\"status\":" + quote(status) + "}}";
	}

	// ---- plumbing ----

	private static Map<String, String> parse(String encoded) {
		Map<String, String> map = new HashMap<>();
		if (encoded == null || encoded.isEmpty()) return map;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
