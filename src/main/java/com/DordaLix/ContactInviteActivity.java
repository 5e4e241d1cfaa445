/*
 * Shows an SMS invitation form for a contact whose name and phone numbers are placed in the static
 * fields before launch. The form has a number spinner, an editable preset message, and listeners
 * for number selection, cancel and send.
 */
package com.DordaLix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class ContactInviteActivity extends FragmentActivity {
	/**
	 * Must be filled before this activity starts; onCreate reads both fields directly into the
	 * title and spinner.
	 */
	public static String inviteName;
	public static String[] inviteNumbers = null;
	private TextView titleView;
	private Spinner numberSpinner;
	EditText inviteText;
	private Button okButton, cancelButton;
	private ArrayAdapter numberAdapter;
	String selectedNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_invite);
		titleView = (TextView) findViewById(R.id.sms_invite_title);
		numberSpinner = (Spinner) findViewById(R.id.sms_invite_number);
		inviteText = (EditText) findViewById(R.id.sms_invite_text);
		okButton = (Button) findViewById(R.id.sms_invite_ok);
		cancelButton = (Button) findViewById(R.id.sms_invite_cancel);
		// The title embeds the contact name inside angle brackets, e.g. 短信邀请<Name>.
		titleView.setText("短信邀请<"+inviteName+">");
		inviteText.setText("我正在使用来电情景，通信状态我做主！快来试试吧，http://www.app-site.example。");
		numberAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, inviteNumbers);
		numberAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberSpinner.setAdapter(numberAdapter);
		numberSpinner.setOnItemSelectedListener(new ContactInviteSelectListener(this));
		cancelButton.setOnClickListener(new ContactInviteCloseListener(this));
		okButton.setOnClickListener(new ContactInviteSmsListener(this));
	}
	
}
