package app.text;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin readings of one character (e.g. "zhang1"), handed on to pinyin4j; null when it has none.
 */
final class CharTable {

	final String[] lookup(char c) {
		return PinyinHelper.toHanyuPinyinStringArray(c);
	}
}
