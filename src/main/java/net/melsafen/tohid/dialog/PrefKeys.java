/*
 * Builds a page's preference key: page 7 gives PREFS_KEY_7.
 */
package net.melsafen.tohid.dialog;

public class PrefKeys {

	public static String prefKey(int pageId) {
		return "PREFS_KEY_" + pageId;
	}

}
