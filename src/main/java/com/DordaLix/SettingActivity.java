/*
 * Shows the settings screen built from the setting XML resource and keeps each preference's
 * summary and enabled state in step with the chosen values. onCreate reads the stored values, sets
 * the summaries, applies the enable rules and registers this activity as the change listener.
 * onPreferenceChange then applies the same rules again on every edit. Entering a phone number
 * stores the device identifiers and the number, shows a cancelable progress dialog and, when the
 * network and server checks pass, starts a RegisterThread. Turning unconditional forwarding on
 * disables the rejection type and the white list. The white list is enabled only while the
 * rejection type value is 0.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.prefs.CallBlocker;
import com.DordaLix.prefs.PrefUtil;

/**
 * 设置类
 * */
public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener { 

	/**
	 * Keys of the phone number and unconditional forwarding preferences; onCreate looks them up
	 * and onPreferenceChange compares preference keys against them.
	 */
	private final String PHONE_NUMBER = "phone_number";
	private final String CALL_FORWARD_REASON_UNCONDITIONAL = "call_forwarding_unconditional";

	private EditTextPreference phoneNumberPref;
	private CheckBoxPreference smsAutoReplyPref;
	private ListPreference smsReplyTypePref;
	private ListPreference transTypePref;
	private CheckBoxPreference whiteListPref;
	private PreferenceScreen addWhiteListScreen;
	private CheckBoxPreference forwardingPref;

	/**
	 * Last number entered in onPreferenceChange; register() sends this value, so it must be set
	 * before a registration request is made.
	 */
	String phoneNumber;
	/**
	 * Shown in onPreferenceChange and dismissed there when a network or server check fails.
	 */
	ProgressDialog progressDialog;
	/**
	 * The "mode" value from the "store" preferences, 0 when absent; any nonzero value locks the
	 * forwarding checkbox in onCreate.
	 */
	private int mode;

	private SharedPreferences prefs = null;

	/**
	 * Handler built with this activity through RegisterResultHandler.
	 */
	Handler handler = new RegisterResultHandler(this);

	// registers the entered phone number with the server
	Result register() {
		// Posts request code "900" with phoneNumber to the register endpoint and parses the XML
		// reply into a Result; the call blocks on network I/O in the calling thread.
		HttpRequest request = new HttpRequest("http://www.server.example:8080/open/register", "POST");
		request.sendRequest("900", phoneNumber);
		return request.execute(new XmlResponseHandler());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findPreference lookups, which only find preferences inflated from
		// this resource.
		addPreferencesFromResource(R.xml.setting);

		// get the references
		phoneNumberPref = ((EditTextPreference) findPreference(PHONE_NUMBER));
		smsAutoReplyPref = ((CheckBoxPreference) findPreference("sms_auto_reply"));
		smsReplyTypePref = ((ListPreference) findPreference("sms_reply_type"));
		transTypePref = ((ListPreference) findPreference("trans_type"));
		whiteListPref = ((CheckBoxPreference) findPreference("set_white_list"));
		addWhiteListScreen = ((PreferenceScreen) findPreference("add_white_list"));
		forwardingPref = ((CheckBoxPreference) findPreference(CALL_FORWARD_REASON_UNCONDITIONAL));

		// prepare the message
		prefs = getSharedPreferences("store", MODE_PRIVATE);
		mode = prefs.getInt("mode", 0);

		String message = null;
		CharSequence smsreplytype = null;
		CharSequence transtype = null;
		String transtypevalue = null;

		// Summaries come from the persisted state; getEntry gives the display label of the current
		// value, not the value itself.
		message = phoneNumberPref.getText();

		smsreplytype = smsReplyTypePref.getEntry();

		transtypevalue = transTypePref.getValue();
		transtype = transTypePref.getEntry();

		phoneNumberPref.setSummary(message);
		smsAutoReplyPref.setSummary("(注意:在关机、系统飞行状态时不可用)");
		smsReplyTypePref.setSummary(smsreplytype);

		transTypePref.setSummary(transtype);

		forwardingPref.setSummary("(适合未开通遇忙前转业务的用户)");

		// Forwarding on disables all three. With forwarding off, the rejection type is enabled and
		// the white list follows its value: "0" enables it, "1" disables it; parseInt throws if
		// the stored value is null or not numeric.
		if (forwardingPref.isChecked()) {
			transTypePref.setEnabled(false);
			whiteListPref.setEnabled(false);
			addWhiteListScreen.setEnabled(false);
		} else {
			transTypePref.setEnabled(true);

			if (Integer.parseInt(transtypevalue) == 0) {
				whiteListPref.setEnabled(true);
				addWhiteListScreen
						.setEnabled(true);
			} else {
				whiteListPref.setEnabled(false);
				addWhiteListScreen
						.setEnabled(false);
			}
		}

		// Any nonzero mode keeps the forwarding checkbox disabled, while the change listener below
		// is still registered.
		if (mode != 0) {
			forwardingPref.setEnabled(false);
		}

		// set change listeners
		phoneNumberPref.setOnPreferenceChangeListener(this);
		smsReplyTypePref.setOnPreferenceChangeListener(this);
		transTypePref.setOnPreferenceChangeListener(this);
		
		// The white-list screen gets a click listener rather than a change listener.
		addWhiteListScreen
				.setOnPreferenceClickListener(new WhiteListPreferenceListener(this));

		forwardingPref.setOnPreferenceChangeListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs before the new value is saved. Each key is tested in its own block, so only the
	 * matching block acts, and the final true lets every change persist, an empty phone number
	 * included.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String message = null;

		if (preference.getKey().equals(PHONE_NUMBER)) {
			message = newValue.toString();
			phoneNumberPref.setSummary(message);

			phoneNumber = message;

			// An empty number only shows a toast; no identifiers are stored and no registration
			// starts.
			if (phoneNumber != null && !phoneNumber.equals("")) {

				// IMEI and IMSI from TelephonyManager are stored with the number under phone_imei,
				// phone_imsi and phone_number.
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				String imsi = tm.getSubscriberId();

				PrefUtil.putString(SettingActivity.this, "phone_imei",
						imei);
				PrefUtil.putString(SettingActivity.this, "phone_imsi",
						imsi);
				PrefUtil.putString(SettingActivity.this, "phone_number",
						phoneNumber);

				// The dialog is shown before the checks, so each failing branch must dismiss it;
				// cancelling it runs FinishOnCancelListener.
				progressDialog = ProgressDialog.show(this, "请稍候", "正在注册");
				progressDialog.setCancelable(true);
				progressDialog
						.setOnCancelListener(new FinishOnCancelListener(this));

				// RegisterThread starts only when both the network and the server checks pass.
				if (OnTheWay2Activity.checkNetwork(this, true)) {

					if (OnTheWay2Activity.checkServer(this, true)) {

						new RegisterThread(this).start();

					} else {
						progressDialog.dismiss();
					}

				} else {

					progressDialog.dismiss();

				}

			} else {
				Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
			}
		}

		if (preference.getKey().equals("sms_reply_type")) {
			// Value 0 gives the reply-all label, 1 the contacts-only label, and any other value
			// the selected-contacts label, which also opens SelectorActivity with "from" set to
			// "SettingActivity" when contact names are not null.
			if (Integer.parseInt(newValue.toString()) == 0) {
				message = "回复所有人";
				smsReplyTypePref.setSummary(message);
			} else if (Integer.parseInt(newValue.toString()) == 1) {
				message = "仅回复联系人";
				smsReplyTypePref.setSummary(message);

			} else {

				message = "仅回复选定联系人";
				smsReplyTypePref.setSummary(message);

				if (CallBlocker.getContactNames(this) != null) {
					Intent intent = new Intent(this, SelectorActivity.class);
					Bundle b = new Bundle();
					b.putString("from", "SettingActivity");
					intent.putExtras(b);
					startActivity(intent);
				} else {
					Toast.makeText(this, "通讯录为空", Toast.LENGTH_SHORT).show();
				}

			}

		}

		if (preference.getKey().equals("trans_type")) {
			// "0" selects automatic rejection and enables the white list; any other value selects
			// manual rejection and disables it.
			if (Integer.parseInt(newValue.toString()) == 0) {
				message = "自动拒接";

				transTypePref.setSummary(message);
				whiteListPref.setEnabled(true);
				addWhiteListScreen
						.setEnabled(true);
			} else {
				message = "手动拒接";
				transTypePref.setSummary(message);
				whiteListPref.setEnabled(false);
				addWhiteListScreen
						.setEnabled(false);
			}
		}

		if (preference.getKey().equals(CALL_FORWARD_REASON_UNCONDITIONAL)) {
			// The checkbox's new value is a Boolean, so toString() gives "false" when it is
			// unchecked. Unchecking restores the rules from the stored rejection type; checking
			// disables the three preferences and shows a warning dialog.
			if (newValue.toString().equals("false")) {
				transTypePref.setEnabled(true);
				if (Integer.parseInt(transTypePref.getValue()) == 0) {
					whiteListPref.setEnabled(true);
					addWhiteListScreen
							.setEnabled(true);
				} else {
					whiteListPref.setEnabled(false);
					addWhiteListScreen
							.setEnabled(false);
				}
			} else {
				transTypePref.setEnabled(false);
				whiteListPref.setEnabled(false);
				addWhiteListScreen
						.setEnabled(false);
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("注意")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(
								"采用无条件前转方式设置情景后，可避免对方听一声彩铃问题，但是手动拒接和白名单功能将不能使用。\n（设置情景后请记得取消，否则电话将打不进来，如果碰到异常情况，电信用户可以拨打*720、移动联通用户拨打##21#恢复电话接入。）")
						.setNegativeButton("确定", null).show();
			}
		}

		return true;
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Only delegates to the superclass.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
