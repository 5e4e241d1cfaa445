/*
 * Background sync that pulls call records and then voicemail entries from the server into local
 * databases and broadcasts UI and widget refreshes. With no active network it only sends the
 * broadcasts. A network that is not available, or a failed server check, ends the run with nothing
 * more. Each fetch is tried up to three times until its code is "00". The call-record result is
 * written to the receiver's retryCount, and the voicemail fetch runs whatever that result.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.DordaLix.net.CallItem;
import com.DordaLix.net.Result;

import java.util.ArrayList;

final class StopCallSyncThread extends Thread {

	private StopCallReceiver receiver;
	private final Context context;

	StopCallSyncThread(StopCallReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public final void run() {
		super.run();
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Null network info sends both refresh broadcasts, and connected stays false. Non-null but
		// unavailable info ends the run with no broadcast.
		if (ni != null) {
			connected = ni.isAvailable();
		}else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			Intent intent2 = new Intent("activityWidget_msg");
			context.sendBroadcast(intent2);
		}
		
		if (connected) {
			// Returns before any database helper is created if the server check fails.
			boolean flag = StopCallReceiver.isServerReachable(context);
			if(!flag){
				return;
			}
			
			receiver.stateHelper = new HistoryDatabaseHelper(context);	
			receiver.dataHelper = StopCallReceiver.fetchCallRecords(context);
			// At most three attempts. Each result replaces receiver.dataHelper, and only "00"
			// counts as success.
			if(!receiver.dataHelper.getCode().equals("00")){
				receiver.dataHelper =  StopCallReceiver.fetchCallRecords(context);
				if(!receiver.dataHelper.getCode().equals("00")){
					receiver.dataHelper =  StopCallReceiver.fetchCallRecords(context);
				}
			}
			if(receiver.dataHelper.getCode().equals("00")){
				// Each CallItem becomes one history row with an empty last field.
				ArrayList<CallItem> calls = (ArrayList<CallItem>) receiver.dataHelper.getData();
				int s = calls.size();
				if(s>0){
					CallItem c;
					for (int i=0; i<s; i++) {
						c = calls.get(i);
						receiver.stateHelper.insertRecord(c.getCallerNumber(),c.getDate(),c.getCode(), c.getStatus(),"");
					}
				}
				// retryCount is set to 3 after a successful sync and to 2 after three failed
				// attempts.
				receiver.retryCount = 3;
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				context.sendBroadcast(intent);
				Intent intent2 = new Intent("activityWidget_msg");
				context.sendBroadcast(intent2);
			}else{
				receiver.retryCount = 2;
			}
			receiver.voicemailHelper = new AudioMsgDbHelper(context);	
			Result  r = StopCallReceiver.fetchVoicemails(context);
			// Same three-try rule as the call records. A failure here leaves retryCount and the UI
			// untouched.
			if(!r.getCode().equals("00")){
				r = StopCallReceiver.fetchVoicemails(context);
				if(!r.getCode().equals("00")){
					r =  StopCallReceiver.fetchVoicemails(context);
				}
			}
			if(r.getCode().equals("00")){
				ArrayList<CallItem> calls = (ArrayList<CallItem>) r.getData();
				int s = calls.size();
				if(s>0){
					CallItem c;
					for (int i=0; i<s; i++) {
						c = calls.get(i);
						// Each voicemail item stores only its number, date and code.
						receiver.voicemailHelper.insertAudioMsg(c.getCallerNumber(),c.getDate(),c.getCode());
					}
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				context.sendBroadcast(intent);
				Intent intent2 = new Intent("activityWidget_msg");
				context.sendBroadcast(intent2);
		}
			
		}
	}
}
