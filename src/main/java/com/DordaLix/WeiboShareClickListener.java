package com.DordaLix;

import android.view.View;
import android.widget.Toast;

/**
 * Send button of the Sina share screen: checks the network and the text, then posts off the UI
 * thread.
 */
final class WeiboShareClickListener implements View.OnClickListener {

	private ShareMainActivity activity;

	WeiboShareClickListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!ShareMainActivity.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络连接失败，请检查网络设置！", Toast.LENGTH_LONG).show();
			return;
		}
		if (activity.checkInput()) {
			// ShareResultHandler dismisses the dialog when WeiboPublishRunnable reports.
			activity.progressDialog.show();
			new Thread(new WeiboPublishRunnable(activity)).start();
		}
	}
}
