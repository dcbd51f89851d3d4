/*
 * Describes one menu cell by resource ids plus the click listener for it; MenuGridAdapter reads a
 * backgroundResId of -1 as no background.
 */
package net.melsafen.tohid.activity;

import android.view.View;

class MenuItem {

    final private SurehViewActivity activity;

    public int titleResId;
    public int iconResId;
    public int backgroundResId;
    public View.OnClickListener clickListener;

    MenuItem(SurehViewActivity activity, int iconResId, int titleResId, int backgroundResId,
        View.OnClickListener clickListener) {
        this.activity = activity;
        this.backgroundResId = backgroundResId;
        this.clickListener = clickListener;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
