/*
 * A mutable bundle of line spacing, color, font size and typeface. VerseRenderer builds its paints
 * from it and attaches it to every laid-out run, which draw later reads.
 */
package net.melsafen.tohid.listener;

import android.graphics.Typeface;

public class TextStyle {

	final VerseRenderer owner;

	public TextStyle(VerseRenderer owner,
			float lineSpacing, int color, float fontSize, Typeface typeface) {
		this.owner = owner;
		this.lineSpacing = lineSpacing;
		this.color = color;
		this.fontSize = fontSize;
		this.typeface = typeface;
	}

	public float lineSpacing;
	public int color;
	public float fontSize;
	public Typeface typeface;	
}
