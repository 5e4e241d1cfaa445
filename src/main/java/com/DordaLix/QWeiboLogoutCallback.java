/*
 * Clears every entry of the shared login preferences, saving synchronously with commit, then
 * removes all WebView cookies and finishes the activity held by the click listener.
 */
package com.DordaLix;

import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.DordaLix.util.ConfirmCallback;

/**
 * Confirmation callback of the Tencent microblog log-out: forgets the stored login and closes.
 */
final class QWeiboLogoutCallback implements ConfirmCallback {

	private QWeiboLogoutClickListener host;

	QWeiboLogoutCallback(QWeiboLogoutClickListener host) {
		this.host = host;
	}

	@Override
	public final void onConfirm() {
		SharedPreferences.Editor editor = QWeiboMainActivity.loginPrefs.edit();
		editor.clear();
		editor.commit();

		// A CookieSyncManager is created before CookieManager is used, as older Android versions
		// require.
		CookieSyncManager.createInstance(host.activity.getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
		host.activity.finish();
	}
}
