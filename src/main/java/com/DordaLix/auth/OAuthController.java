package com.DordaLix.auth;

import android.webkit.WebView;

import com.microblog.sdk.oauth.OAuthSession;

/**
 * Tencent microblog sign-in: starts a new session with the app key and shows the authorize page;
 * the verifier of the callback URL is kept in verifier.
 */
public final class OAuthController {
	static final String APP_KEY = "qweibo_app_key";
	static final String APP_SECRET = "qweibo_app_secret";
	static final String CALLBACK_URL = "founderapp://QWeiboLoadActivity";

	public String verifier;

	public OAuthController() {
		ClientHolder.session = new OAuthSession();
		ClientHolder.session.setConsumerKey(APP_KEY);
		ClientHolder.session.setConsumerSecret(APP_SECRET);
		ClientHolder.session.setCallback(CALLBACK_URL);
	}

	public void setupWebView(OAuthSession session, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthCallbackClient(this));
		webView.loadUrl("https://open.t.qq.com/cgi-bin/authorize?oauth_token=" + session.getToken());
	}
}
