/*
 * Builds a POST to the url as given, sending the parameters as a UTF-8 form-encoded body rather
 * than a query string.
 */
package cn.lorrizo.api.http;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

final class HttpPostRequest extends HttpRequest {

	private Bundle params;

	private String url;

	HttpPostRequest(String url, Bundle params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public final HttpRequestBase buildRequest() {
		// Null parameters skip query building, so the url is only parsed.
		URI uri = HttpHelper.createUri(url, null);
		HttpPost post = new HttpPost(uri);
		HttpEntity entity;
		try {
			// A null or empty bundle gives an empty list and so an empty body.
			entity = new UrlEncodedFormEntity(HttpHelper.toNameValuePairs(this.params), "UTF-8");
			post.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return post;
	}

}
