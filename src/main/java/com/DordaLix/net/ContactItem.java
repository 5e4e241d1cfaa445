package com.DordaLix.net;

/**
 * One phone contact as the contact lists show it: id, name, pinyin sort key and index letter,
 * whether it is selected, and the icon of its current status (0 for none).
 */
public final class ContactItem {
	public String contactId;
	public String displayName;
	public String sortKey;
	public String sortLetter;
	public boolean selected;
	public int iconRes;
}
