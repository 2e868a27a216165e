/*
 * Stands in for the app's own REST backend: a small HTTP server (JDK only, and Gson) serving every
 * URL of zallevio.es.constants.AppConstants relative to the base URL, answering from State, plus
 * the pictures, video pages and lyrics pages its answers point at.
 *
 * Start: BackendServer.start(port) in tests (reset() between tests, state() to look inside), or
 * main(): reads the port and path of the base_url string in res/values/strings.xml (or the file
 * given as the first argument) and listens on 127.0.0.1 there.
 */
package stub.backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	/** Rows per page of every list. */
	static final int PAGE = 10;

	private static BackendServer current;

	private final HttpServer http;
	private final ExecutorService pool;
	private final String basePath;
	private final List<Route> routes = new ArrayList<>();
	/** The base URL the app uses, e.g. http://127.0.0.1:18089/ */
	final String base;
	private State state = State.load();

	public static void main(String[] args) throws IOException {
		String file = args.length > 0 ? args[0] : "res/values/strings.xml";
		Matcher m = Pattern.compile("<string name=\"base_url\">\\s*([^<\\s]+)\\s*</string>")
				.matcher(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		if (!m.find()) throw new IllegalArgumentException("no base_url string in " + file);
		URI uri = URI.create(m.group(1));
		int port = uri.getPort() != -1 ? uri.getPort() : 80;
		BackendServer server = start(port, uri.getPath());
		System.out.println("Backend stand-in listening on " + server.base + " (base_url of " + file + ")");
	}

	/** Starts a server on 127.0.0.1:port serving the URLs under "/", stopping one started before. */
	public static BackendServer start(int port) {
		return start(port, "/");
	}

	public static synchronized BackendServer start(int port, String basePath) {
		if (current != null) current.stop();
		current = new BackendServer(port, basePath == null || basePath.isEmpty() ? "/" : basePath);
		return current;
	}

	private BackendServer(int port, String basePath) {
		this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
		}
		base = "http://127.0.0.1:" + port + this.basePath;
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		new UserApi(this).routes();
		new FriendApi(this).routes();
		new MessageApi(this).routes();
		new PostApi(this).routes();
		new GeneralApi(this).routes();
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	public synchronized void stop() {
		http.stop(0);
		pool.shutdownNow();
		if (current == this) current = null;
	}

	/** Back to the seed: every change since start is dropped. */
	public synchronized void reset() {
		state = State.load();
	}

	/** What the server now holds (read it while no request runs, e.g. after the looper idled). */
	public synchronized State state() {
		return state;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	// ---- routing -------------------------------------------------------------------------

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	private static class Route {
		final String method;
		final String[] parts;
		final Handler handler;

		Route(String method, String pattern, Handler handler) {
			this.method = method;
			this.parts = pattern.split("/", -1);
			this.handler = handler;
		}

		/** The {} segments of path if it matches, else null. */
		List<String> match(String method, String[] path) {
			if (this.method != null && !this.method.equals(method) || path.length != parts.length) return null;
			List<String> args = new ArrayList<>();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].equals("{}")) args.add(path[i]);
				else if (!parts[i].equals(path[i])) return null;
			}
			return args;
		}
	}

	/**
	 * Registers a handler for a path relative to the base URL, without the trailing slash; "{}"
	 * matches one segment. method null takes GET and POST. Earlier routes win.
	 */
	void route(String method, String pattern, Handler handler) {
		routes.add(new Route(method, pattern, handler));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!path.startsWith(basePath) && !(path + "/").equals(basePath)) {
				send(ex, 404, "text/plain", "not under " + basePath);
				return;
			}
			path = path.length() > basePath.length() ? path.substring(basePath.length()) : "";
			if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
			String[] parts = path.split("/", -1);
			Req req = new Req(this, ex);
			for (Route route : routes) {
				List<String> args = route.match(ex.getRequestMethod(), parts);
				if (args == null) continue;
				req.args = args;
				Object answer;
				synchronized (this) {
					req.state = state;
					try {
						answer = route.handler.handle(req);
					} catch (ApiError e) {
						answer = fail(e.code, e.getMessage());
					}
				}
				if (answer instanceof Raw) {
					Raw raw = (Raw) answer;
					send(ex, raw.status, raw.type, raw.bytes);
				} else {
					send(ex, 200, "application/json; charset=utf-8",
							new GsonBuilder().disableHtmlEscaping().create().toJson(answer));
				}
				return;
			}
			send(ex, 404, "application/json; charset=utf-8", "{\"status_code\":\"0\",\"error_code\":\"404\",\"message\":\"No such service\"}");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- answers -------------------------------------------------------------------------

	/** A JSON object in insertion order. */
	static class J extends LinkedHashMap<String, Object> {
		J with(String key, Object value) {
			put(key, value);
			return this;
		}
	}

	/** A non-JSON answer (pictures, pages). */
	static class Raw {
		final int status;
		final String type;
		final byte[] bytes;

		Raw(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		static Raw html(String title, String body) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
			return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A refusal: answered as status_code "0" with this error_code and message. */
	static class ApiError extends Exception {
		final String code;

		ApiError(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static J ok(String message) {
		return new J().with("status_code", "1").with("error_code", "").with("message", message);
	}

	static J fail(String code, String message) {
		return new J().with("status_code", "0").with("error_code", code).with("message", message);
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Absolute URL of a picture: a media name (drawn or uploaded), or already a URL. Empty stays empty. */
	String media(String name) {
		if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
		return base + "media/" + (name.contains(".") ? name : name + ".png");
	}

	/** The media name of one of this server's picture URLs, or the URL itself. */
	String mediaName(String url) {
		String prefix = base + "media/";
		if (url == null) return "";
		if (!url.startsWith(prefix)) return url;
		String name = url.substring(prefix.length());
		return name.endsWith(".png") && !state.uploads.containsKey(name) ? name.substring(0, name.length() - 4) : name;
	}

	// ---- requests ------------------------------------------------------------------------

	/** One request: its form fields (query, url-encoded or multipart body), uploaded files and {} segments. */
	static class Req {
		final BackendServer server;
		final Map<String, String> params = new HashMap<>();
		final Map<String, State.Upload> files = new HashMap<>();
		List<String> args;
		State state;

		Req(BackendServer server, HttpExchange ex) throws IOException {
			this.server = server;
			parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(ex.getRequestBody());
			if (type == null || body.length == 0) return;
			Charset charset = StandardCharsets.UTF_8;
			Matcher cs = Pattern.compile("charset=\"?([^;\"]+)").matcher(type);
			if (cs.find()) charset = Charset.forName(cs.group(1).trim());
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), charset);
			} else if (type.startsWith("multipart/form-data")) {
				Matcher b = Pattern.compile("boundary=\"?([^;\"]+)").matcher(type);
				if (b.find()) parseMultipart(body, b.group(1));
			}
		}

		private void parseForm(String form, Charset charset) throws IOException {
			if (form == null || form.isEmpty()) return;
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, charset.name()), URLDecoder.decode(v, charset.name()));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				start += 2; // CRLF after the boundary
				int next = indexOf(body, delim, start);
				if (next < 0) break;
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headerEnd < 0 || headerEnd > next) break;
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				int contentEnd = next - 2; // CRLF before the boundary
				byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				Matcher ctype = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n;]+)").matcher(headers);
				if (name.find()) {
					if (file.find()) files.put(name.group(1), new State.Upload(content, ctype.find() ? ctype.group(1).trim() : "application/octet-stream"));
					else params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
				pos = next;
			}
		}

		/** A form field, "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** The offset of a page request (start), 0 when absent or not a number. */
		int start() {
			try {
				return Math.max(0, Integer.parseInt(p("start")));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The user of the access token; error 1003 when it is unknown or the user was deleted. */
		State.User user() throws ApiError {
			State.User u = state.byToken(params.get("access_token"));
			if (u == null) throw new ApiError("1003", "User is deleted or the session has expired");
			return u;
		}

		/** The file uploaded under name, else the only file uploaded under another name; null if none. */
		State.Upload file(String name) {
			State.Upload f = files.get(name);
			return f != null || files.size() != 1 ? f : files.values().iterator().next();
		}

		/** Keeps an uploaded file; its media name, served at media/<name>. */
		String store(State.Upload upload) {
			byte[] b = upload.bytes;
			String ext = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png"
					: b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? ".gif" : ".jpg";
			String name = "upload_" + state.newId() + ext;
			state.uploads.put(name, upload);
			return name;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}
}
