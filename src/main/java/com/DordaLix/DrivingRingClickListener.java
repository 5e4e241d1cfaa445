/*
 * Toggles the driving ring mode. If "crbt_setmode" already holds this code, it restores the saved
 * default ring. Otherwise it sets the mode. Both paths first show the shared progress dialog.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class DrivingRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	DrivingRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// A failed network check ends the click with no change.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105591")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// With no saved default, a fixed ring code is used.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消开车彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Refreshes the activity's mode from preferences; the cancel-path thread runs only
				// for mode 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0)
					(new DrivingRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置开车彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new OnTheWay2InitThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105591");
			}
		}
	}
}
