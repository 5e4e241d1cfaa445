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

	public OAuthController weiboClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qweiboload);

		loginPrefs = getSharedPreferences("login_DB", MODE_PRIVATE);
		String appKeyTemp = loginPrefs.getString("APPKEY", "");
		String appSecretTemp = loginPrefs.getString("APPSECRET", "");
		String accessTokenTemp = loginPrefs.getString("accessToken", "");
		String accessTokenSecretTemp = loginPrefs.getString("accessTokenSecret", "");
		// If any of the four stored values is empty, the full authorization runs on a background
		// thread. Otherwise the client is built from the stored values and the main screen opens.
		if ("".equals(appKeyTemp) || "".equals(appSecretTemp) || "".equals(accessTokenTemp) || "".equals(accessTokenSecretTemp)) {
			weiboClient = new OAuthController();
			authThread = new QWeiboRequestTokenThread(this);
			// The handler is assigned before start(), so it already exists when the thread runs.
			authHandler = new QWeiboLoadHandler(this);
	        authThread.start();
		} else {
			ClientHolder.session = new OAuthSession();
			ClientHolder.session.setConsumerKey(appKeyTemp);
			ClientHolder.session.setConsumerSecret(appSecretTemp);
			ClientHolder.session.setToken(accessTokenTemp);
			ClientHolder.session.setTokenSecret(accessTokenSecretTemp);
			
			Intent intent = new Intent(QWeiboLoadActivity.this, QWeiboMainActivity.class);
			startActivity(intent);
			// Finishing keeps Back from returning to this loading screen.
			finish();
		}
	}

}
