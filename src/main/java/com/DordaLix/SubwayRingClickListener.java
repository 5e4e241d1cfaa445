/*
 * Toggles the subway ring mode. A "crbt_setmode" equal to this code restores the saved default
 * ring. Any other value sets the mode. Both paths show the shared progress dialog before doing the
 * work.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class SubwayRingClickListener implements View.OnClickListener {
	final OnTheWay2Activity activity;

	SubwayRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// No change is made if the network check fails.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105589")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// An empty saved default falls back to a fixed ring code.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消地铁彩铃");
				OnTheWay2Activity.progressDialog.show();
				// The value read here is also stored on the activity for other code to use.
				activity.mode = activity.prefs.getInt("mode", 0);
				// The modes refresh thread starts only in saved mode 0.
				if(activity.mode == 0){
					new SubwayModesRefreshThread(this).start();
				}
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置地铁彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new SubwayRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105589");
			}
		}
	}
}
