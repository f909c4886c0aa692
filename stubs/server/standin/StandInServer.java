/*
 * Stand-in for the app's server (the server the GPS-tracker app talks to), written for this
 * project. An HTTP server on 127.0.0.1 that keeps everything in memory and answers the URLs that
 * meldevio.vvgps.ApiUrls builds with the JSON that util/ResponseParser reads, computed from what
 * earlier requests stored. Devices and app releases come from seed.txt beside this file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tests start it in-process with start(0) and point ApiUrls.server at getUrl(); main starts it
 * for the README's start command. Every reply is {"errorcode":0,...} or
 * {"errorcode":N,"errormsg":"..."}; a path it does not know gets 404.
 *
 * Requests that need a session carry the cookie "token=..." that the app builds from the login
 * reply's record.token. Each endpoint is one method, picked in dispatch by the path: the account
 * ones here, the others in the Area classes beside this file, one per group of screens.
 */
public class StandInServer {

	/** Default port, the one ApiUrls.server uses unless told otherwise. */
	public static final int DEFAULT_PORT = 8090;

	/** Seed file, relative to the project root unless the property vvgps.seed names another. */
	public static final String SEED = System.getProperty("vvgps.seed", "stubs/server/standin/seed.txt");

	private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(10001, "不认识的请求");
		MESSAGES.put(10003, "还没有登陆");
		MESSAGES.put(10004, "输入参数错误");
		MESSAGES.put(10005, "缺失必填参数");
		MESSAGES.put(20001, "登录账号或密码错误");
		MESSAGES.put(20002, "客户账号已存在");
		MESSAGES.put(20004, "客户id不存在");
		MESSAGES.put(20023, "没有数据");
		MESSAGES.put(20024, "没有满足条件的版本信息");
		MESSAGES.put(20030, "错误的旧密码");
		MESSAGES.put(20031, "验证码错误");
		MESSAGES.put(20049, "验证码不存在");
		MESSAGES.put(20050, "验证码已被使用");
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store;
	private final SmsGateway sms = new SmsGateway();
	private final List<Area> areas = new ArrayList<Area>();

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		areas.add(new MineApi(this));
		areas.add(new TraceApi(this));
		areas.add(new GeoApi(this));
		areas.add(new DeviceApi(this));
		areas.add(new CommandApi(this));
		areas.add(new SocialApi(this));
		areas.add(new FeedApi(this));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
	}

	/** Starts a server on port (0 picks a free one) with the default seed file. */
	public static StandInServer start(int port) throws IOException {
		return start(port, new File(SEED));
	}

	public static StandInServer start(int port, File seed) throws IOException {
		return new StandInServer(port, Store.load(seed));
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for ApiUrls.server. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code the server "sent" to phone, or null. */
	public String lastSmsCode(String phone) {
		return sms.lastCode(phone);
	}

	/** The data behind the replies, for tests that look at what requests stored. */
	public Store getStore() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer server = start(port);
		System.out.println("server stand-in listening on " + server.getUrl());
	}

	// ---------------------------------------------------------------- HTTP

	/** One request as the endpoints see it. */
	static class Request {
		final Map<String, String> query = new HashMap<String, String>();
		String token;
		String contentType;
		byte[] body;
		// set by an endpoint that answers a file instead of JSON
		byte[] replyBytes;
		String replyType;

		String get(String name) {
			return query.get(name);
		}
	}

	/** An endpoint's answer when the request cannot be served. */
	static class Failure extends Exception {
		final int code;

		Failure(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request();
			parseQuery(exchange.getRequestURI().getRawQuery(), request.query);
			request.token = readToken(exchange.getRequestHeaders().getFirst("Cookie"));
			request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			request.body = readAll(exchange.getRequestBody());

			int status = 200;
			String reply;
			synchronized (store) {
				try {
					reply = dispatch(exchange.getRequestURI().getPath(), request);
					if (reply == null) {
						status = 404;
						reply = error(10001);
					}
				} catch (Failure failure) {
					reply = error(failure.code);
				}
			}
			byte[] bytes = reply.getBytes("UTF-8");
			String type = "application/json; charset=utf-8";
			if (request.replyBytes != null) {
				bytes = request.replyBytes;
				type = request.replyType;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} finally {
			exchange.close();
		}
	}

	private static void parseQuery(String raw, Map<String, String> into) throws IOException {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	// "token=abc" out of a Cookie header that may hold several cookies
	private static String readToken(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			part = part.trim();
			if (part.startsWith("token=")) {
				return part.substring("token=".length());
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static String ok() {
		return Json.object().put("errorcode", 0).toString();
	}

	static String error(int code) {
		String message = MESSAGES.get(code);
		return Json.object().put("errorcode", code).put("errormsg", message != null ? message : "错误号 : " + code).toString();
	}

	static String required(Request request, String name) throws Failure {
		String value = request.get(name);
		if (value == null || value.length() == 0) {
			throw new Failure(10005);
		}
		return value;
	}

	Store.User sessionUser(Request request) throws Failure {
		Store.User user = request.token == null ? null : store.sessions.get(request.token);
		if (user == null) {
			throw new Failure(10003);
		}
		return user;
	}

	/** Picks the endpoint for path; null for a path it does not know. */
	private String dispatch(String path, Request request) throws Failure {
		if (path.equals("/api/user/regcode")) {
			return registerCode(request);
		} else if (path.equals("/api/user/register")) {
			return register(request);
		} else if (path.equals("/api/user/login")) {
			return login(request);
		} else if (path.equals("/api/user/resetcode")) {
			return resetCode(request);
		} else if (path.equals("/api/user/checkcode")) {
			return checkCode(request);
		} else if (path.equals("/api/user/resetpassword")) {
			return resetPassword(request);
		} else if (path.equals("/api/user/password")) {
			return changePassword(request);
		} else if (path.equals("/api/user/nickname")) {
			return nickname(request);
		} else if (path.equals("/api/user/bindphone")) {
			return bindPhone(request);
		} else if (path.equals("/api/user/hidden")) {
			return hidden(request);
		} else if (path.equals("/api/user/imtoken")) {
			return imToken(request);
		} else if (path.equals("/api/user/position")) {
			return position(request);
		} else if (path.equals("/api/app/version")) {
			return version(request);
		}
		for (Area area : areas) {
			String reply = area.dispatch(path, request);
			if (reply != null) {
				return reply;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 账号

	// 检查验证码, without using it up
	private void checkSmsCode(String purpose, String phone, String code) throws Failure {
		Store.SmsCode sent = store.getCode(purpose, phone);
		if (sent == null) {
			throw new Failure(20049);
		}
		if (sent.used) {
			throw new Failure(20050);
		}
		if (!sent.code.equals(code)) {
			throw new Failure(20031);
		}
	}

	// 注册验证码 → ParseErrorMessageResp
	private String registerCode(Request request) throws Failure {
		String phone = required(request, "phone");
		if (store.userByPhone(phone) != null) {
			throw new Failure(20002);
		}
		store.putCode("register", phone, sms.sendCode(phone));
		return ok();
	}

	// 注册 → ParseErrorMessageResp
	private String register(Request request) throws Failure {
		String phone = required(request, "phone");
		String password = required(request, "password");
		String code = required(request, "code");
		if (store.userByPhone(phone) != null || store.userByName(phone) != null) {
			throw new Failure(20002);
		}
		checkSmsCode("register", phone, code);
		store.getCode("register", phone).used = true;
		store.addUser(phone, password);
		return ok();
	}

	// 登录 → ParseLoginData
	private String login(Request request) throws Failure {
		String username = required(request, "username");
		String password = required(request, "password");
		Store.User user = store.userByName(username);
		if (user == null || !user.password.equals(password)) {
			throw new Failure(20001);
		}
		String token = store.openSession(user);
		Json record = Json.object()
				.put("customer_id", user.id)
				.put("username", user.username)
				.put("name", user.name)
				.put("phone", user.phone)
				.put("hidden", user.hidden)
				.put("portrait", user.portrait)
				.put("worldcover", user.worldCover)
				.put("newworldmsgnumber", FeedApi.unreadOf(store, user.id).size())
				.put("messageportrait", FeedApi.lastSenderPortrait(store, user.id))
				.put("token", token);
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}

	// 找回密码验证码, sent to the phone of the account → ParseGetVerifyResp
	private String resetCode(Request request) throws Failure {
		Store.User user = store.userByName(required(request, "username"));
		if (user == null) {
			throw new Failure(20004);
		}
		store.putCode("reset", user.phone, sms.sendCode(user.phone));
		return ok();
	}

	// 校验找回密码验证码 → ParseCheckVerifyResp
	private String checkCode(Request request) throws Failure {
		Store.User user = store.userByName(required(request, "username"));
		String code = required(request, "code");
		if (user == null) {
			throw new Failure(20004);
		}
		checkSmsCode("reset", user.phone, code);
		return ok();
	}

	// 用验证码设置新密码 → ParseUseVerifyResp
	private String resetPassword(Request request) throws Failure {
		Store.User user = store.userByName(required(request, "username"));
		String code = required(request, "code");
		String password = required(request, "password");
		if (user == null) {
			throw new Failure(20004);
		}
		checkSmsCode("reset", user.phone, code);
		store.getCode("reset", user.phone).used = true;
		user.password = password;
		return ok();
	}

	// 修改密码 → ParseEditPasswdResp
	private String changePassword(Request request) throws Failure {
		Store.User user = sessionUser(request);
		String oldPassword = required(request, "oldpassword");
		String newPassword = required(request, "newpassword");
		if (!user.password.equals(oldPassword)) {
			throw new Failure(20030);
		}
		user.password = newPassword;
		return ok();
	}

	// 修改昵称 → ParseEditNickNameResp
	private String nickname(Request request) throws Failure {
		Store.User user = sessionUser(request);
		user.name = required(request, "name");
		return ok();
	}

	// 绑定手机号 → ParseBindTelephoneResp
	private String bindPhone(Request request) throws Failure {
		Store.User user = sessionUser(request);
		String phone = required(request, "phone");
		Store.User holder = store.userByPhone(phone);
		if (holder != null && holder != user) {
			throw new Failure(20002);
		}
		user.phone = phone;
		return ok();
	}

	// 隐身/上线 (0/1); login replies with it as "hidden"
	private String hidden(Request request) throws Failure {
		Store.User user = sessionUser(request);
		String hidden = required(request, "hidden");
		if (!hidden.equals("0") && !hidden.equals("1")) {
			throw new Failure(10004);
		}
		user.hidden = Integer.parseInt(hidden);
		return ok();
	}

	// 融云token → ParseRongCloudTokenResp
	private String imToken(Request request) throws Failure {
		Store.User user = sessionUser(request);
		return Json.object().put("errorcode", 0).put("token", user.imToken).toString();
	}

	// 上报自己的位置 (LocationUploader)
	private String position(Request request) throws Failure {
		Store.User user = sessionUser(request);
		if (!String.valueOf(user.id).equals(required(request, "userid"))) {
			throw new Failure(10004);
		}
		try {
			double latitude = Double.parseDouble(required(request, "lat"));
			double longitude = Double.parseDouble(required(request, "lng"));
			int speed = Integer.parseInt(required(request, "speed"));
			int bearing = Integer.parseInt(required(request, "bearing"));
			user.latitude = latitude;
			user.longitude = longitude;
			user.speed = speed;
			user.bearing = bearing;
			user.positionTime = System.currentTimeMillis() / 1000;
		} catch (NumberFormatException e) {
			throw new Failure(10004);
		}
		return ok();
	}

	// 版本信息: the newest release → ParseVersionInfo
	private String version(Request request) throws Failure {
		Store.Release release = store.latestRelease();
		if (release == null) {
			throw new Failure(20024);
		}
		Json record = Json.object()
				.put("version", release.version)
				.put("download_url", "http://127.0.0.1:" + getPort() + "/download/" + release.file);
		return Json.object().put("errorcode", 0).put("record", record).toString();
	}
}
