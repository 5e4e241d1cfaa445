package com.DordaLix;

import android.os.Message;

import com.DordaLix.auth.ClientHolder;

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
		com.a.a.b.a_2 authClient = ClientHolder.client;
		new com.a.a.c.a_2();

		try {
			new com.a.a.c.c_2();

			// 请求 request token，失败时记录错误状态
			if (!com.a.a.c.a_2.a(com.a.a.c.c_2.a("https://open.t.qq.com/cgi-bin/request_token",
					com.a.a.c.a_2.a("https://open.t.qq.com/cgi-bin/request_token", "GET", authClient.e(), "", authClient.a())),
					authClient)) {
				authClient.a(1);
			}
			// Skipped when the request throws, but the message below is still sent.
			ClientHolder.client = authClient;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Sent after success, failure or an exception, so authHandler always receives what 1.
		Message msg = new Message();
		msg.what = 1;
		QWeiboLoadActivity.authHandler.sendMessage(msg);
	}
}
