package com.microblog.sdk.http;

import com.microblog.sdk.oauth.OAuthSession;
import com.microblog.sdk.oauth.Parameter;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the Tencent microblog SDK's OAuth client:
// OAuth 1.0 HMAC-SHA1 signing of a call's parameters and parsing of token replies.
public class RequestSigner {

	/**
	 * Sorts the parameters, signs them for method and url with the consumer and token secrets, and
	 * returns the encoded query string ending in oauth_signature.
	 */
	public static String buildSignedQuery(String url, String method, String consumerSecret,
			String tokenSecret, List<Parameter> parameters) throws Exception {
		List<Parameter> sorted = new ArrayList<Parameter>(parameters);
		Collections.sort(sorted);
		String query = encodeParameters(sorted);
		String baseString = method.toUpperCase() + "&" + encode(normalizeUrl(url)) + "&" + encode(query);
		String key = encode(consumerSecret) + "&" + encode(tokenSecret == null ? "" : tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		String signature = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes("UTF-8")));
		return query + "&oauth_signature=" + encode(signature);
	}

	/**
	 * Reads oauth_token and oauth_token_secret from a token reply into session; false when the
	 * reply lacks either.
	 */
	public static boolean parseToken(String response, OAuthSession session) {
		if (response == null) {
			return false;
		}
		String token = null;
		String tokenSecret = null;
		for (String pair : response.trim().split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String name = pair.substring(0, i);
			if (name.equals("oauth_token")) {
				token = pair.substring(i + 1);
			} else if (name.equals("oauth_token_secret")) {
				tokenSecret = pair.substring(i + 1);
			}
		}
		if (token == null || tokenSecret == null) {
			return false;
		}
		session.setToken(token);
		session.setTokenSecret(tokenSecret);
		return true;
	}

	static String encodeParameters(List<Parameter> parameters) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Parameter p : parameters) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		return sb.toString();
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0 requires. */
	static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}

	private static String normalizeUrl(String url) throws Exception {
		URL u = new URL(url);
		String scheme = u.getProtocol().toLowerCase();
		int port = u.getPort();
		boolean defaultPort = port == -1 || (scheme.equals("http") && port == 80)
				|| (scheme.equals("https") && port == 443);
		return scheme + "://" + u.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + u.getPath();
	}
}
