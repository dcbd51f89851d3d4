package net.melsafen.ui;

/**
 * Hands out the resource ids (theme, layouts, view ids, selector) that the ui widgets draw with,
 * by slot number.
 */
public interface UIThemeManager {
    public int getResourceId(int res);
}
