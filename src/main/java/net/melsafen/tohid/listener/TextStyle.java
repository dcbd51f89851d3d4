package net.melsafen.tohid.listener;

import android.graphics.Typeface;

public class TextStyle {

	final VerseRenderer owner;

	public TextStyle(VerseRenderer owner,
			float lineSpacing, int color, float size, Typeface typeface) {
		this.owner = owner;
		// The size field takes lineSpacing and spacing takes the font size, which is how
		// layoutText and draw read them.
		this.size = lineSpacing;
		this.color = color;
		this.spacing = size;
		this.typeface = typeface;
	}

	public float size;
	public int color;
	public float spacing;
	public Typeface typeface;	
}
