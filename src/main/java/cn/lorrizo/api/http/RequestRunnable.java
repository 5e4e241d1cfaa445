/*
 * Sends one request on the worker thread: it builds the request, adds the headers and logs it,
 * then executes it with a new SecureHttpClient. The body is read as UTF-8 before onResponse is
 * called. Any exception, from building the request onward, is logged and reported through
 * onException. The client's connections are shut down in finally either way.
 */
package cn.lorrizo.api.http;

import android.os.Bundle;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class RequestRunnable implements Runnable {

	private HttpRequest request;

	private Bundle headers;

	private HttpCallback callback;

	RequestRunnable(HttpRequest request, Bundle headers, HttpCallback callback) {
		this.request = request;
		this.headers = headers;
		this.callback = callback;
	}

	public final void run() {
		HttpClient client = null;
		try {
			client = new SecureHttpClient();
			HttpRequestBase base = this.request.buildRequest();
			if ((this.headers != null) && !this.headers.isEmpty()) {
				for (String key : this.headers.keySet()) {
					base.addHeader(key, this.headers.getString(key));
				}
			}
			Log.d("HttpHelper", "---------------request--------------");
			Log.d("HttpHelper", "Request-Line:" + base.getRequestLine());
			HttpLogger.logHeaders(base);
			Log.d("HttpHelper", "URI:" + base.getURI().toString());
			if ((base instanceof HttpEntityEnclosingRequestBase)) {
				// Passing null makes logEntity read the body itself. A form entity is repeatable,
				// so it can still be sent afterwards.
				HttpLogger.logEntity(((HttpEntityEnclosingRequestBase) base).getEntity(), null);
			}
			Log.d("HttpHelper", "------------------------------------");
			HttpResponse response = client.execute(base);
			int status = response.getStatusLine().getStatusCode();
			String content = null;
			if (response.getEntity() != null) {
				// The response stream is read once here, and later logging is given this string
				// instead of reading the entity again.
				content = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
			Log.d("HttpHelper", "---------------response-------------");
			Log.d("HttpHelper", "Status-Line:" + response.getStatusLine());
			HttpLogger.logHeaders(response);
			HttpLogger.logEntity(response.getEntity(), content == null ? "" : content);
			Log.d("HttpHelper", "------------------------------------");
			// content stays null when the response has no entity.
			this.callback.onResponse(status, content);
		} catch (Exception e) {
			Log.e("HttpHelper", e.getLocalizedMessage(), e);
			// This also runs if onResponse itself throws.
			this.callback.onException();
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}
}
