/*
 * Closes the warning screen when its cancel control is clicked, without touching any mode setting.
 */
package com.DordaLix;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	CancelClickListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	private WarnActivity activity;
}
