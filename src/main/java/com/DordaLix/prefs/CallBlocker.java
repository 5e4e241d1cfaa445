package com.DordaLix.prefs;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.DordaLix.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

// Who a call or SMS is answered for: the white/black list and the SMS reply scope, stored as
// "#name#name#" (SelectorSaveClickListener) and matched against the caller's contact name.
public final class CallBlocker {

	// The contact name of the number is in the "#name#name#" list stored under key.
	private static boolean isInList(Context context, String key, String number) {
		String name = HistoryActivity.lookupContactName(context, number);
		return !name.equals("") && PrefUtil.getString(context, key, "").contains("#" + name + "#");
	}

	public static boolean isInWhiteList(Context context, String number) {
		return isInList(context, "white_list", number);
	}

	public static boolean isInBlackList(Context context, String number) {
		return isInList(context, "black_list", number);
	}

	// sms_reply_type: "0" everyone, "1" contacts only, "2" the contacts chosen in contacts_to_reply.
	public static boolean shouldAutoReply(Context context, String number) {
		String type = PrefUtil.getString(context, "sms_reply_type", "0");
		if (type.equals("1")) {
			return !HistoryActivity.lookupContactName(context, number).equals("");
		}
		if (type.equals("2")) {
			return isInList(context, "contacts_to_reply", number);
		}
		return true;
	}

	// The display names of the address book, null when it is empty.
	public static List<String> getContactNames(Context context) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
		}
		return names.isEmpty() ? null : names;
	}

	// A Chinese mobile number: 11 digits starting with 13-19, with an optional +86/86 prefix;
	// spaces and dashes as the address book writes them are ignored.
	public static boolean isMobileNumber(String number) {
		return number != null && number.replace(" ", "").replace("-", "").matches("(\\+?86)?1[3-9]\\d{9}");
	}
}
