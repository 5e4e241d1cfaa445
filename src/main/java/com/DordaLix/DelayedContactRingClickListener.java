/*
 * Toggles one ring mode. If the saved "crbt_setmode" already equals this listener's code, it
 * restores the saved default ring. Otherwise it sets the mode. Both paths show the shared progress
 * dialog first.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class DelayedContactRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	DelayedContactRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Nothing happens when the network check fails.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105585")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// An empty saved default falls back to a fixed ring code.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				// The dialog goes into a static field shared with the activity, so it replaces any
				// earlier one.
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消稍后联系彩铃");
				OnTheWay2Activity.progressDialog.show();
				// The "mode" preference is read again here, and the background thread starts only
				// when it is 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0)
					(new DataRefreshThread(activity)).start();
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				// The set path starts its thread every time, without the mode check.
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置稍后联系彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new DelayedContactRingRefreshThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105585");
			}
		}
	}
}
