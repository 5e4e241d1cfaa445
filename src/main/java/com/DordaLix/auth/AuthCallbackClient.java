package com.DordaLix.auth;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DordaLix.QWeiboLoadActivity;

/**
 * Watches the Tencent authorize page for the callback URL and hands its verifier to the sign-in.
 */
final class AuthCallbackClient extends WebViewClient {

	final OAuthController controller;

	AuthCallbackClient(OAuthController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith(OAuthController.CALLBACK_URL)) {
			controller.verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
			// Stops loading the callback URL, which no page serves.
			view.stopLoading();
			QWeiboLoadActivity.authHandler.sendEmptyMessage(2);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}
}
