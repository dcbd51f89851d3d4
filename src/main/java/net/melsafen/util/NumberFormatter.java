package net.melsafen.util;

/**
 * Text for display: the digits 0-9 become Persian digits (U+06F0-U+06F9), everything else stays
 * as it is.
 */
public class NumberFormatter {

	public static String format(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= '0' && chars[i] <= '9')
				chars[i] = (char) ('\u06F0' + chars[i] - '0');
		}
		return new String(chars);
	}
}
