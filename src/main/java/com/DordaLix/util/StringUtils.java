package com.DordaLix.util;

/**
 * Text helpers of the sharing screens.
 */
public final class StringUtils {
	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
