package com.DordaLix.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers on the default SharedPreferences (the ones the settings screens and the widget read).
 * Each write is committed at once.
 */
public final class PrefUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Absent or empty gives back the default.
	public static String getString(Context context, String key, String defValue) {
		String value = prefs(context).getString(key, null);
		return value == null || value.length() == 0 ? defValue : value;
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	// 0 when absent; a ListPreference keeps its value as a String, which is parsed.
	public static int getInt(Context context, String key) {
		Object value = prefs(context).getAll().get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String && ((String) value).trim().length() > 0) {
			return Integer.parseInt(((String) value).trim());
		}
		return 0;
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
