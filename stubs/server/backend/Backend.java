// Backend stand-in: plays the call-status platform the app calls as http://www.*.example:8080/open/...
// (one state for every host name) and, on port 80, the third parties' plain-HTTP endpoints
// (China Telecom 189 setring and sendrandom, Tencent OAuth and /api/t/add, Sina OAuth and status
// update). Tests and the start runner use it in-process through the static methods below; main() runs
// it alone.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
	public static final int PLATFORM_PORT = 8080;
	public static final int THIRD_PARTY_PORT = 80;
	/** Voice messages a user gets on subscribing to the voice-message service. */
	public static final int START_BALANCE = 10;
	/** The preset status codes that have a prompt recording (the ones StartupTask writes). */
	static final Set<String> PRESETS = new LinkedHashSet<>();
	static {
		for (int i = 1; i <= 24; i++)
			PRESETS.add(String.format("%03d", i));
		for (int i = 41; i <= 46; i++)
			PRESETS.add(String.format("%03d", i));
	}

	/** One registered number and what the platform keeps for it. */
	private static final class User {
		final String number;
		final String token = UUID.randomUUID().toString().replace("-", "");
		String status = "000"; // "000": no status on
		String customId; // the custom status id its greeting is served under
		byte[] greeting;
		byte[] prompt; // the voice-message prompt ("留言" upload)
		boolean voicemail;
		int balance;
		final List<String[]> calls = new ArrayList<>(); // {caller, status, date}, not yet fetched
		final List<String[]> messages = new ArrayList<>(); // {caller, message id, date}, not yet fetched

		User(String number) {
			this.number = number;
		}

		boolean statusOn() {
			return !status.isEmpty() && !"000".equals(status);
		}
	}

	// ---- state, guarded by STATE ----
	private static final Object STATE = new Object();
	private static final Map<String, User> users = new LinkedHashMap<>(); // number -> user
	private static final Map<String, String> smsInbox = new HashMap<>(); // SMS text -> sender
	private static final Map<String, byte[]> voiceAudio = new HashMap<>(); // message id -> WAV
	private static int nextId;
	private static String version, apkName, versionInfo;
	private static boolean upgrade;
	private static String messageNo, messageText;
	private static final List<Map<String, String>> setringCalls = new ArrayList<>();
	private static final Map<String, String> rings = new HashMap<>(); // mdn -> ring id set
	private static final Map<String, String> randomCodes = new HashMap<>(); // mdn -> code sendrandom sent
	/** Stand-in rule: this ring (短信联系) is set only with the SMS verification code, else "0526". */
	public static final String CODE_RING = "810033105584";
	private static final List<String> tencentPosts = new ArrayList<>();
	private static final List<String> sinaPosts = new ArrayList<>();
	private static final Map<String, String[]> sinaRequestTokens = new HashMap<>(); // token -> {secret, verifier, callback}
	private static final Map<String, String[]> sinaAccessTokens = new HashMap<>(); // token -> {secret, user id}
	private static final Map<String, String[]> tencentRequestTokens = new HashMap<>(); // as Sina's
	private static final Map<String, String[]> tencentAccessTokens = new HashMap<>();
	static {
		reset();
	}

	private static Backend running;
	private final HttpServer platform;
	private final HttpServer thirdParty;
	private final ExecutorService pool;

	private Backend() throws IOException {
		// the address the hosts file gives the platform's name (127.0.0.1 in stubs/hosts)
		InetAddress loopback = InetAddress.getByName("www.server.example");
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		platform = HttpServer.create(new InetSocketAddress(loopback, PLATFORM_PORT), 0);
		try {
			thirdParty = HttpServer.create(new InetSocketAddress(loopback, THIRD_PARTY_PORT), 0);
		} catch (IOException e) {
			platform.stop(0);
			throw e;
		}
		platform.createContext("/", ex -> serve(ex, true));
		thirdParty.createContext("/", ex -> serve(ex, false));
		platform.setExecutor(pool);
		thirdParty.setExecutor(pool);
		platform.start();
		thirdParty.start();
	}

	// ================= in-process API (tests, start runner) =================

	/** Starts both servers unless they already run; returns the running instance. */
	public static synchronized Backend start() {
		if (running == null) {
			// built on a daemon thread, so the servers' own threads are daemons too and never keep
			// a test JVM alive
			Object[] made = new Object[1];
			Thread starter = new Thread(() -> {
				try {
					made[0] = new Backend();
				} catch (IOException e) {
					made[0] = e;
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (!(made[0] instanceof Backend))
				throw new UncheckedIOException("backend stand-in: cannot bind 127.0.0.1:" + PLATFORM_PORT + " and :"
						+ THIRD_PARTY_PORT, made[0] instanceof IOException ? (IOException) made[0] : new IOException("interrupted"));
			running = (Backend) made[0];
		}
		return running;
	}

	/** Stops the servers (the state stays until reset()). */
	public static synchronized void stop() {
		if (running != null) {
			running.platform.stop(0);
			running.thirdParty.stop(0);
			running.pool.shutdownNow();
			running = null;
		}
	}

	public static synchronized boolean isRunning() {
		return running != null;
	}

	/** Clears all state and puts back the default version and platform message. */
	public static void reset() {
		synchronized (STATE) {
			users.clear();
			smsInbox.clear();
			voiceAudio.clear();
			nextId = 1;
			version = "2.2.5";
			apkName = "callscene_2.2.5";
			versionInfo = "1.来电情景正式版\n2.修正已知问题";
			upgrade = false;
			messageNo = "1";
			messageText = "欢迎使用来电情景，通信状态我做主！";
			setringCalls.clear();
			rings.clear();
			randomCodes.clear();
			tencentPosts.clear();
			sinaPosts.clear();
			sinaRequestTokens.clear();
			sinaAccessTokens.clear();
			tencentRequestTokens.clear();
			tencentAccessTokens.clear();
		}
	}

	/** The newest version /open/version announces. */
	public static void setVersion(String newVersion, String newApkName, String info, boolean forceUpgrade) {
		synchronized (STATE) {
			version = newVersion;
			apkName = newApkName;
			versionInfo = info;
			upgrade = forceUpgrade;
		}
	}

	/** The platform message /open/message gives. */
	public static void setMessage(String number, String text) {
		synchronized (STATE) {
			messageNo = number;
			messageText = text;
		}
	}

	/** The carrier delivers an SMS sent by fromNumber to the platform (read by /open/registerUpgrade). */
	public static void smsArrived(String fromNumber, String text) {
		synchronized (STATE) {
			smsInbox.put(text.trim(), normalize(fromNumber));
		}
	}

	/**
	 * The carrier routes a call from caller to userNumber to the platform. When the user has a
	 * status on, a call record is queued, and a voice message too when the user subscribed and has
	 * balance left (the balance goes down by one). Returns whether a record was queued.
	 */
	public static boolean call(String caller, String userNumber) {
		synchronized (STATE) {
			User u = users.get(normalize(userNumber));
			if (u == null || !u.statusOn())
				return false;
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			u.calls.add(new String[] { caller, u.status, now });
			if (u.voicemail && u.balance > 0) {
				u.balance--;
				String id = String.valueOf(nextId++);
				// the caller's "message": a tone whose pitch follows the caller's number
				voiceAudio.put(id, Wav.tone(400 + Math.floorMod(caller.hashCode(), 400), 1500));
				u.messages.add(new String[] { caller, id, now });
			}
			return true;
		}
	}

	/** Registers number (as /open/register does) and returns its token. */
	public static String register(String number) {
		synchronized (STATE) {
			return user(normalize(number)).token;
		}
	}

	/** Sets a registered user's status as that user's own app would ("000" clears). */
	public static void setStatus(String number, String code) {
		synchronized (STATE) {
			user(normalize(number)).status = code;
		}
	}

	/** The user's token, or null when the number is not registered. */
	public static String token(String number) {
		return read(number, u -> u.token, null);
	}

	/** The user's current status code ("000" when none is on), or null when not registered. */
	public static String status(String number) {
		return read(number, u -> u.status, null);
	}

	/** The WAV the user uploaded as greeting, or null. */
	public static byte[] greeting(String number) {
		return read(number, u -> u.greeting, null);
	}

	/** The custom status id the greeting is served under (/open/resource value), or null. */
	public static String customId(String number) {
		return read(number, u -> u.customId, null);
	}

	public static boolean voicemailSubscribed(String number) {
		return read(number, u -> u.voicemail, false);
	}

	public static int voicemailBalance(String number) {
		return read(number, u -> u.balance, 0);
	}

	/** Call records queued for the user and not yet fetched. */
	public static int pendingCalls(String number) {
		return read(number, u -> u.calls.size(), 0);
	}

	/** Voice messages queued for the user and not yet fetched. */
	public static int pendingVoiceMessages(String number) {
		return read(number, u -> u.messages.size(), 0);
	}

	private static <T> T read(String number, Function<User, T> what, T unregistered) {
		synchronized (STATE) {
			User u = users.get(normalize(number));
			return u == null ? unregistered : what.apply(u);
		}
	}

	/** Every setring request received, oldest first: its parameters plus "res_code". */
	public static List<Map<String, String>> setringCalls() {
		synchronized (STATE) {
			return new ArrayList<>(setringCalls);
		}
	}

	/** ringID of the last setring request received, or null. */
	public static String lastRingId() {
		synchronized (STATE) {
			return setringCalls.isEmpty() ? null : setringCalls.get(setringCalls.size() - 1).get("ringID");
		}
	}

	/** mdn of the last setring request received, or null. */
	public static String lastRingMdn() {
		synchronized (STATE) {
			return setringCalls.isEmpty() ? null : setringCalls.get(setringCalls.size() - 1).get("mdn");
		}
	}

	/** The verification code sendrandom last sent to mdn, or null. */
	public static String randomCode(String mdn) {
		synchronized (STATE) {
			return randomCodes.get(mdn);
		}
	}

	/** The ring id 189 has set for mdn (successful setring calls only), or null. */
	public static String ringOf(String mdn) {
		synchronized (STATE) {
			return rings.get(mdn);
		}
	}

	/** The contents posted to Tencent /api/t/add and accepted, oldest first. */
	public static List<String> tencentPosts() {
		synchronized (STATE) {
			return new ArrayList<>(tencentPosts);
		}
	}

	/** The status texts posted to the Sina status update and accepted, oldest first (as received). */
	public static List<String> sinaPosts() {
		synchronized (STATE) {
			return new ArrayList<>(sinaPosts);
		}
	}

	/**
	 * What Sina's sign-in page does once the user allows access: the callback URL carrying the
	 * request token and its verifier (null for an unknown request token).
	 */
	public static String sinaAuthorize(String requestToken) {
		return authorize(sinaRequestTokens, requestToken);
	}

	/** The same for Tencent's sign-in page. */
	public static String tencentAuthorize(String requestToken) {
		return authorize(tencentRequestTokens, requestToken);
	}

	private static String authorize(Map<String, String[]> requestTokens, String requestToken) {
		synchronized (STATE) {
			String[] t = requestTokens.get(requestToken);
			if (t == null)
				return null;
			String callback = t[2].isEmpty() || "oob".equals(t[2]) ? "oob" : t[2];
			return callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + enc(requestToken)
					+ "&oauth_verifier=" + enc(t[1]);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in on 127.0.0.1:" + PLATFORM_PORT + " (platform) and :" + THIRD_PARTY_PORT
				+ " (189, Tencent, Sina)");
		Thread.currentThread().join();
	}

	// ================= HTTP =================

	private static void serve(HttpExchange ex, boolean isPlatform) {
		try {
			Req r = new Req(ex);
			if (isPlatform)
				servePlatform(r);
			else
				serveThirdParty(r);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// headers already sent
			}
		} finally {
			ex.close();
		}
	}

	private static void servePlatform(Req r) throws IOException {
		if (r.path.startsWith("/open/audio/")) {
			byte[] wav = audio(r.ex.getRequestURI().getRawPath().substring("/open/audio/".length()));
			if (wav == null)
				r.reply(404, "text/plain", "no such audio");
			else
				r.reply(200, "audio/wav", wav);
			return;
		}
		String host = r.header("Host").isEmpty() ? "www.server.example:" + PLATFORM_PORT : r.header("Host");
		String audioBase = "http://" + host + "/open/audio/";
		String reply;
		synchronized (STATE) {
			User u = byToken(r.value("token")); // null when unknown or empty
			switch (r.path) {
			case "/open/version":
				reply = ok(el("version", version) + el("uri", apkName) + el("versionInfo", versionInfo)
						+ el("upgrade", upgrade ? "1" : "0"));
				break;
			case "/open/message":
				reply = ok(el("version", messageNo) + el("versionInfo", messageText));
				break;
			case "/open/register": {
				String number = normalize(r.value("phonenum"));
				reply = number.length() < 3 ? FAIL : ok(el("token", user(number).token));
				break;
			}
			case "/open/registerUpgrade": {
				String sender = smsInbox.get(r.value("smstext").trim());
				reply = sender == null ? FAIL : ok(el("token", user(sender).token) + el("phoneNumber", sender));
				break;
			}
			case "/open/updateext": {
				String code = r.requestCode();
				if (u == null || code.isEmpty()) {
					reply = FAIL;
					break;
				}
				u.status = code;
				reply = ok(drainCalls(u));
				break;
			}
			case "/open/cdr":
				reply = u == null ? FAIL : ok(drainCalls(u));
				break;
			case "/open/voicemail": {
				if (u == null) {
					reply = FAIL;
					break;
				}
				StringBuilder items = new StringBuilder();
				for (String[] m : u.messages)
					items.append("<item>").append(el("number", m[0])).append(el("uri", audioBase + "vm/" + m[1] + ".wav"))
							.append(el("date", m[2])).append("</item>");
				u.messages.clear();
				reply = ok(items.toString());
				break;
			}
			case "/open/vmregister":
				if (u == null) {
					reply = FAIL;
					break;
				}
				if (!u.voicemail) {
					u.voicemail = true;
					u.balance = START_BALANCE;
				}
				reply = root("00", " balance=\"" + u.balance + "\"", "");
				break;
			case "/open/resource": {
				String value = r.value("value");
				if (PRESETS.contains(value))
					reply = ok(el("uri", audioBase + "prompt/" + value + ".wav"));
				else
					reply = greetingOwner(value) == null ? FAIL : ok(el("uri", audioBase + "greeting/" + enc(value) + ".wav"));
				break;
			}
			case "/open/upload": {
				Object[] file = r.files.get("file");
				if (u == null || file == null || ((byte[]) file[1]).length == 0) {
					reply = FAIL;
					break;
				}
				if ("留言".equals(r.value("name"))) {
					u.prompt = (byte[]) file[1];
					reply = ok("");
					break;
				}
				// the app names the file after the user's number: its stem is the custom status id
				String name = (String) file[0];
				name = name.replaceAll(".*[/\\\\]", "").replaceAll("\\.[^.]*$", "");
				u.customId = name.isEmpty() ? u.number : name;
				u.greeting = (byte[]) file[1];
				reply = ok("");
				break;
			}
			case "/open/status":
				reply = contactStatus(r, u);
				break;
			default:
				reply = "830".equals(r.requestCode()) ? contactStatus(r, u) : null;
			}
		}
		if (reply == null)
			r.reply(404, "text/plain", "not found");
		else
			r.reply(200, "text/xml; charset=utf-8", reply);
	}

	/** 830: one item per requested number that is registered, with its current status. */
	private static String contactStatus(Req r, User u) {
		if (u == null)
			return FAIL;
		StringBuilder items = new StringBuilder();
		for (String number : new LinkedHashSet<>(r.tags("number"))) {
			User contact = users.get(normalize(number));
			if (contact != null)
				items.append("<item>").append(el("number", number)).append(el("code", contact.status)).append("</item>");
		}
		return ok(items.toString());
	}

	private static String drainCalls(User u) {
		StringBuilder items = new StringBuilder();
		for (String[] c : u.calls)
			items.append("<item>").append(el("number", c[0])).append(el("code", c[1])).append(el("date", c[2]))
					.append("</item>");
		u.calls.clear();
		return items.toString();
	}

	private static User greetingOwner(String customId) {
		for (User u : users.values())
			if (u.greeting != null && customId.equals(u.customId))
				return u;
		return null;
	}

	/** prompt/CODE.wav, greeting/ID.wav or vm/N.wav. */
	private static byte[] audio(String name) {
		String[] parts = name.split("/", 2);
		if (parts.length < 2 || !parts[1].endsWith(".wav"))
			return null;
		String id = java.net.URLDecoder.decode(parts[1].substring(0, parts[1].length() - 4), StandardCharsets.UTF_8);
		synchronized (STATE) {
			switch (parts[0]) {
			case "prompt":
				return PRESETS.contains(id) ? Wav.tone(300 + 10 * Integer.parseInt(id), 800) : null;
			case "greeting": {
				User u = greetingOwner(id);
				return u == null ? null : u.greeting;
			}
			case "vm":
				return voiceAudio.get(id);
			default:
				return null;
			}
		}
	}

	private static void serveThirdParty(Req r) throws IOException {
		if (r.path.equals("/imusic/music/crbtservice/setring"))
			setring(r);
		else if (r.path.equals("/imusic/music/crbtservice/sendrandom"))
			sendrandom(r);
		else if (r.path.equals("/api/t/add"))
			tencentAdd(r);
		else if (r.path.startsWith("/oauth/"))
			oauth(r, r.path.substring(6), sinaRequestTokens, sinaAccessTokens);
		else if (r.path.startsWith("/cgi-bin/"))
			oauth(r, r.path.substring(8), tencentRequestTokens, tencentAccessTokens);
		else if (r.path.matches("/statuses/(update|upload)\\.(xml|json)"))
			sinaUpdate(r);
		else
			r.reply(404, "text/plain", "not found");
	}

	/** 189 imusic setring: sets ringID as mdn's ring-back tone (China Telecom numbers only, else "0101"). */
	private static void setring(Req r) throws IOException {
		String code, message;
		synchronized (STATE) {
			if (r.param("access_token").isEmpty()) {
				code = "1";
				message = "access_token无效";
			} else if (r.param("mdn").isEmpty() || r.param("ringID").isEmpty()) {
				code = "1";
				message = "参数错误";
			} else if (!r.param("mdn").matches("(133|149|153|17[37]|18[019]|19[0139])\\d{8}")) {
				code = "0101";
				message = "非电信用户，不能设置彩铃";
			} else if (CODE_RING.equals(r.param("ringID")) && !r.param("randomcode").equals(randomCodes.get(r.param("mdn")))) {
				code = "0526";
				message = r.param("randomcode").isEmpty() ? "请输入短信验证码" : "验证码错误";
			} else {
				code = "0";
				message = "成功";
				rings.put(r.param("mdn"), r.param("ringID"));
			}
			Map<String, String> received = new LinkedHashMap<>(r.params);
			received.put("res_code", code);
			setringCalls.add(received);
		}
		r.reply(200, "application/json;charset=UTF-8",
				"{\"BasicJTResponse\":{\"res_code\":\"" + code + "\",\"res_message\":\"" + message + "\"}}");
	}

	/** 189 imusic sendrandom: texts mdn a 6-digit code (the test delivers the SMS) and answers it as res_code. */
	private static void sendrandom(Req r) throws IOException {
		String code, message;
		synchronized (STATE) {
			if (r.param("access_token").isEmpty()) {
				code = "1";
				message = "access_token无效";
			} else {
				code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
				message = "成功";
				randomCodes.put(r.param("mdn"), code);
			}
		}
		r.reply(200, "application/json;charset=UTF-8",
				"{\"BasicJTResponse\":{\"res_code\":\"" + code + "\",\"res_message\":\"" + message + "\"}}");
	}

	/** Tencent t/add: publishes content for the signed-in user. */
	private static void tencentAdd(Req r) throws IOException {
		String content = r.param("content");
		int ret = 0, errcode = 0;
		String msg = "ok";
		long id = 0;
		synchronized (STATE) {
			if (!tencentAccessTokens.containsKey(r.param("oauth_token"))) {
				ret = 3;
				errcode = 3;
				msg = "access_token is missing";
			} else if (r.param("clientip").isEmpty()) {
				ret = 1;
				errcode = 1;
				msg = "clientip is missing";
			} else if (content.trim().isEmpty()) {
				ret = 1;
				errcode = 2;
				msg = "content is empty";
			} else if (content.codePointCount(0, content.length()) > 140) {
				ret = 4;
				errcode = 8;
				msg = "content too long";
			} else if (!tencentPosts.isEmpty() && tencentPosts.get(tencentPosts.size() - 1).equals(content)) {
				ret = 4;
				errcode = 13;
				msg = "repeated";
			} else {
				tencentPosts.add(content);
				id = 100000000L + nextId++;
			}
		}
		long time = System.currentTimeMillis() / 1000;
		if ("json".equals(r.param("format")))
			r.reply(200, "application/json;charset=UTF-8", "{\"ret\":" + ret + ",\"errcode\":" + errcode + ",\"msg\":\""
					+ msg + "\",\"data\":" + (ret == 0 ? "{\"id\":\"" + id + "\",\"time\":" + time + "}" : "null") + "}");
		else
			r.reply(200, "text/xml;charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><ret>" + ret
					+ "</ret><msg>" + msg + "</msg><errcode>" + errcode + "</errcode>"
					+ (ret == 0 ? "<data><id>" + id + "</id><time>" + time + "</time></data>" : "") + "</root>");
	}

	/**
	 * OAuth 1.0a of Sina (/oauth/...) and Tencent (/cgi-bin/...): request_token, authorize
	 * (redirects to the callback), access_token.
	 */
	private static void oauth(Req r, String step, Map<String, String[]> requestTokens,
			Map<String, String[]> accessTokens) throws IOException {
		String form = null, redirect = null;
		synchronized (STATE) {
			switch (step) {
			case "/request_token":
				if (!r.param("oauth_consumer_key").isEmpty()) {
					String token = random(), secret = random(), verifier = String.valueOf(100000 + nextId++);
					requestTokens.put(token, new String[] { secret, verifier, r.param("oauth_callback") });
					form = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
				}
				break;
			case "/authorize":
				redirect = authorize(requestTokens, r.param("oauth_token"));
				break;
			case "/access_token": {
				String[] t = requestTokens.get(r.param("oauth_token"));
				if (t != null && t[1].equals(r.param("oauth_verifier"))) {
					requestTokens.remove(r.param("oauth_token"));
					String token = random(), secret = random(), userId = String.valueOf(1000000000L + nextId++);
					accessTokens.put(token, new String[] { secret, userId });
					form = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + userId;
				}
				break;
			}
			default:
				r.reply(404, "text/plain", "not found");
				return;
			}
		}
		if (redirect != null && !redirect.startsWith("oob")) {
			r.ex.getResponseHeaders().set("Location", redirect);
			r.reply(302, "text/plain", "");
		} else if (redirect != null) {
			r.reply(200, "text/plain;charset=UTF-8", redirect.substring(redirect.indexOf('?') + 1));
		} else if (form != null) {
			r.reply(200, "text/plain;charset=UTF-8", form);
		} else {
			r.reply(401, "text/plain;charset=UTF-8", "error=invalid oauth request");
		}
	}

	/** Sina statuses/update (and upload, which adds a picture): publishes status. */
	private static void sinaUpdate(Req r) throws IOException {
		boolean json = r.path.endsWith(".json");
		String text = r.param("status");
		String[] account;
		long id = 0;
		synchronized (STATE) {
			account = sinaAccessTokens.get(r.param("oauth_token"));
			if (account != null && !text.isEmpty()) {
				sinaPosts.add(text);
				id = 3000000000L + nextId++;
			}
		}
		if (account == null) {
			r.reply(401, "text/plain;charset=UTF-8", "40109:Error: oauth_token is invalid");
			return;
		}
		if (text.isEmpty()) {
			r.reply(400, "text/plain;charset=UTF-8", "40025:Error: content is null!");
			return;
		}
		String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US).format(new Date());
		if (json)
			r.reply(200, "application/json;charset=UTF-8", "{\"created_at\":\"" + created + "\",\"id\":" + id
					+ ",\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
					+ "\",\"user\":{\"id\":" + account[1] + "}}");
		else
			r.reply(200, "text/xml;charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><status><created_at>"
					+ created + "</created_at><id>" + id + "</id><text>" + xmlEscape(text) + "</text><user><id>"
					+ account[1] + "</id></user></status>");
	}

	// ================= helpers =================

	private static final String FAIL = root("FF", "", "");

	private static String root(String code, String attrs, String inner) {
		return "<root responsecode=\"" + code + "\"" + attrs + ">" + inner + "</root>";
	}

	private static String ok(String inner) {
		return root("00", "", inner);
	}

	/**
	 * One element whose text survives the app's reading: the app turns each line break into a
	 * marker and then URL-decodes the whole body, so each line is XML-escaped and URL-encoded and
	 * the lines are joined by a bare line break.
	 */
	private static String el(String tag, String value) {
		StringBuilder sb = new StringBuilder("<" + tag + ">");
		String[] lines = (value == null ? "" : value).replace("\r", "").split("\n", -1);
		for (int i = 0; i < lines.length; i++)
			sb.append(i > 0 ? "\n" : "").append(enc(xmlEscape(lines[i])));
		return sb.append("</").append(tag).append(">").toString();
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String xmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
	}

	private static User byToken(String token) {
		for (User u : users.values())
			if (u.token.equals(token))
				return u;
		return null;
	}

	/** The user with this number, registered on first use. */
	private static User user(String number) {
		return users.computeIfAbsent(number, User::new);
	}

	/** Digits only, without a leading 86 country code: "+86 138-0013-8000" -> "13800138000". */
	static String normalize(String number) {
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
	}
}
