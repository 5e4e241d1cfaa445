/*
 * Opens the guide screen on tap, after setting GuideViewActivity's static registration flag to
 * true.
 */
package com.DordaLix.About;

import android.content.Intent;
import android.view.View;

import com.DordaLix.GuideViewActivity;

final class GuideClickListener implements View.OnClickListener{

	private MoreActivity activity;
	
	GuideClickListener(MoreActivity currentActivity){
		
		activity = currentActivity;
	}
	
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, GuideViewActivity.class);
		// Set before startActivity, so the flag already holds when the guide screen is created.
		GuideViewActivity.registrationDone = true;
		activity.startActivity(intent);
	}
}
