/*
 * Response callback that runs every outcome on the UI thread of the Activity it holds. Failure
 * goes to SmsFailureTask and error to SmsErrorTask. A success passes the result, context and
 * stored name to CrbtSetModeTask.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Context;

final class SmsUiCallback implements cn.lorrizo.api.http.ResponseCallback {
	private final Context context;
	private final String name;

	/**
	 * The context must be an Activity, because each callback casts it.
	 */
	SmsUiCallback(Context context,String name) {
		this.context=context;
		this.name=name;
	}
	// 回调结果均在UI线程处理
	@Override
	public final void onFailure() {
		((Activity) context).runOnUiThread(new SmsFailureTask(this));
	}

	@Override
	public final void onSuccess(final Object result) {
		((Activity) context).runOnUiThread(
				new CrbtSetModeTask(this,result,context,name));
	}

	@Override
	public final void onError() {

		((Activity) context).runOnUiThread(new SmsErrorTask(this));
	}
}
