// Stand-in for the app's backend server (MklHttpClient.serverURL), which cannot be had here:
// a small HTTP server on a free loopback port that keeps its data in memory and answers each
// path the app calls from what it was sent and what it holds. Each area of the app registers
// its paths in its own class (LoginApi, ...).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
	/** One path's answer: a JSONObject (sent as JSON), a String (an HTML page) or a byte[] (an image). */
	public interface Route {
		Object answer(Map<String, String> params, byte[] body) throws Exception;
	}

	private static Backend running;
	private final HttpServer server;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	/** Accounts by user_id: each holds the profile fields that /user/login answers with. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	public final LoginApi login;
	public final CommunityApi community;
	public final HomeApi home;
	public final PublishApi publish;

	private Backend() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		login = new LoginApi(this);
		community = new CommunityApi(this);
		home = new HomeApi(this);
		publish = new PublishApi(this);
		IsRegistApi.register(this);
		new PkApi(this);
		new ReportApi(this);
		new MineApi(this);
		server.start();
	}

	/** Starts the one server of this process (once) and returns its address. */
	public static synchronized Backend start() throws Exception {
		if (running == null) {
			running = new Backend();
			System.out.println("backend stand-in at " + running.url());
		}
		return running;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public static JSONObject answer(int msg, String msginfo) {
		JSONObject object = new JSONObject();
		object.put("msg", msg);
		object.put("msginfo", msginfo);
		return object;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		byte[] reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			Route route = routes.get(exchange.getRequestURI().getPath());
			Object answer = route == null ? null : route.answer(params, body);
			if (answer == null) {
				status = 404;
				reply = new byte[0];
			} else if (answer instanceof byte[]) {
				type = "image/png";
				reply = (byte[]) answer;
			} else if (answer instanceof String) {
				type = "text/html; charset=utf-8";
				reply = ((String) answer).getBytes(StandardCharsets.UTF_8);
			} else {
				reply = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static void parse(String query, Map<String, String> params) throws Exception {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
