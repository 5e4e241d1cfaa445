// Backend stand-in (request side): one request received by the stand-in servers, with the
// parameters read from its query, form or multipart body, XML body and OAuth header.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
	final HttpExchange ex;
	final String method;
	final String path;
	final byte[] body;
	final String text; // the body read as UTF-8
	/** Query, form fields, multipart text fields and OAuth header values, later ones winning. */
	final Map<String, String> params = new LinkedHashMap<>();
	/** The file parts of a multipart body: field name -> {file name, content}. */
	final Map<String, Object[]> files = new LinkedHashMap<>();

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		body = ex.getRequestBody().readAllBytes();
		text = new String(body, StandardCharsets.UTF_8);
		decodeForm(ex.getRequestURI().getRawQuery(), params);
		String type = header("Content-Type").toLowerCase();
		if (type.startsWith("multipart/form-data")) {
			readMultipart(ex.getRequestHeaders().getFirst("Content-Type"));
		} else if (!text.startsWith("<") && (type.startsWith("application/x-www-form-urlencoded") || text.contains("="))) {
			// (HttpURLConnection labels the app's raw XML bodies as a form too: those are skipped)
			decodeForm(text, params);
		}
		// OAuth 1.0: Authorization: OAuth oauth_token="..", oauth_verifier="..", ...
		String auth = header("Authorization");
		if (auth.startsWith("OAuth ")) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
			while (m.find())
				params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
	}

	String header(String name) {
		String v = ex.getRequestHeaders().getFirst(name);
		return v == null ? "" : v;
	}

	String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The requestcode attribute of an XML body's root, else the requestcode parameter. */
	String requestCode() {
		Matcher m = Pattern.compile("<root[^>]*requestcode=\"([^\"]*)\"").matcher(text);
		return m.find() ? unescape(m.group(1)) : param("requestcode");
	}

	/** The text of each element named tag in the XML body, in order. */
	List<String> tags(String tag) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<" + tag + "(?:\\s[^>]*)?>([^<]*)</" + tag + ">").matcher(text);
		while (m.find())
			out.add(unescape(m.group(1)).trim());
		return out;
	}

	/** The first element named tag in the XML body, else the parameter of that name. */
	String value(String tag) {
		List<String> found = tags(tag);
		return found.isEmpty() ? param(tag) : found.get(0);
	}

	void reply(int status, String contentType, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	void reply(int status, String contentType, String data) throws IOException {
		reply(status, contentType, data.getBytes(StandardCharsets.UTF_8));
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				into.put(k, v); // a stray '%': keep the raw text
			}
		}
	}

	private void readMultipart(String contentType) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!bm.find())
			return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2; // the CRLF before the next delimiter belongs to it
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find())
					files.put(name.group(1), new Object[] { file.group(1), content });
				else
					params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] sought, int from) {
		outer: for (int i = from; i <= data.length - sought.length; i++) {
			for (int j = 0; j < sought.length; j++)
				if (data[i + j] != sought[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
