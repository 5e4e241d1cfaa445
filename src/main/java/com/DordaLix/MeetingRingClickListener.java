/*
 * Toggles the meeting ring mode. If "crbt_setmode" already equals this code, the saved default
 * ring is restored. Otherwise the mode is set. Either path shows the shared progress dialog.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.prefs.PrefUtil;

final class MeetingRingClickListener implements View.OnClickListener {

	final OnTheWay2Activity activity;

	MeetingRingClickListener(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// No change is made if the network check fails.
		if (OnTheWay2Activity.checkNetwork(activity, true)) {
			if(PrefUtil.getString(activity, "crbt_setmode", "").equals("810033105592")){
				String origRing = PrefUtil.getString(activity, "crbt_defaultring", "");
				// A fixed ring code stands in when no default is saved.
				if(origRing.equals("")){
					origRing = "810025620452";
				}
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在取消开会彩铃");
				OnTheWay2Activity.progressDialog.show();
				// Mode is re-read from preferences; DataRefreshThread starts only when it is 0.
				activity.mode = activity.prefs.getInt("mode", 0);
				if(activity.mode == 0)
					(new DataRefreshThread(activity)).start();
				OnTheWay2Activity.setRingtone(activity, origRing);
			} else {
				OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
				OnTheWay2Activity.progressDialog.setMessage("正在设置开会彩铃");
				OnTheWay2Activity.progressDialog.show();
				(new MeetingDataLoadThread(this)).start();
				OnTheWay2Activity.setRingMode(activity, "810033105592");
			}
		}
	}
}
