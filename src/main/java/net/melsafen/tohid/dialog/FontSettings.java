/*
 * Keeps font choices and text sizes in the default SharedPreferences and turns the stored choices
 * into Typeface objects. A choice is an index into fontFiles, where 0 means the platform default
 * and the other rows name an asset font file. The primary, secondary and tertiary choices are read
 * as longs under keys 0, 1 and 4.
 */
package net.melsafen.tohid.dialog;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import net.melsafen.tohid.NedayeTohidApplication;

public class FontSettings {

	/**
	 * Read once at class load from the application instance, so that instance must exist before
	 * any member of this class is first used.
	 */
	static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NedayeTohidApplication.nedayeTohidApplication);

	/**
	 * Each row pairs a display name with an asset path. Row 0's empty path is never loaded,
	 * because getTypeface returns Typeface.DEFAULT for index 0.
	 */
	public static final String fontFiles[][] = new String[][] { { "پیش فرض گوشی", "" }, { "بدر", "fonts/BBadr.ttf" }, { "کودک", "fonts/BKoodkBd.ttf" },
			{ "طه", "fonts/Taha.ttf" }, { "ثلث", "fonts/dthuluth.ttf" }, { "عربی سنتی", "fonts/trado.ttf" } };

	static {
		// On first use, when key 0 is absent, the three font choices are set to 1, the BBadr.ttf
		// row.
		if (!prefs.contains(PrefKeys.prefKey(0))) {
			prefs.edit().putLong(PrefKeys.prefKey(0), 1L).commit();
			prefs.edit().putLong(PrefKeys.prefKey(1), 1L).commit();
			prefs.edit().putLong(PrefKeys.prefKey(4), 1L).commit();
		}
	}

	public static long getSetting(int fontSetting) {
		return prefs.getLong(PrefKeys.prefKey(fontSetting), 0);
	}

	// primary font
	public static Typeface getPrimaryTypeface() {
		return getTypeface((int) getSetting(0));
	}

	/**
	 * Choices 0 to 3 give 1.8 and higher ones give 1.2. For example, choice 4, dthuluth.ttf, gives
	 * 1.2, and an unset key reads 0 and gives 1.8.
	 */
	public static float getLineSpacing(int setting) {
		return getSetting(setting) < 4L ? 1.8f : 1.2f;
	}

	// secondary font
	public static Typeface getSecondaryTypeface() {
		return getTypeface((int) getSetting(1));
	}

	public static int getFontSize() {
		// Sizes under keys 2 and 6 are read as ints with a default of 40, while font choices are
		// stored as longs. SharedPreferences throws ClassCastException when a key is read as a
		// type other than the one stored.
		return prefs != null ? prefs.getInt(PrefKeys.prefKey(2), 40) : 40;
	}

	public static void setSecondarySetting(int setting) {
		prefs.edit().putLong(PrefKeys.prefKey(1), setting).commit();
	}

	// tertiary font
	public static Typeface getTertiaryTypeface() {
		return getTypeface((int) getSetting(4));
	}

	/**
	 * A font index past the last row, 5, throws ArrayIndexOutOfBoundsException. Each call creates
	 * a new Typeface from the asset.
	 */
	public static Typeface getTypeface(int font) {
		return font == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(
				NedayeTohidApplication.nedayeTohidApplication.getAssets(), FontSettings.fontFiles[font][1]);
	}

	public static int getAltFontSize() {
		return prefs != null ? prefs.getInt(PrefKeys.prefKey(6), 40) : 40;
	}

	public static Typeface getBadrTypeface() {
		return Typeface.createFromAsset(NedayeTohidApplication.nedayeTohidApplication.getAssets(), "fonts/BBadr.ttf");
	}

}
