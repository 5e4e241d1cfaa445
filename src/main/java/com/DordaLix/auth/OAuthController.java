package com.DordaLix.auth;

import android.webkit.WebView;

import com.microblog.sdk.oauth.OAuthSession;

/**
 * Tencent microblog sign-in: starts a new session with the app key and shows the authorize page;
 * the verifier of the callback URL is kept in token.
 */
public final class OAuthController {
	static final String APP_KEY = "qweibo_app_key";
	static final String APP_SECRET = "qweibo_app_secret";
	static final String CALLBACK_URL = "founderapp://QWeiboLoadActivity";

	public String token;

	public OAuthController() {
		ClientHolder.client = new OAuthSession();
		ClientHolder.client.setConsumerKey(APP_KEY);
		ClientHolder.client.setConsumerSecret(APP_SECRET);
		ClientHolder.client.setCallback(CALLBACK_URL);
	}

	public void setupWebView(OAuthSession client, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthCallbackClient(this));
		webView.loadUrl("https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + client.getToken());
	}
}
