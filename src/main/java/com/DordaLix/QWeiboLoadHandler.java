package com.DordaLix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.DordaLix.auth.ClientHolder;
import com.DordaLix.auth.OAuthController;
import com.microblog.sdk.http.HttpUtil;
import com.microblog.sdk.http.RequestSigner;
import com.microblog.sdk.oauth.OAuthSession;

final class QWeiboLoadHandler extends Handler {

	private QWeiboLoadActivity activity;

	QWeiboLoadHandler(QWeiboLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what 1 follows the request-token thread. webView1 must exist in the inflated layout
		// before setupWebView binds it.
		if (msg.what == 1) {
			final View loginView = LayoutInflater.from(activity)
					.inflate(R.layout.qweibologin, null);
			activity.webView = (WebView) loginView.findViewById(R.id.webView1);

			activity.setContentView(loginView);
			activity.weiboClient.setupWebView(ClientHolder.client,
					activity.webView);
		} else if (msg.what == 2) {
			OAuthController controller = activity.weiboClient;

			OAuthSession authClient = ClientHolder.client;
			new RequestSigner();

			// controller.token is handed to the shared client before the access-token request
			// reads it.
			ClientHolder.client.setVerifier(controller.token);

			try {
				new HttpUtil();

				// 请求 access token，失败时记录错误状态
				if (!RequestSigner.parseToken(HttpUtil.get("https://open.t.qq.com/cgi-bin/access_token",
						RequestSigner.buildSignedQuery("https://open.t.qq.com/cgi-bin/access_token", "GET", authClient.getConsumerSecret(),
								authClient.getTokenSecret(), authClient.getAccessTokenParameters())),
						authClient)) {
					authClient.setStatus(2);
				}
				ClientHolder.client = authClient;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// 记录帐号信息
			SharedPreferences.Editor editor = QWeiboLoadActivity.loginPrefs
					.edit();
			editor.putString("APPKEY", ClientHolder.client.getConsumerKey());
			editor.putString("APPSECRET", ClientHolder.client.getConsumerSecret());
			editor.putString("accessToken", ClientHolder.client.getToken());
			editor.putString("accessTokenSecret", ClientHolder.client.getTokenSecret());
			editor.commit();

			Intent intent = new Intent(activity, QWeiboMainActivity.class);
			activity.startActivity(intent);

			// Finishing keeps the login screen out of the back stack once the main activity is
			// started.
			activity.finish();
		}
	}
}
