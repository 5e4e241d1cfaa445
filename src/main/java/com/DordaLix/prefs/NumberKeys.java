package com.DordaLix.prefs;

/**
 * Preference key names shared by the screens: numKey holds how many status slots are filled.
 */
public final class NumberKeys {
	public static final String numKey = "lNum";
}
