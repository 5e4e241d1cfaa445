package com.DordaLix;

import android.os.Handler;
import android.os.Message;

/**
 * End of the Sina log-out (ShareRunnable sends 201): closes the dialog and the share screen.
 */
final class ShareFinishHandler extends Handler {

	private ShareMainActivity activity;

	ShareFinishHandler(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 201) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.finish();
		}
	}
}
