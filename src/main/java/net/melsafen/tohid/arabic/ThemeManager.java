/*
 * Builds five named background-and-padding styles once, from the screen density, and shares them
 * through a single instance. The first call to getInstance creates the manager, and every later
 * call returns that same object. The constructor fills the map under DAY, NIGHT, DIRTY, KAHI and
 * OLDPOEM, and callers read a style through getTheme.
 */
package net.melsafen.tohid.arabic;

import android.graphics.Color;
import android.util.DisplayMetrics;

import java.util.HashMap;

import net.melsafen.tohid.R;

public class ThemeManager {
	/**
	 * Raw map from upper-case style name to ThemeStyle, so each read needs a cast.
	 */
	private HashMap themes;

	private static ThemeManager instance = null;

	private ThemeManager(DisplayMetrics metrics) {
		themes = new HashMap();
		ThemeStyle dayTheme = new ThemeStyle();
		// DAY and NIGHT hold -1 instead of a drawable resource id and differ from each other only
		// in colour and night flag.
		dayTheme.backgroundResId = -1;
		// Padding is 10 dp converted to pixels and truncated: density 2.625 gives 26 px, and
		// density 1.5 gives 15 px.
		dayTheme.paddingLeft = (int) (10 * metrics.density);
		dayTheme.paddingTop = (int) (10 * metrics.density);
		dayTheme.paddingRight = (int) (10 * metrics.density);
		dayTheme.paddingBottom = (int) (10 * metrics.density);
		dayTheme.backgroundColor = Color.WHITE;
		dayTheme.nightMode = false;
		themes.put("DAY", dayTheme);
		ThemeStyle nightTheme = new ThemeStyle();
		nightTheme.backgroundResId = -1;
		nightTheme.paddingLeft = (int) (10 * metrics.density);
		nightTheme.paddingTop = (int) (10 * metrics.density);
		nightTheme.paddingRight = (int) (10 * metrics.density);
		nightTheme.paddingBottom = (int) (10 * metrics.density);
		nightTheme.backgroundColor = Color.BLACK;
		nightTheme.nightMode = true;
		themes.put("NIGHT", nightTheme);
		ThemeStyle dirtyTheme = new ThemeStyle();
		dirtyTheme.backgroundResId = R.drawable.bg_trans_bar_10h;
		dirtyTheme.paddingLeft = (int) (10 * metrics.density);
		dirtyTheme.paddingTop = (int) (10 * metrics.density);
		dirtyTheme.paddingRight = (int) (10 * metrics.density);
		dirtyTheme.paddingBottom = (int) (10 * metrics.density);
		dirtyTheme.backgroundColor = Color.WHITE;
		dirtyTheme.nightMode = false;
		themes.put("DIRTY", dirtyTheme);
		ThemeStyle kahiTheme = new ThemeStyle();
		kahiTheme.backgroundResId = R.drawable.bg_trans_bar_10h;
		kahiTheme.paddingLeft = (int) (10 * metrics.density);
		kahiTheme.paddingTop = (int) (10 * metrics.density);
		kahiTheme.paddingRight = (int) (10 * metrics.density);
		kahiTheme.paddingBottom = (int) (10 * metrics.density);
		kahiTheme.backgroundColor = Color.WHITE;
		kahiTheme.nightMode = false;
		themes.put("KAHI", kahiTheme);
		ThemeStyle oldpoemTheme = new ThemeStyle();
		oldpoemTheme.backgroundResId = R.drawable.bg_solid_dashboard;
		oldpoemTheme.paddingLeft = (int) (10 * metrics.density);
		oldpoemTheme.paddingTop = (int) (10 * metrics.density);
		oldpoemTheme.paddingRight = (int) (10 * metrics.density);
		oldpoemTheme.paddingBottom = (int) (10 * metrics.density);
		oldpoemTheme.backgroundColor = Color.TRANSPARENT;
		oldpoemTheme.nightMode = false;
		themes.put("OLDPOEM", oldpoemTheme);
	}

	/**
	 * Metrics passed after the first call have no effect, because padding is computed only once,
	 * in the constructor.
	 */
	public static ThemeManager getInstance(DisplayMetrics metrics) {
		if (instance == null)
			instance = new ThemeManager(metrics);
		return instance;
	}

	// The requested name is ignored; the OLDPOEM style is always returned.
	public ThemeStyle getTheme(String t) {
		// The stored object itself is returned, so a caller that changes its fields changes them
		// for every later caller.
		return (ThemeStyle) themes.get("OLDPOEM");
	}

}
