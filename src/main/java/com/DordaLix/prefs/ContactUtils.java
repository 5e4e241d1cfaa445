package com.DordaLix.prefs;

import app.text.CharLookup;

import com.DordaLix.net.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pinyin helpers for the contact lists: a name's initials, its index letter, and the letter order.
 */
public final class ContactUtils {

	// "张三" gives "ZS", "Tom" gives "TOM": a character without pinyin is kept, upper-cased.
	public static String toPinyinInitials(String name) {
		StringBuffer initials = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			String[] pinyin = CharLookup.lookup(c);
			if (pinyin != null && pinyin.length > 0) {
				initials.append(Character.toUpperCase(pinyin[0].charAt(0)));
			} else {
				initials.append(Character.toUpperCase(c));
			}
		}
		return initials.toString();
	}

	// The index letter A-Z of a sort key, "#" when it starts with anything else.
	public static String getSortLetter(String sortKey) {
		if (sortKey.length() > 0) {
			char c = Character.toUpperCase(sortKey.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	// A copy sorted by index letter ("#" first, as on the letter bar), then by sort key.
	public static ArrayList<ContactItem> sortByLetter(ArrayList<ContactItem> contacts) {
		ArrayList<ContactItem> sorted = new ArrayList<ContactItem>(contacts);
		Collections.sort(sorted, new Comparator<ContactItem>() {
			public int compare(ContactItem a, ContactItem b) {
				int order = a.sortLetter.compareTo(b.sortLetter);
				return order != 0 ? order : a.sortKey.compareTo(b.sortKey);
			}
		});
		return sorted;
	}
}
