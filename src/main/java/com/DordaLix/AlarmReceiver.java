/*
 * Handles a scheduled broadcast that ends the current mode, choosing what to do from
 * stop_time_type: 1 ends the mode, 2 opens WarnActivity, and any other value does nothing. Ending
 * a mode reads the stored mode number, derives a display name and a message type, and may start
 * StopCRBTService. It then writes mode 0, starts ChangeStatusService and the OnTheWay2Service
 * action, refreshes the notification, and finishes the activity if it is active. A further branch
 * ends the mode over the network, optionally dialing a forwarding number, then cancels the mode
 * notifications and stops PhoneService. State is shared with other classes through static fields
 * on OnTheWay2Activity, OnTheWay2ProgressDialog, CallServerService and ChangeStatusService.
 */
package com.DordaLix;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.DordaLix.prefs.CallForwardUtil;
import com.DordaLix.prefs.PrefUtil;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Set from the "store" file on each type 1 broadcast; the network branch below reuses them.
	 */
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Stored mode number: 1 to 9 name keys l01 to l09, -1 has a fixed label, and 0 is the default
	 * written back when the mode ends.
	 */
	private int mode;
	private String modeName;
	/**
	 * Read from call_forwarding_unconditional in the network branch. It decides both whether to
	 * dial and whether the activity is finished there.
	 */
	private boolean callForwarding = false;

	@Override
	public void onReceive(Context context, Intent alarmIntent)
	{
		// A non-numeric stored value makes parseInt throw out of onReceive.
		int stopServiceType = Integer.parseInt( PrefUtil.getString(context, "stop_time_type", "0") );

		if (stopServiceType == 1) {
    		preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
    	    editor = this.preferences.edit();
    	    ///////////////获取状态////////////////////////////////
    	    mode = this.preferences.getInt("mode", 0);
    	    
    	    // Mode N from 1 to 9 reads key l0N, looks up a name and sets message type 100 + N; for
    	    // example, mode 4 reads l04 and sets 104. A mode that matches no branch, such as 0,
    	    // leaves modeName and messageType unchanged.
    	    if(mode == 1)
    	    {
    	    	String strs = PrefUtil.getString(context, "l01", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);
    	    	// messageType is static on OnTheWay2ProgressDialog, so the value is shared across
    	    	// the process.
    	    	OnTheWay2ProgressDialog.messageType = 101;
    	    }
    	    if(mode == 2)
    	    {
    	    	String strs = PrefUtil.getString(context, "l02", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);
    	    	OnTheWay2ProgressDialog.messageType = 102;
    	    }
    	    if(mode == 3)
    	    {
    	    	String strs = PrefUtil.getString(context, "l03", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 103;
    	    }
    	    if(mode == 4)
    	    {
    	    	String strs = PrefUtil.getString(context, "l04", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);
    	    	OnTheWay2ProgressDialog.messageType = 104;
    	    }
    	    if(mode == 5)
    	    {
    	    	String strs = PrefUtil.getString(context, "l05", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 105;
    	    }
    	    if(mode == 6)
    	    {
    	    	String strs = PrefUtil.getString(context, "l06", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 106;
    	    }
    	    if(mode == 7)
    	    {
    	    	String strs = PrefUtil.getString(context, "l07", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 107;
    	    }	
    	    if(mode == 8)
    	    {
    	    	String strs = PrefUtil.getString(context, "l08", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 108;
    	    }	
    	    if(mode == 9)
    	    {
    	    	String strs = PrefUtil.getString(context, "l09", "");
    	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
    	    	OnTheWay2ProgressDialog.messageType = 109;
    	    }
    	    // -1 uses a fixed label with message type 100.
    	    if(mode == -1)
    	    {
    	    	modeName = "自定义";
    	    	OnTheWay2ProgressDialog.messageType = 100;
    	    }
    	    {
    	    	// These ring-back tone modes need the CRBT service stopped
    	    	String strRing = PrefUtil.getString(context, "crbt_setmode", "");
    	    	// StopCRBTService starts only when crbt_setmode equals one of these nine listed
    	    	// values.
    	    	if(strRing.equals("810033105591") || strRing.equals("810033105592") || strRing.equals("810033105590")
    	    			|| strRing.equals("810033105589") || strRing.equals("810033105587") || strRing.equals("810033105588")
    	    			|| strRing.equals("810033105586") || strRing.equals("810033105585") || strRing.equals("810033105584"))
    	    	{
    	    		Intent intent = new Intent(context, StopCRBTService.class);  
        			context.startService(intent);
    	    	}
    	    }
    	    
    	    
    	    // The preference is read again. When it is still 1, the block below ends the mode and
    	    // returns, so the network branch after it runs only when the two reads differ.
    	    int stopserviceType = Integer.parseInt( PrefUtil.getString(context, "stop_time_type", "0") );
    	    
    	    if (stopserviceType == 1) 
    	    {
    	    	
        		// Mode is read again and mapped the same way as above, which keeps modeName and
        		// messageType in step with the stored value.
        		preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
        	    editor = this.preferences.edit();
        	    ///////////////获取状态////////////////////////////////
        	    mode = this.preferences.getInt("mode", 0);
        	    
        	    if(mode == 1)
        	    {
        	    	String strs = PrefUtil.getString(context, "l01", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);
        	    	OnTheWay2ProgressDialog.messageType = 101;
        	    }
        	    if(mode == 2)
        	    {
        	    	String strs = PrefUtil.getString(context, "l02", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);
        	    	OnTheWay2ProgressDialog.messageType = 102;
        	    }
        	    if(mode == 3)
        	    {
        	    	String strs = PrefUtil.getString(context, "l03", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 103;
        	    }
        	    if(mode == 4)
        	    {
        	    	String strs = PrefUtil.getString(context, "l04", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);
        	    	OnTheWay2ProgressDialog.messageType = 104;
        	    }
        	    if(mode == 5)
        	    {
        	    	String strs = PrefUtil.getString(context, "l05", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 105;
        	    }
        	    if(mode == 6)
        	    {
        	    	String strs = PrefUtil.getString(context, "l06", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 106;
        	    }
        	    if(mode == 7)
        	    {
        	    	String strs = PrefUtil.getString(context, "l07", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 107;
        	    }	
        	    if(mode == 8)
        	    {
        	    	String strs = PrefUtil.getString(context, "l08", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 108;
        	    }
        	    if(mode == 9)
        	    {
        	    	String strs = PrefUtil.getString(context, "l09", "");
        	    	modeName = OnTheWay2Activity.getModeName(context, strs);    	    	
        	    	OnTheWay2ProgressDialog.messageType = 109;
        	    }
        	    if(mode == -1)
        	    {
        	    	modeName = "自定义";
        	    	OnTheWay2ProgressDialog.messageType = 100;
        	    }
        	    ///////////////获取状态////////////////////////////////
        	    CallServerService.ringState = 1;
        	    // commit writes synchronously, so the stored mode is already 0 when the services
        	    // below start.
        	    this.editor.putInt("mode", 0);
        	    this.editor.commit();

        	    PrefUtil.putBoolean(context, "bcontinueset", false);
        	    
        	    //判断开关设置
        	    int intercept_call_type = Integer.parseInt( PrefUtil.getString(context, "intercept_call_type", "0") );
        	    // With intercept_call_type 1, a toast names the mode being closed and widgets are
        	    // told to refresh; other values do neither.
        	    if (intercept_call_type == 1)
        	    {
    	    		Toast.makeText(context, "正在自动关闭" + modeName + "状态，请稍候...", Toast.LENGTH_LONG).show();
    	    	}
        	    Intent i = new Intent(context, ChangeStatusService.class);
        	    context.startService(i);
        	    
        	    //开启服务
                Intent service = new Intent("OnTheWay2Service").setPackage(context.getPackageName());
                context.startService(service);
                
                OnTheWay2Activity.refreshNotification(context);
        	    
        	    if (intercept_call_type == 1)
        	    {
            	    //更新widget控件状态
        	    	Intent bcIntent = new Intent("activityWidget_msg");
            	    context.sendBroadcast(bcIntent);
            	    
            	    
        	    }
        	    // instance is a static reference, finished only while isActive says the activity
        	    // is showing.
        	    if (OnTheWay2Activity.isActive)
        	    	OnTheWay2Activity.instance.finish();	 
        	    return;  
    	    }
    	    

    		// Ending the mode here needs the network. Without it, only a toast is shown, and that
    		// toast is kept in OnTheWay2Activity.toast.
    		if ( !OnTheWay2Activity.isNetworkUnavailable(context) ) {
                callForwarding = PrefUtil.getBoolean(context, "call_forwarding_unconditional", false);
                CallServerService.ringing = false;
    			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    			// getDeviceId and getSubscriberId need phone-state permission; their values are
    			// stored as phone_imei and phone_imsi.
    			String deviceId = telephonyManager.getDeviceId();
    			String subscriberId = telephonyManager.getSubscriberId();
    			PrefUtil.putString(context, "phone_imei", deviceId);
    			PrefUtil.putString(context, "phone_imsi", subscriberId);
    			// preferences is the object assigned at the top, which is set because this branch
    			// is only reached for type 1.
    			mode = preferences.getInt("mode", 0);
    			// With unconditional forwarding, a static flag on ChangeStatusService is set
    			// first. CallServerService is then started, and the number from buildDialNumber is
    			// dialed through ACTION_CALL, which needs the call permission.
    			if (callForwarding) {
    				ChangeStatusService.activityFinishPending = true;
    	        	Uri tel = Uri.parse( "tel://" +
    	        		CallForwardUtil.buildDialNumber(PrefUtil.getString(context, "phone_number", ""), false) );
    	            Intent intent = new Intent(Intent.ACTION_CALL, tel);
    	             
    	            Intent startIntent = new Intent(context, CallServerService.class);
    	            context.startService(startIntent);
    	            
    	            // NEW_TASK is required to start an activity from a receiver context.
    	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	            context.startActivity(intent);
    			}

    			PrefUtil.putBoolean(context, "bcontinueset", false);
				// Same reset as the type 1 block: the continue flag goes off and mode goes to 0,
				// committed synchronously.
				this.editor.putInt("mode", 0);
				this.editor.commit();

				Intent appService = new Intent(context, PhoneService.class);
				context.stopService(appService);

				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Each tag and id pair mirrors a mode: Local01 with 1 through Local09 with 9, and
				// LocalDIY with -1.
				mNotificationManager.cancel("Local01", 1);
				mNotificationManager.cancel("Local02", 2);
				mNotificationManager.cancel("Local03", 3);
				mNotificationManager.cancel("Local04", 4);
				mNotificationManager.cancel("Local05", 5);
				mNotificationManager.cancel("Local06", 6);
				mNotificationManager.cancel("Local07", 7);
				mNotificationManager.cancel("Local08", 8);
				mNotificationManager.cancel("Local09", 9);
				mNotificationManager.cancel("LocalDIY", -1);

				// Status is reset, then widgets are told to refresh.
				OnTheWay2Activity.resetStatus(context);
				Intent bcIntent = new Intent("activityWidget_msg");
				context.sendBroadcast(bcIntent);
				
				// With forwarding on, the activity is not finished here.
				if (!callForwarding && OnTheWay2Activity.isActive)
					OnTheWay2Activity.instance.finish();	 
				
    		} else {
    			(OnTheWay2Activity.toast = Toast.makeText(context, "状态退出失败，请检查网络并重试", Toast.LENGTH_SHORT)).show();
    		}
		} else if (stopServiceType == 2) {
        	// Type 2 opens WarnActivity in a new task instead of ending the mode.
        	Intent intent = new Intent(context, WarnActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);
		}
    } 
}
