/*
 * Downloads voicemail entries on a background thread, stores them through the receiver's database
 * helper, then broadcasts refresh intents to the main UI and widget. Control runs from a
 * connectivity check, through AudioMSGUpdateReceiver.checkVersion, to up to three fetch attempts.
 * Rows are written before the "updateMainUI" and "activityWidget_msg" broadcasts, so listeners see
 * the new data. The helper is kept in the shared receiver.dbHelper field.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.DordaLix.net.CallItem;
import com.DordaLix.net.Result;

import java.util.ArrayList;

final class AudioMsgSyncThread extends Thread {
	private AudioMSGUpdateReceiver receiver;
	private final Context context;

	AudioMsgSyncThread(AudioMSGUpdateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	/**
	 * 线程体
	 */
	public final void run() {
		super.run();
		// 首先查询本地是否有网络连接
		Context context = this.context;
		ConnectivityManager connectivitymanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
		boolean networkAvailable = false;
		// With no active network the UI and widget are still told to refresh, but nothing is
		// fetched; a network that is present but not available skips both.
		if (networkinfo != null)
			networkAvailable = networkinfo.isAvailable();
		else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			Intent intentWidget = new Intent("activityWidget_msg");
			context.sendBroadcast(intentWidget);
		}
		if (networkAvailable && AudioMSGUpdateReceiver.checkVersion(context)) {
			this.receiver.dbHelper = new AudioMsgDbHelper(context);
			Result result = AudioMSGUpdateReceiver.fetchVoicemail(context);
			// At most two retries follow the first call, and only code "00" counts as success, so
			// after three failures the method ends without storing or broadcasting.
			if (!result.getCode().equals("00")) {
				result = AudioMSGUpdateReceiver.fetchVoicemail(context);
				if (!result.getCode().equals("00"))
					result = AudioMSGUpdateReceiver.fetchVoicemail(context);
			}
			if (result.getCode().equals("00")) {
				// The result data is a list of CallItem; each item becomes one row of caller
				// number, date and code.
				ArrayList arraylist = (ArrayList) result.getData();
				int listSize = arraylist.size();
				if (listSize > 0)
					for (int itemIndex = 0; itemIndex < listSize; itemIndex++) {
						CallItem item = (CallItem) arraylist.get(itemIndex);
						this.receiver.dbHelper.insertAudioMsg(
								item.getCallerNumber(),
								item.getDate(), item.getCode());
					}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				context.sendBroadcast(intent);
				Intent intentWidget = new Intent("activityWidget_msg");
				context.sendBroadcast(intentWidget);
				return;
			}
		}
	}
}
