package com.DordaLix;

import android.content.Intent;
import android.view.View;

import cn.lorrizo.api.AuthView;

// The 189 sign-in button: opens the authorize page (AuthView) for result 189; the app id and the
// redirect URI are the ones registered for the app on the 189 open platform.
final class Open189AuthClickListener implements View.OnClickListener {

	final Open189LoginActivity activity;

	Open189AuthClickListener(Open189LoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, AuthView.class);
		intent.putExtra("app_id", "YOUR_OPEN189_APP_ID");
		intent.putExtra("redirect_uri", "http://www.server.example:8080/open/open189");
		activity.startActivityForResult(intent, 189);
	}
}
