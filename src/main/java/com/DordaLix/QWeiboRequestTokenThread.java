package com.DordaLix;

import android.os.Message;

import com.DordaLix.auth.ClientHolder;
import com.microblog.sdk.http.HttpUtil;
import com.microblog.sdk.http.RequestSigner;
import com.microblog.sdk.oauth.OAuthSession;

/**
 * Fetches the request token off the UI thread.
 */
final class QWeiboRequestTokenThread extends Thread {
	
	private QWeiboLoadActivity activity;
	
	QWeiboRequestTokenThread(QWeiboLoadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		OAuthSession session = ClientHolder.session;
		new RequestSigner();

		try {
			new HttpUtil();

			// 请求 request token，失败时记录错误状态
			if (!RequestSigner.parseToken(HttpUtil.get("https://open.t.qq.com/cgi-bin/request_token",
					RequestSigner.buildSignedQuery("https://open.t.qq.com/cgi-bin/request_token", "GET", session.getConsumerSecret(), "", session.getRequestTokenParameters())),
					session)) {
				session.setStatus(1);
			}
			// Skipped when the request throws, but the message below is still sent.
			ClientHolder.session = session;
		} catch (Exception ex) {
			ex.printStackTrace();
			session.setStatus(1);
		}
		// Sent after success, failure or an exception, so authHandler always receives what 1;
		// it reads the status to tell them apart.
		Message msg = new Message();
		msg.what = 1;
		QWeiboLoadActivity.authHandler.sendMessage(msg);
	}
}
