/*
 * Posts the activity's input text to Sina Weibo with the stored token and secret, attaching the
 * pending file when one is set. It reports 1 on success and -1 otherwise to the activity's send
 * handler.
 */
package com.DordaLix;

import android.util.Log;

import app.SinaWeiboClient;
import app.state.Singletons;
import com.DordaLix.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;

final class WeiboPublishRunnable implements Runnable {

	WeiboPublishRunnable(ShareMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		int result = -1;

		Singletons.getInstance();
		SinaWeiboClient client = Singletons.getSinaClient();
		client.setToken(activity.accessToken, activity.accessSecret);

		try {
			String text = activity.inputText.getText().toString();

			// Byte and character counts differ only when some character takes more than one byte
			// in the default charset; such text is URL-encoded as UTF-8, and plain ASCII is sent
			// as is.
			if (text.getBytes().length != text.length()) {
				text = URLEncoder.encode(text, "UTF-8");
			}

			Object res;
			if (StringUtils.isEmpty(activity.pendingText)) {
				res = client.updateStatus(text);
			} else {
				res = client.uploadStatus(text, new File(activity.pendingText));
			}

			// A null response counts as failure, and so does any exception.
			if (res != null) {
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("WeiboPub", String.valueOf(e.getMessage()));
		}

		activity.sendHandler.sendEmptyMessage(result);
	}

	private ShareMainActivity activity;
}
