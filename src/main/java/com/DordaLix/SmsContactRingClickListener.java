/*
 * Toggles the SMS-contact ring mode. When "crbt_setmode" matches this code, the saved default ring
 * is restored. Otherwise the mode is set. Both paths first show the shared progress dialog.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class SmsContactRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	SmsContactRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// If the network check fails, nothing is changed.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105584")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// With no saved default, a fixed ring code is used.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消短信联系彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Refreshes mode from preferences; CancelSmsContactRingThread runs cancelRingtone
				// only when it is 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0){
					CancelSmsContactRingThread r = new CancelSmsContactRingThread(this);
					r.start();
				}
				// setRingtone is called even when the cancel thread was not started.
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置短信联系彩铃");
				OnTheWay2Activity.progressDialog.show();
				// The set path always starts this thread, then applies this listener's code.
				new SmsContactDataLoadThread(this).start();
				OnTheWay2Activity.setRingMode(activity, "810033105584");
			}
		}
	}
}
