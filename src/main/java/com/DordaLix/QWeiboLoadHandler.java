package com.DordaLix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.DordaLix.auth.ClientHolder;

final class QWeiboLoadHandler extends Handler {

	private QWeiboLoadActivity activity;

	QWeiboLoadHandler(QWeiboLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what 1 and 3 follow the token threads, which record a failed step in the client's
		// status: the sign-in then ends with a notice and nothing is saved.
		if (msg.what != 2 && ClientHolder.session.getStatus() != 0) {
			Toast.makeText(activity, "授权失败，请检查数据网络并重试", Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		// what 1 follows the request-token thread. webView1 must exist in the inflated layout
		// before setupWebView binds it.
		if (msg.what == 1) {
			final View loginView = LayoutInflater.from(activity)
					.inflate(R.layout.qweibologin, null);
			activity.webView = (WebView) loginView.findViewById(R.id.webView1);

			activity.setContentView(loginView);
			activity.oauthController.setupWebView(ClientHolder.session,
					activity.webView);
		} else if (msg.what == 2) {
			// The access-token request runs off the UI thread, which may not use the network;
			// its thread sends what 3.
			new QWeiboAccessTokenThread(activity).start();
		} else if (msg.what == 3) {
			// 记录帐号信息
			SharedPreferences.Editor editor = QWeiboLoadActivity.loginPrefs
					.edit();
			editor.putString("APPKEY", ClientHolder.session.getConsumerKey());
			editor.putString("APPSECRET", ClientHolder.session.getConsumerSecret());
			editor.putString("accessToken", ClientHolder.session.getToken());
			editor.putString("accessTokenSecret", ClientHolder.session.getTokenSecret());
			editor.commit();

			Intent intent = new Intent(activity, QWeiboMainActivity.class);
			activity.startActivity(intent);

			// Finishing keeps the login screen out of the back stack once the main activity is
			// started.
			activity.finish();
		}
	}
}
