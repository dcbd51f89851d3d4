/*
 * Rectangle whose int arguments are narrowed to short, so values outside -32768..32767 wrap
 * around.
 */
package net.melsafen.tohid.text.model;

public class ShortRect {
    public short left;

    public short top;

    public short width;

    public short height;

    public ShortRect(int left, int top, int width, int height) {
        this.left = (short) left;
        this.top = (short) top;
        this.width = (short) width;
        this.height = (short) height;
    }
}
