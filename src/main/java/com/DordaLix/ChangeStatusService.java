/*
 * Pushes the user's chosen status mode to a status server, then updates the phone's side state to
 * match. onStart reads preferences and picks one of three worker thread classes:
 * UpdateStatusAndCallThread when unconditional call forwarding is on, otherwise a refresh or
 * ringer thread depending on "intercept_call_type". The static update methods read "mode" from the
 * "store" preferences. Mode 0 sends the reset code "000" and stops PhoneService; any other mode
 * sends that mode's stored code and starts PhoneService. Each method ends with stopSelf.
 */
package com.DordaLix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.DordaLix.handler.XmlItemHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;
import com.DordaLix.net.CallItem;
import com.DordaLix.prefs.CallForwardUtil;
import com.DordaLix.prefs.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeStatusService extends Service {

	/**
	 * Reassigned to the "store" preferences file by every update method and by requestModeUpdate
	 * before "mode" is read.
	 */
	SharedPreferences prefs = null;
	/**
	 * Only filled in onStart's non-forwarding branch, so it stays "" when call forwarding is on.
	 */
	private String phoneNumber = "";
	private String token = "";
	private boolean registered = false;
	/**
	 * 0 selects UpdateStatusAndRefreshThread; any other value selects UpdateStatusAndRingerThread.
	 */
	private int interceptCallType = 0;
	//电话转接状态
	boolean callForwarding = false;
	//铃音设置
	AudioManager audioManager;
    //备用情景
	int mode;
	/**
	 * One-shot flag: when set, a mode-0 update finishes OnTheWay2Activity.instance and clears the
	 * flag.
	 */
	public static boolean activityFinishPending = false;
	HistoryDatabaseHelper recordWriter;
	/**
	 * One-shot flag: when set, the next mode-0 ringer update leaves the ringer alone and clears
	 * the flag instead of restoring the saved ring mode.
	 */
	static boolean skipRingRestore = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be driven through startService.
		return null;
	}

	@Override
	public void onCreate() 
	{
		
		super.onCreate();
		audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);  
		// Read once at creation and sent with every status request below.
		token = PrefUtil.getString(this, "token", "");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		Thread thread = null;
		// Integer.parseInt throws NumberFormatException if the stored value is not numeric.
		interceptCallType = Integer.parseInt(PrefUtil.getString(this, "intercept_call_type", "0"));
		
		callForwarding = PrefUtil.getBoolean(this, "call_forwarding_unconditional", false);
		// With forwarding on, the SIM and registration checks below are skipped entirely.
		if(callForwarding)
			thread = new UpdateStatusAndCallThread(this);
		else
		{
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String imsi = tm.getSubscriberId();
			// A missing SIM gives a null subscriber id; turning it into "" keeps equals() below
			// from throwing. For example, a stored "" then still matches.
			if (imsi == null)
				imsi = "";
    	    
			String imeiStored = PrefUtil.getString(this, "phone_imsi", "");
			phoneNumber = PrefUtil.getString(this, "phone_number", "");
			registered = PrefUtil.getBoolean(this, "registed", false);
			// Checked in order: no number, then not registered, then SIM changed.
			// openRegisterScreen calls stopSelf but does not return from here, so a thread is
			// still started at the end.
			if (phoneNumber.equals(""))
				openRegisterScreen("");
			else if (!registered) {
				openRegisterScreen("请先注册");
			} else if (!imeiStored.equals(imsi)) {
				openRegisterScreen("手机卡已换，请重新输入手机号码");
			}
			
			if(interceptCallType == 0 )
				thread = new UpdateStatusAndRefreshThread(this);
			else
				thread = new UpdateStatusAndRingerThread(this);
		}
		// Every branch above assigns thread, so it is non-null here.
		thread.start();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	//未注册
	private void openRegisterScreen(String title) {
		Intent intent = new Intent(ChangeStatusService.this, RegisteActivity.class);
		// A Service has no activity task of its own, so NEW_TASK is needed to start an activity
		// from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("type", "service");
		startActivity(intent);
		stopSelf();
	}
	
	//更新状态并调整铃声模式
	static void updateStatusAndRinger(ChangeStatusService service) {
		service.prefs = service.getSharedPreferences("store", Context.MODE_PRIVATE);
		service.mode = service.prefs.getInt("mode", 0);
		if (service.mode == 0) {
			// The && short-circuits, so this makes one to three requests. If the first succeeds,
			// only one request is sent. If the first fails, a second is sent; if that also fails,
			// a third. Their results are discarded.
			if (!service.resetModeUpdate().getCode().equals("00")
					&& !service.resetModeUpdate().getCode().equals("00")) {
				service.resetModeUpdate();
			}
			// Ringer changes happen only when "trans_type" is 0.
			if (PrefUtil.getInt(service, "trans_type") == 0) {
				if (!skipRingRestore) {
					int ringMode = Integer.parseInt(PrefUtil.getString(service, "ring_mode", "0"));
					service.audioManager.setRingerMode(ringMode);
				} else {
					skipRingRestore = false;
				}
			}
			service.stopService(new Intent(service, PhoneService.class));
			if (activityFinishPending) {
				activityFinishPending = false;
				// Requires OnTheWay2Activity.instance to be non-null whenever
				// activityFinishPending is set.
				OnTheWay2Activity.instance.finish();
			}
		} else {
			if (!service.requestModeUpdate().getCode().equals("00")
					&& !service.requestModeUpdate().getCode().equals("00")) {
				service.requestModeUpdate();
			}
			int ringerMode = service.audioManager.getRingerMode();
			//保存当前铃声模式后设为静音
			if (PrefUtil.getInt(service, "trans_type") == 0 && ringerMode != 0) {
				PrefUtil.putString(service, "ring_mode", String.valueOf(ringerMode));
				service.audioManager.setRingerMode(0);
			}
			service.startService(new Intent(service, PhoneService.class));
		}
		service.stopSelf();
	}
	
	//更新状态并刷新界面
	static void updateStatusAndRefresh(ChangeStatusService service) {
		// Records the server returns are written into the history database before the UI is told
		// to refresh.
		service.recordWriter = new HistoryDatabaseHelper(service);
		service.prefs = service.getSharedPreferences("store", Context.MODE_PRIVATE);
		service.mode = service.prefs.getInt("mode", 0);
		if (service.mode == 0) {
			//最多请求三次
			Result result = service.resetModeUpdate();
			if (!result.getCode().equals("00")) {
				result = service.resetModeUpdate();
				if (!result.getCode().equals("00")) {
					result = service.resetModeUpdate();
				}
			}
			if (result.getCode().equals(ResultCode.SUCCESS.getCode())) {
				// Assumes getData holds an ArrayList of CallItem; a null list throws
				// NullPointerException at size().
				ArrayList list = (ArrayList) result.getData();
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						CallItem record = (CallItem) list.get(i);
						service.recordWriter.insertRecord(record.getCallerNumber(), record.getDate(),
								record.getCode(), record.getStatus(), "");
					}
				}
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			service.sendBroadcast(intent);
			service.sendBroadcast(new Intent("activityWidget_msg"));
			service.stopService(new Intent(service, PhoneService.class));
			if (activityFinishPending) {
				activityFinishPending = false;
				OnTheWay2Activity.instance.finish();
			}
		} else {
			//最多请求三次
			Result result = service.requestModeUpdate();
			if (!result.getCode().equals("00")) {
				result = service.requestModeUpdate();
				if (!result.getCode().equals("00")) {
					result = service.requestModeUpdate();
				}
			}
			if (result.getCode().equals(ResultCode.SUCCESS.getCode())) {
				ArrayList list = (ArrayList) result.getData();
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						CallItem record = (CallItem) list.get(i);
						service.recordWriter.insertRecord(record.getCallerNumber(), record.getDate(),
								record.getCode(), record.getStatus(), "");
					}
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				service.sendBroadcast(intent);
				service.sendBroadcast(new Intent("activityWidget_msg"));
			}
			service.startService(new Intent(service, PhoneService.class));
		}
		// Requires the static OnTheWay2Activity.progressDialog to exist; it is dismissed after
		// either branch.
		if (OnTheWay2Activity.progressDialog.isShowing()) {
			OnTheWay2Activity.progressDialog.dismiss();
		}
		OnTheWay2Activity.dialogShown = false;
		service.stopSelf();
	}
	
	//更新状态并拨打呼叫转移号码
	static void updateStatusAndCall(ChangeStatusService service) {
		service.recordWriter = new HistoryDatabaseHelper(service);
		service.prefs = service.getSharedPreferences("store", Context.MODE_PRIVATE);
		service.mode = service.prefs.getInt("mode", 0);
		Intent callIntent;
		if (service.mode == 0) {
			//最多请求三次
			Result result = service.resetModeUpdate();
			if (!result.getCode().equals("00")) {
				result = service.resetModeUpdate();
				if (!result.getCode().equals("00")) {
					result = service.resetModeUpdate();
				}
			}
			if (result.getCode().equals(ResultCode.SUCCESS.getCode())) {
				ArrayList list = (ArrayList) result.getData();
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						CallItem record = (CallItem) list.get(i);
						service.recordWriter.insertRecord(record.getCallerNumber(), record.getDate(),
								record.getCode(), record.getStatus(), "");
					}
				}
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			service.sendBroadcast(intent);
			service.sendBroadcast(new Intent("activityWidget_msg"));
			callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://" + CallForwardUtil.buildDialNumber(
							PrefUtil.getString(service, "phone_number", ""), false)));
			service.stopService(new Intent(service, PhoneService.class));
			boolean finishPending = activityFinishPending;
			// The non-short-circuit & evaluates both operands. The activity is finished only when
			// forwarding is off and a finish is pending.
			if (!service.callForwarding & finishPending) {
				activityFinishPending = false;
				OnTheWay2Activity.instance.finish();
			}
		} else {
			//最多请求三次
			Result result = service.requestModeUpdate();
			if (!result.getCode().equals("00")) {
				result = service.requestModeUpdate();
				if (!result.getCode().equals("00")) {
					result = service.requestModeUpdate();
				}
			}
			if (result.getCode().equals(ResultCode.SUCCESS.getCode())) {
				ArrayList list = (ArrayList) result.getData();
				int size = list.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						CallItem record = (CallItem) list.get(i);
						service.recordWriter.insertRecord(record.getCallerNumber(), record.getDate(),
								record.getCode(), record.getStatus(), "");
					}
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				service.sendBroadcast(intent);
				service.sendBroadcast(new Intent("activityWidget_msg"));
			}
			callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://" + CallForwardUtil.buildDialNumber(
							PrefUtil.getString(service, "phone_number", ""), true)));
			service.startService(new Intent(service, PhoneService.class));
		}
		// When the dialog is showing and "bcontinueset" is already true, this waits one second on
		// the calling thread, then dismisses the dialog and refreshes the UI. The same condition
		// means no call is dialled below.
		if (OnTheWay2Activity.dialogShown & PrefUtil.getBoolean(service, "bcontinueset", false)) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			OnTheWay2Activity.progressDialog.dismiss();
			OnTheWay2Activity.dialogShown = false;
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			service.sendBroadcast(intent);
		}
		// Dials only while "bcontinueset" is false. After a call in set mode the flag becomes
		// true, so later set updates skip dialling; the reset branch does not clear it here.
		if (!PrefUtil.getBoolean(service, "bcontinueset", false)) {
			service.startService(new Intent(service, CallServerService.class));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(callIntent);
			if (service.mode != 0) {
				PrefUtil.putBoolean(service, "bcontinueset", true);
			}
		}
		service.stopSelf();
	}
	
    /**
     * Re-reads "mode" from preferences rather than trusting the field. Modes 1–9 send the codes
     * stored under "l01"–"l09", and -1 sends "mode_custom_id". Any other value calls execute
     * without sendRequest.
     */
    final Result requestModeUpdate() {
		//设置自己的用户状态
		HttpRequest http = new HttpRequest(
				"http://www.status-server.example:8080/open/updateext", "POST");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		
		
		prefs = getSharedPreferences("store",0);
        mode = prefs.getInt("mode", 0);
    
        
        if(mode==1)
        {
        	http.sendRequest(PrefUtil.getString(this, "l01", ""),token);
        }
        if(mode==2) 
        {
        	http.sendRequest(PrefUtil.getString(this, "l02", ""),token);
        }
        if(mode==3)
        {
        	http.sendRequest(PrefUtil.getString(this, "l03", ""),token);
        }
        if(mode==4) 
        {
        	http.sendRequest(PrefUtil.getString(this, "l04", ""),token);
        }
        if(mode==5)
        {
        	http.sendRequest(PrefUtil.getString(this, "l05", ""),token);
        }
        if(mode==6)
        {
        	http.sendRequest(PrefUtil.getString(this, "l06", ""),token);
        }
        if(mode==7) 
        {
        	http.sendRequest(PrefUtil.getString(this, "l07", ""),token);
        }
        if(mode==8)
        {
        	http.sendRequest(PrefUtil.getString(this, "l08", ""),token);
        }
        if(mode==9)
        {
        	http.sendRequest(PrefUtil.getString(this, "l09", ""),token);
        }
        if(mode==-1)
        {
        	http.sendRequest(PrefUtil.getString(this, "mode_custom_id", ""),token);
        }

		
		Result result = http.execute(new XmlItemHandler());
		// Code "203" is rewritten to "00", so the callers' retry checks treat it as success.
		if (result.getCode().equals("203")) {
			result.setCode("00");
		}
		return result;
	}
    
    final Result resetModeUpdate() {
		HttpRequest http = new HttpRequest(
				"http://www.status-server.example:8080/open/updateext", "POST");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		// Reset always sends the fixed code "000".
		http.sendRequest("000",token);
		Result result = http.execute(new XmlItemHandler());
		if (result.getCode().equals("203")) {
			result.setCode("00");
		}
		return result;
	}

}
