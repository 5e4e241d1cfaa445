/*
 * Shares a promotional message through the system share chooser, splicing in the text from
 * ShareMainActivity.getStatusText when it is not empty.
 */
package com.DordaLix.About;

import android.content.Intent;
import android.view.View;

import com.DordaLix.ShareMainActivity;

final class ShareClickListener implements View.OnClickListener{

	private MoreActivity activity;
	
	ShareClickListener(MoreActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
        String subject = "快来试试来电情景吧！";  	  
        // An empty status selects the plain message. Otherwise a status S yields 我正设置S状态, followed
        // by the same message, and the status is fetched a second time to build it.
        String body = ShareMainActivity.getStatusText(activity).equals("")?
        		"通信状态我做主！快来试试来电情景吧，http://www.callscene.example。":
        			"我正设置" + ShareMainActivity.getStatusText(activity) + "状态，不方便接听电话。通信状态我做主！快来试试来电情景吧，http://www.callscene.example。";	
        		Intent intent = new Intent(Intent.ACTION_SEND);  
                intent.setType("text/plain");  
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);  
                intent.putExtra(Intent.EXTRA_TEXT, body);  
                activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
