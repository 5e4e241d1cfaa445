package app;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oauth.signpost.OAuth;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.http.HttpParameters;

// Stand-in for the Sina microblog client (weibo4j's Weibo): holds the
// user's access token and posts a status, OAuth 1.0 signed by signpost, to api.t.sina.com.cn. The
// app key and secret are the weibo4j.oauth.consumerKey/consumerSecret system properties.
public final class SinaWeiboClient {
	private String token;
	private String tokenSecret;

	/** Sets the user's access token and secret. */
	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/** Posts a status; returns the reply body, or null when the server refuses it. */
	public Object updateStatus(String status) throws Exception {
		HttpURLConnection conn = open("http://api.t.sina.com.cn/statuses/update.xml", status);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(("status=" + OAuth.percentEncode(status)).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** Posts a status with a picture (multipart); returns the reply body, or null when refused. */
	public Object uploadStatus(String status, File pic) throws Exception {
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = open("http://api.t.sina.com.cn/statuses/upload.xml", status);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n").getBytes("UTF-8"));
		out.write(status.getBytes("UTF-8"));
		out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ pic.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(pic);
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	// A POST connection to url whose Authorization header signs the status with the user's token.
	private HttpURLConnection open(String url, String status) throws Exception {
		DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(System.getProperty("weibo4j.oauth.consumerKey"),
				System.getProperty("weibo4j.oauth.consumerSecret"));
		consumer.setTokenWithSecret(token, tokenSecret);
		// signpost does not read an HttpURLConnection's body, so the status is given to the
		// signature as an additional parameter.
		HttpParameters params = new HttpParameters();
		params.put("status", status, true);
		consumer.setAdditionalParameters(params);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		consumer.sign(conn);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
