package com.DordaLix.api;

import android.os.Bundle;

import cn.lorrizo.api.http.HttpHelper;
import cn.lorrizo.api.http.ResponseCallback;
import cn.lorrizo.api.http.adapter.CallbackAdapter;

/**
 * Calls a 189 open API: the signed parameters (access_token, app_id) and the call's own
 * parameters are posted together as one form; the reply goes to the callback off the UI thread.
 */
public final class ApiClient {

	private ApiClient() {

	}

	public static void request(String url, Bundle signedParams, Bundle params, ResponseCallback callback) {
		Bundle form = new Bundle();
		form.putAll(signedParams);
		form.putAll(params);
		HttpHelper.sendPost(url, null, form, new CallbackAdapter(callback));
	}
}
