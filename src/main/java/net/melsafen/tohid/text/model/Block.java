/*
 * Base of the block tree: layout assigns offset and height, draw renders against a scroll
 * position, and attributes resolve up the parent chain.
 */
package net.melsafen.tohid.text.model;

import android.graphics.Canvas;

public abstract class Block {
    private AttributeMap attributes;
    public float offset;
    public float height;
    private Block parent;

    /**
     * The nearest block with a non-null value wins; the default is returned only when no ancestor
     * holds one.
     */
    public Object getAttribute(String name, Object defaultValue) {
        Object value = null;
        if (attributes != null) {
            value = attributes.get(name);
            if (value != null) {
                return value;
            }
        }
        if (parent != null) {
            return parent.getAttribute(name, defaultValue);
        }
        return defaultValue;
    }

    public abstract void layout(float top);
    public abstract void draw(Canvas canvas, ShortRect rect, float offset);

    public void setAttributes(AttributeMap attrs) {
        this.attributes = attrs;
    }

    public void setParent(Block block) {
        this.parent = block;
    }

    /**
     * Tests whether t..t+h overlaps offset..offset+height; shared edges count as overlap.
     */
    public boolean intersects(float t, int h) {
        if (t > offset + height || t + h < offset)
            return false;
        return true;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }
}
