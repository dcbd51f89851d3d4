/*
 * Mutable holder for one theme's background, night flag and pixel paddings.
 */
package net.melsafen.tohid.arabic;

public class ThemeStyle {

	public int backgroundColor;
	public int backgroundResId;
	public boolean nightMode;
	public int paddingLeft, paddingTop, paddingRight, paddingBottom;
}
