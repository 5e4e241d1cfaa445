/*
 * Response callback that moves each outcome onto the UI thread of the Activity it holds. A failure
 * runs ContactsFailureTask and an error runs ContactsErrorTask. A success hands the result, stored
 * name and context to SceneInitTask.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Context;

final class ContactsUiCallback implements cn.lorrizo.api.http.ResponseCallback {
	private final Context context;
	private final String name;

	/**
	 * The context must be an Activity: every callback casts it, so any other Context throws
	 * ClassCastException.
	 */
	ContactsUiCallback(Context context,String DialogFlag1) {
		this.context=context;
		this.name=DialogFlag1;
	}
	// 回调结果均在UI线程处理
	@Override
	public final void onFailure() {
		((Activity) context).runOnUiThread(new ContactsFailureTask(this));
	}

	@Override
	public final void onSuccess(final Object result) {
		((Activity) context).runOnUiThread(
				new SceneInitTask(this,result,name,context));

	}

	@Override
	public final void onError() {

		((Activity) context).runOnUiThread(new ContactsErrorTask(this));
	}
}
