/*
 * Response callback that runs every outcome on the UI thread of the Activity it holds. Failure and
 * error go to IgnoreFailureRunnable and IgnoreErrorRunnable. A success passes the result, stored
 * name and context to ResponseHandlerRunnable.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Context;

final class GuideUiCallback implements cn.lorrizo.api.http.ResponseCallback {
	private final Context context;
	private final String name;

	/**
	 * The context must be an Activity, because each callback casts it before posting.
	 */
	GuideUiCallback(Context context,String name) {
		this.context=context;
		this.name=name;
	}
	// 回调结果均在UI线程处理
	@Override
	public final void onFailure() {
		((Activity) context).runOnUiThread(new IgnoreFailureRunnable(this));
	}

	@Override
	public final void onSuccess(final Object result) {
		((Activity) context).runOnUiThread(
				new ResponseHandlerRunnable(this,result,name,context));

	}

	@Override
	public final void onError() {

		((Activity) context).runOnUiThread(new IgnoreErrorRunnable(this));
	}
}
