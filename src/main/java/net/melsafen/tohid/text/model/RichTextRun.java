package net.melsafen.tohid.text.model;

import android.graphics.Rect;

import net.melsafen.tohid.listener.TextStyle;

/**
 * Extends TextRun with marker text, style, verse-mark flag, bounds rectangle and line height.
 */
public class RichTextRun extends TextRun {
    public String markText;

    public TextStyle style;

    public boolean verseMark;

    public Rect bounds;

    public float lineHeight;
}
