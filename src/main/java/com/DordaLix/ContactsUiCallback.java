package com.DordaLix;

import android.app.Activity;
import android.content.Context;

final class ContactsUiCallback implements cn.lorrizo.api.b.c_2 {
	private final Context context;
	private final String name;

	/**
	 * context must be an Activity, since every callback casts it to post work to the UI thread.
	 * name goes to SceneInitTask.
	 */
	ContactsUiCallback(Context context,String DialogFlag1) {
		this.context=context;
		this.name=DialogFlag1;
	}
	// 回调结果均在UI线程处理
	@Override
	public final void a() {
		((Activity) context).runOnUiThread(new PlaceholderTaskOne(this));
	}

	@Override
	public final void a(final Object result) {
		((Activity) context).runOnUiThread(
				new SceneInitTask(this,result,name,context));

	}

	@Override
	public final void b() {

		((Activity) context).runOnUiThread(new PlaceholderTaskTwo(this));
	}
}
