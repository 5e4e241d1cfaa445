/*
 * Opens WhiteListActivity when the whitelist preference is clicked; returning false lets the
 * preference's own click handling continue as well.
 */
package com.DordaLix;

import android.content.Intent;
import android.preference.Preference;

final class WhiteListPreferenceListener implements Preference.OnPreferenceClickListener {
	private SettingActivity activity;
	WhiteListPreferenceListener(SettingActivity activityParam) {
		activity = activityParam;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, WhiteListActivity.class);
		activity.startActivity(intent);
		return false;
	}

}
