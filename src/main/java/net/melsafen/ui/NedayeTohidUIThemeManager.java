/*
 * Maps the small integer keys used by the dialog and spinner classes to this app's resources,
 * using a fixed array. Unused slots hold 0.
 */
package net.melsafen.ui;

import net.melsafen.tohid.R;

public class NedayeTohidUIThemeManager implements UIThemeManager {

    private static int[] resourceIds = new int[]{
            R.style.dialogpal_theme,
            R.layout.dialogpal_select,
            0, 0, 0, 0,
            R.layout.dialogpal_select_row,
            R.layout.spinner_view,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            R.id.dialogpal_title_section,
            R.id.dialogpal_title,
            R.id.dialogpal_grid,
            R.id.textRowTitle,
            R.drawable.transparent,
            R.id.spinner_view,
    };

    @Override
    public int getResourceId(int res) {
        // A key outside 0 to 24 throws ArrayIndexOutOfBoundsException.
        return resourceIds[res];
    }
}
