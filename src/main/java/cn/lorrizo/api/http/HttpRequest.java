/*
 * Base for request types: subclasses build the request, and each execute call runs it on a new
 * thread.
 */
package cn.lorrizo.api.http;

import android.os.Bundle;

import org.apache.http.client.methods.HttpRequestBase;

abstract class HttpRequest {
	public abstract HttpRequestBase buildRequest();

	public final void execute(Bundle headers, HttpCallback callback) {
		new Thread(new RequestRunnable(this, headers, callback)).start();
	}
}
