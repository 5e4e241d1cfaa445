/*
 * Toggles the rest ring mode. If "crbt_setmode" equals this code, it restores the saved default
 * ring. Otherwise it sets the mode. The shared progress dialog is shown first either way.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class RestRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	RestRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// A failed network check leaves everything unchanged.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105590")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// No saved default means a fixed ring code is used.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消休息彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Mode is re-read from preferences; the cancel-path thread starts only for 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0){
					new RestModesRefreshThread(this).start();
				}
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置休息彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new RestRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105590");
			}
		}
	}
}
