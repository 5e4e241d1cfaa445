package com.DordaLix;

import com.DordaLix.auth.ClientHolder;
import com.DordaLix.auth.OAuthController;
import com.microblog.sdk.http.HttpUtil;
import com.microblog.sdk.http.RequestSigner;
import com.microblog.sdk.oauth.OAuthSession;

/**
 * Exchanges the verified request token for the access token off the UI thread, then sends what 3
 * to the load screen's handler.
 */
final class QWeiboAccessTokenThread extends Thread {

	private QWeiboLoadActivity activity;

	QWeiboAccessTokenThread(QWeiboLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OAuthController controller = activity.oauthController;

		OAuthSession session = ClientHolder.session;
		new RequestSigner();

		// controller.verifier is handed to the shared client before the access-token request
		// reads it.
		ClientHolder.session.setVerifier(controller.verifier);

		try {
			new HttpUtil();

			// 请求 access token，失败时记录错误状态
			if (!RequestSigner.parseToken(HttpUtil.get("https://open.t.qq.com/cgi-bin/access_token",
					RequestSigner.buildSignedQuery("https://open.t.qq.com/cgi-bin/access_token", "GET", session.getConsumerSecret(),
							session.getTokenSecret(), session.getAccessTokenParameters())),
					session)) {
				session.setStatus(2);
			}
			ClientHolder.session = session;
		} catch (Exception ex) {
			ex.printStackTrace();
			session.setStatus(2);
		}
		QWeiboLoadActivity.authHandler.sendEmptyMessage(3);
	}
}
