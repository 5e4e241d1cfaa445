/*
 * Background thread that, after a network check, pushes a status update to the server. On success
 * it records the previous mode, stores the new one, starts ChangeStatusService and redraws status
 * views, notification and buttons. The widget broadcast, handler message 2 and record-UI broadcast
 * follow every connected attempt, whether or not it succeeded.
 */
package com.DordaLix;

import android.content.Intent;

final class ModeSetupThread extends Thread {
	private final int mode;
	private OnTheWay2Activity activity;
	ModeSetupThread(OnTheWay2Activity activityParam) {
		activity = activityParam;
		// The only constructor fixes mode at -1, so each successful run writes -1 to the "mode"
		// preference after savedMode has captured the earlier value.
		mode = -1;
	}
	public final void run() {
		super.run();
		boolean isNetworkConnected = OnTheWay2Activity.checkNetwork(activity, true);
		if(isNetworkConnected){
	        boolean isResultSuccess = OnTheWay2Activity.updateServerStatus(activity, true);
	        if(isResultSuccess) {
	        	activity.loadPreferences();
	        	activity.savedMode=activity.prefs.getInt("mode", 0);//状态选择mode
	        	OnTheWay2Activity.prepareModeChange(activity);
	        	OnTheWay2Activity.clearModeSelection(activity);
	        	activity.editor.putInt("mode", mode);
	        	activity.editor.commit();
	        	activity.startService(new Intent(activity,ChangeStatusService.class));
	    		OnTheWay2Activity.updateStatusViews(activity);
	    		OnTheWay2Activity.updateStatusNotification(activity);
	    		OnTheWay2Activity.updateModeButtons(activity);
	        }
	        Intent newIntent=new Intent("activityWidget_msg");//广播部件
	        activity.sendBroadcast(newIntent);
	        activity.handler.sendEmptyMessage(2);
	        Intent intentS=new Intent();
			intentS.setAction("android.intent.action.updateSelfRecordUI");
			activity.sendBroadcast(intentS);
		}
	}

}
