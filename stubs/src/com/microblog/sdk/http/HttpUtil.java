package com.microblog.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for the Tencent microblog SDK's HTTP helper: GET
// and form POST of a signed query string with HttpURLConnection, returning the reply body. The
// backend stand-in has no TLS: https calls (the token steps) go to the same host and path over
// plain HTTP.
public class HttpUtil {

	public static String get(String url, String query) throws Exception {
		url = url.replaceFirst("^https://", "http://");
		HttpURLConnection conn = (HttpURLConnection) new URL(
				query == null || query.length() == 0 ? url : url + "?" + query).openConnection();
		conn.setRequestMethod("GET");
		return read(conn);
	}

	public static String post(String url, String query) throws Exception {
		url = url.replaceFirst("^https://", "http://");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(query.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
