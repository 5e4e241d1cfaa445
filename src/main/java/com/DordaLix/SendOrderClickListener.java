/*
 * Sends the order SMS for a leave-message subscription, either to the single typed number or to
 * each selected contact. It first opens the shared progress dialog, which CallMessageHandler
 * closes on success or failure.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;

import com.DordaLix.prefs.CallBlocker;

final class SendOrderClickListener implements View.OnClickListener {
	private AudioMSGInfoActivity activity;
	SendOrderClickListener(AudioMSGInfoActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(View v) {
    		// An empty input box is rejected even when contacts are selected, so the box must hold
    		// text before either send path runs.
    		if(activity.numberInput.getText().toString().equals("")) {
           	new AlertDialog.Builder(activity)
              		.setTitle("提示")
              		.setMessage("请选择联系人")
              		.setIcon(android.R.drawable.ic_dialog_alert)
              		.setNegativeButton("确定", null)
              		.show();
    			} else {
    			 	// With no selection, the typed number must pass CallBlocker.isMobileNumber;
    			 	// selected numbers are sent as stored, without that check.
    			 	if(activity.selectedCount == 0) {
	    			 	String phoneNumberStr = activity.numberInput.getText().toString();
			  				boolean ismobile = CallBlocker.isMobileNumber(phoneNumberStr);
	    			 		if(!ismobile) {
	     			 		new AlertDialog.Builder(activity)
                 			.setTitle("提示")
                 			.setMessage("请输入正确的手机号码")
                 			.setIcon(android.R.drawable.ic_dialog_alert)
                 			.setNegativeButton("确定", null)
                 			.show();
	    			 		} else {
			    			 	OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
			    			 	OnTheWay2Activity.progressDialog.setMessage("正在发送短信，订购留言...");
								OnTheWay2Activity.progressDialog.show();
								AudioMSGInfoActivity.sendSms(activity, activity.numberInput.getText().toString(), activity.defaultMessage);
	    			 		}
    			 
    			 	} else {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(activity);
						OnTheWay2Activity.progressDialog.setMessage("正在发送短信，订购留言...");
						OnTheWay2Activity.progressDialog.show();
						
						// Sends go to phoneNumbers[0] through phoneNumbers[selectedCount - 1]; for
						// example, with selectedCount 3 there are three sendSms calls under the
						// one dialog.
						for(int i = 0 ; i < activity.selectedCount ; ++i) {
							AudioMSGInfoActivity.sendSms(activity, activity.phoneNumbers[i], activity.defaultMessage);
						}
				  }
		  	}    	
	}

}
