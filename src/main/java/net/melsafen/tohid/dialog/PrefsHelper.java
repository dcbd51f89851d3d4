/*
 * Reads and writes strings in the default shared preferences. getPref returns null for an absent
 * key. setPref ignores null values and otherwise commits synchronously.
 */
package net.melsafen.tohid.dialog;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {
	public static String getPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void setPref(Context context, String key, String value) {
		if (value == null)
			return;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
