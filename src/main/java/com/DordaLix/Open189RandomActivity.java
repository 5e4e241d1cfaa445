/*
 * Screen for entering a verification code. If a received code already matches the expected one, it
 * submits that code with pendingUrl and finishes. Otherwise the user types the code, and OK and
 * cancel are handled by their listeners.
 */
package com.DordaLix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

public class Open189RandomActivity extends FragmentActivity {
	EditText numberInput;
	private Button cancelButton, okButton;
	public static String pendingUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.crbt_random);
		
		// The single & evaluates both sides. finish() does not return, so the views and listeners
		// below are still set up in the automatic case.
		if(!OnTheWay2Activity.expectedCode.equals("") & OnTheWay2Activity.expectedCode.contains(OnTheWay2Activity.receivedCode)) {
			OnTheWay2Activity.crbtRandomCode = OnTheWay2Activity.receivedCode;
			OnTheWay2Activity.requestCrbtWithCode(this, pendingUrl);
			finish();
		}

		numberInput = (EditText) findViewById(R.id.crbt_random_number);
		cancelButton = (Button) findViewById(R.id.crbt_random_cancel);
		okButton = (Button) findViewById(R.id.crbt_random_ok);
		
		cancelButton.setOnClickListener(new Open189FinishListener(this));
		okButton.setOnClickListener(new VerifyCodeClickListener(this));
	}

}
