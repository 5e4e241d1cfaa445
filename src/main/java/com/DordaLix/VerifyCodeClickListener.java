package com.DordaLix;

import android.view.View;

// OK on the verification-code screen: the typed code is sent with the pending ring, and the
// screen closes.
final class VerifyCodeClickListener implements View.OnClickListener {

	final Open189RandomActivity activity;

	VerifyCodeClickListener(Open189RandomActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		OnTheWay2Activity.crbtRandomCode = activity.numberInput.getText().toString().trim();
		OnTheWay2Activity.requestCrbtWithCode(activity, Open189RandomActivity.pendingUrl);
		activity.finish();
	}
}
