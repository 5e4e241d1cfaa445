package com.DordaLix;

import android.text.InputType;
import android.view.View;

/**
 * Tapping the number field turns it into a phone-number input, dropping a picked contact.
 */
final class NumberClickListener implements View.OnClickListener {
	private AudioMSGInfoActivity activity;
	NumberClickListener(AudioMSGInfoActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(View v) {
		if (activity.selectedCount != 0) {
			activity.selectedCount = 0;
			activity.numberInput.setText("");
		}
		activity.numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
		activity.numberInput.setCursorVisible(true);
	}
}
