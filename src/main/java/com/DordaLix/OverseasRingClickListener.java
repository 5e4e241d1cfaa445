/*
 * Toggles the overseas ring mode. A "crbt_setmode" equal to this code restores the saved default
 * ring. Any other value sets the mode. Both paths begin by showing the shared progress dialog.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class OverseasRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	OverseasRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The whole click is skipped when the network check fails.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105586")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// An empty saved default becomes a fixed ring code.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消国外彩铃");
				OnTheWay2Activity.progressDialog.show();
				// The activity's mode is refreshed from preferences, and BackgroundTaskThread runs
				// only for 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0) {
					BackgroundTaskThread bt = new BackgroundTaskThread(this);
					bt.start();
				}
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置国外彩铃");
				OnTheWay2Activity.progressDialog.show();
				// The set path's thread starts on every click, then setRingMode applies this code.
				new OverseasRingRefreshThread(this).start();
				OnTheWay2Activity.setRingMode(activity, "810033105586");
			}
		}
	}
}
