/*
 * Entry point for the microblog login. It reads four credentials from the "login_DB" preferences.
 * If all are present, it builds the shared OAuthSession in ClientHolder and moves on to
 * QWeiboMainActivity. Otherwise it creates an OAuthController, a QWeiboRequestTokenThread and a
 * QWeiboLoadHandler, and starts the thread to begin the token flow.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.DordaLix.auth.ClientHolder;
import com.DordaLix.auth.OAuthController;
import com.microblog.sdk.oauth.OAuthSession;

public class QWeiboLoadActivity extends Activity {
	private Thread authThread;
	public WebView webView;
	public static Handler authHandler;
	public static SharedPreferences loginPrefs;

	public OAuthController oauthController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qweiboload);

		loginPrefs = getSharedPreferences("login_DB", MODE_PRIVATE);
		String appKey = loginPrefs.getString("APPKEY", "");
		String appSecret = loginPrefs.getString("APPSECRET", "");
		String accessToken = loginPrefs.getString("accessToken", "");
		String accessTokenSecret = loginPrefs.getString("accessTokenSecret", "");
		// If any one of the four values is empty, the whole token flow runs again.
		if ("".equals(appKey) || "".equals(appSecret) || "".equals(accessToken) || "".equals(accessTokenSecret)) {
			oauthController = new OAuthController();
			authThread = new QWeiboRequestTokenThread(this);
			// The static handler is assigned before start() is called.
			authHandler = new QWeiboLoadHandler(this);
	        authThread.start();
		} else {
			ClientHolder.session = new OAuthSession();
			ClientHolder.session.setConsumerKey(appKey);
			ClientHolder.session.setConsumerSecret(appSecret);
			ClientHolder.session.setToken(accessToken);
			ClientHolder.session.setTokenSecret(accessTokenSecret);
			
			Intent intent = new Intent(QWeiboLoadActivity.this, QWeiboMainActivity.class);
			startActivity(intent);
			// Finishing here keeps this loading screen out of the back stack once the session is
			// ready.
			finish();
		}
	}

}
