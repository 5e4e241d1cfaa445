/*
 * Opens the registration screen from the guide. If the static registrationDone flag is set, it
 * first clears the flag and finishes MoreActivity.current.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;

import com.DordaLix.About.MoreActivity;
import com.DordaLix.prefs.PrefUtil;

final class GuideRegisterClickListener implements View.OnClickListener {

	private GuideViewActivity activity;
	
	GuideRegisterClickListener(GuideViewActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		// 打开注册界面
		if (GuideViewActivity.registrationDone) {
			GuideViewActivity.registrationDone = false;
			MoreActivity.current.finish();
		}
		Intent registeintent = new Intent(activity,
				RegisteActivity.class);
		
		activity.startActivity(registeintent);
		// The flag is read right after the launch request, so it reflects what was stored before
		// this tap; if it is already true, the guide closes.
		if (PrefUtil.getBoolean(activity, "registed", false))
			activity.finish();

	}

}
