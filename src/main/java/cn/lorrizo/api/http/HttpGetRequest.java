/*
 * Builds a GET whose query string is encoded from the parameter bundle. The request is sent
 * through the inherited execute on a new thread.
 */
package cn.lorrizo.api.http;

import android.os.Bundle;

import java.net.URI;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

final class HttpGetRequest extends HttpRequest {

	private Bundle params;

	private String url;

	HttpGetRequest(String url, Bundle params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public final HttpRequestBase buildRequest() {
		URI uri = HttpHelper.createUri(url, params);
		return new HttpGet(uri);
	}
}
