/*
 * On tap, raises a static exit flag on OnTheWay2Activity and then ends the more screen.
 */
package com.DordaLix.About;

import android.view.View;

import com.DordaLix.OnTheWay2Activity;

final class ExitClickListener implements View.OnClickListener{

	private MoreActivity activity;
	
    ExitClickListener(MoreActivity currentActivity){
		
		activity = currentActivity;
	}
	
	
	@Override
	public final void onClick(View v)
	{
		// Raised before finish(), so it already holds by the time this screen goes away.
		OnTheWay2Activity.exitRequested = true;
		activity.finish();
	}
}
