package com.DordaLix.prefs;

import android.net.Uri;

// The number dialled to switch unconditional call forwarding to the service platform on or off
// (SettingActivity names the cancel codes: *720 for China Telecom, ##21# for the others).
public final class CallForwardUtil {

	// Placeholder: the platform's access number is not in the code; this is the number
	// WelcomeActivity sends the registration SMS to.
	public static final String PLATFORM_NUMBER = "09000000000";

	// China Telecom number blocks (CDMA feature codes); every other number uses the GSM MMI codes.
	private static final String[] TELECOM_PREFIXES = { "133", "149", "153", "173", "177", "180", "181", "189",
			"190", "191", "193", "199" };

	private static boolean isTelecom(String ownNumber) {
		String number = ownNumber.startsWith("+86") ? ownNumber.substring(3) : ownNumber;
		for (String prefix : TELECOM_PREFIXES) {
			if (number.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	// The code is returned URI-encoded ("#" as %23) so that it survives Uri.parse("tel://" + code).
	public static String buildDialNumber(String ownNumber, boolean enable) {
		String code;
		if (isTelecom(ownNumber)) {
			code = enable ? "*72" + PLATFORM_NUMBER : "*720";
		} else {
			code = enable ? "**21*" + PLATFORM_NUMBER + "#" : "##21#";
		}
		return Uri.encode(code);
	}
}
