/*
 * Toggles the fitness ring mode. A match between "crbt_setmode" and this code restores the saved
 * default ring. Anything else sets the mode. Each path shows the shared progress dialog first.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class FitnessRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	FitnessRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// If the network check fails the click does nothing.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105587")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// An empty saved default ring falls back to a fixed code.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消健身彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Stores the freshly read "mode" preference on the activity; the refresh thread
				// starts only for 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0){
					new FitnessModesRefreshThread(this).start();
				}
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				// The set path starts its thread without checking mode, then sets this listener's
				// code.
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置健身彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new FitnessRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105587");
			}
		}
	}
}
