/*
 * Registration screen. If the "registed" preference is true, onCreate starts OnTheWay2Activity and
 * finishes. Otherwise it shows the form, pre-filled with the "number" extra, and reads the device
 * and subscriber IDs. sendRegisterRequest posts the phoneNumber field, not the edit box, and
 * returns the parsed XML result.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.prefs.PrefUtil;

public class RegisteActivity extends Activity
{
	String subscriberId;
	String phoneNumber = "";
	String deviceId;
	EditText numberEdit;
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;
	private boolean registered = false;
	/**
	 * Built when the object is constructed, before onCreate, so each listener holds this activity
	 * from the start.
	 */
	private View.OnClickListener okListener = new RegisterClickListener(this);

	private View.OnClickListener cancelListener = new RegisterCancelClickListener(this);
	ProgressDialog progressDialog;
	Handler handler = new RegisterHandler(this);

	/** Posts the phone number to the registration server. */
	static Result sendRegisterRequest(RegisteActivity activity)
	{
		HttpRequest request = new HttpRequest("http://www.sample-server.example:8080/open/register", "POST");
		// Sends a fixed code with the number; XmlResponseHandler parses the reply into the
		// returned Result.
		request.sendRequest("900", activity.phoneNumber);
		return request.execute(new XmlResponseHandler());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The preference key is spelled "registed" and defaults to false.
		this.registered = PrefUtil.getBoolean(this, "registed", false);
		// finish() does not end onCreate, so the layout and listeners below are still set up for
		// this finishing instance.
		if (this.registered)
		{
			Intent i = new Intent(this, OnTheWay2Activity.class);
			startActivity(i);
			finish();
		}
		setContentView(R.layout.registe);

		this.titleText = ((TextView)findViewById(R.id.titleTV));
		this.numberEdit = ((EditText)findViewById(R.id.editText));
		this.okButton = ((Button)findViewById(R.id.buttonOK));
		this.cancelButton = ((Button)findViewById(R.id.buttonCancel));

		String title = getIntent().getStringExtra("title");
		// The layout's title stays unless the extra is non-null and non-empty.
		if ((title != null) && (!title.equals("")))
		{
			this.titleText.setText(title);
		}

		TelephonyManager phoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		this.deviceId = phoneManager.getDeviceId();
		this.subscriberId = phoneManager.getSubscriberId();
		// Null IDs become "", so later code sees strings only.
		if (this.deviceId == null)
		{
			this.deviceId = "";
		}
		if (this.subscriberId == null)
		{
			this.subscriberId = "";
		}
		this.phoneNumber = getIntent().getStringExtra("number");

		// A missing "number" extra leaves the field blank rather than null.
		if (this.phoneNumber == null)
		{
			this.phoneNumber = "";
		}
		
		this.numberEdit.setText(this.phoneNumber);

		this.okButton.setOnClickListener(this.okListener);
		this.cancelButton.setOnClickListener(this.cancelListener);
	}
}
