package net.melsafen.tohid.text.model;

import android.graphics.Rect;

import net.melsafen.tohid.listener.TextStyle;

/**
 * Extends TextRun with a link target, style, visibility flag, bounds rectangle and indent.
 */
public class RichTextRun extends TextRun {
    public String href;

    public TextStyle style;

    public boolean visible;

    public Rect bounds;

    public float indent;
}
