/*
 * A word placed by layout: its text, paint, position, ink width and advance.
 */
package net.melsafen.tohid.text.model;

import android.graphics.Paint;

public class TextRun {
    public float x;

    public float y;

    public float advance;

    public String text;

    public float textWidth;

    public Paint paint;
}
