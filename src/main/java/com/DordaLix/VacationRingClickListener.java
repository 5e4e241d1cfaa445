/*
 * Toggles the vacation ring mode. If "crbt_setmode" already equals this code, it restores the
 * saved default ring. Otherwise it sets the mode. Both paths show the shared progress dialog
 * first.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class VacationRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	VacationRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// The click ends with no change if the network check fails.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105588")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// A fixed ring code is used when no default is saved.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消休假彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Mode is re-read from preferences; OnTheWay2UpdateThread starts only for 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0)
					(new OnTheWay2UpdateThread(this)).start();
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置休假彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new VacationRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105588");
			}
		}
	}
}
