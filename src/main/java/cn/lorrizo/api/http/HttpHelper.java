/*
 * Static entry points that send requests and build URIs from bundles. sendGet and sendPost wrap
 * their arguments in a request object whose execute starts a new thread. Both return at once, and
 * the outcome arrives through the callback on that thread.
 */
package cn.lorrizo.api.http;

import android.os.Bundle;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class HttpHelper {

	private HttpHelper() {

	}

	public static URI createUri(String url, Bundle params) {
		try {
			URI uri = new URI(url);
			// With parameters, the URI is rebuilt from scheme, host, port and path plus the
			// encoded parameters, which replaces any query or fragment in url.
			if (params != null && !params.isEmpty()) {
				uri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(),
						URLEncodedUtils.format(toNameValuePairs(params), HTTP.UTF_8), null);
			}
			return uri;
		} catch (Exception e) {
			Log.e("HttpHelper", e.getLocalizedMessage(), e);
			throw new RuntimeException(e);
		}
	}

	public static void sendGet(String url, Bundle headers, Bundle params, HttpCallback callback) {
		new HttpGetRequest(url, params).execute(headers, callback);
	}

	static List toNameValuePairs(Bundle params) {
		List pairs = new ArrayList();
		if ((params != null) && (!params.isEmpty())) {
			for (String key : params.keySet()) {
				pairs.add(new BasicNameValuePair(key, params.getString(key)));
			}
		}
		return pairs;
	}

	public static void sendPost(String url, Bundle headers, Bundle params, HttpCallback callback) {
		new HttpPostRequest(url, params).execute(headers, callback);
	}

}
