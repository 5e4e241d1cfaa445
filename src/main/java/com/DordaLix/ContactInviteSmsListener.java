package com.DordaLix;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

/**
 * The invite screen's OK button: sends the invite text by SMS to the selected number and closes.
 */
final class ContactInviteSmsListener implements View.OnClickListener {
	final ContactInviteActivity activity;

	ContactInviteSmsListener(ContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SmsManager sms = SmsManager.getDefault();
		try {
			// The text may have been lengthened by the user: as SendSMSService, over 70 characters it
			// is sent in as many parts as it needs.
			String text = activity.inviteText.getText().toString();
			if (text.length() > 70) {
				sms.sendMultipartTextMessage(activity.selectedNumber, null, sms.divideMessage(text), null, null);
			} else {
				sms.sendTextMessage(activity.selectedNumber, null, text, null, null);
			}
			Toast.makeText(activity, "邀请短信已发送", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
