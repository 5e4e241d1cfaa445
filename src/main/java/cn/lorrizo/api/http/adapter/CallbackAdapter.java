/*
 * Maps raw HTTP results onto ResponseCallback. Only status 200 counts as success and carries the
 * body, so 201 and 404 both go to onFailure; an exception becomes onError.
 */
package cn.lorrizo.api.http.adapter;

import cn.lorrizo.api.http.HttpCallback;
import cn.lorrizo.api.http.ResponseCallback;

public final class CallbackAdapter implements HttpCallback {

	private ResponseCallback delegate;

	public CallbackAdapter(ResponseCallback callback) {
		this.delegate = callback;
	}

	public final void onException() {
		this.delegate.onError();
	}

	public final void onResponse(int status, String response) {
		if (200 == status) {
			this.delegate.onSuccess(response);
		} else {
			this.delegate.onFailure();
		}
	}
}
