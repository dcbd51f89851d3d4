package net.melsafen.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog drawn with a theme given by id (the UIThemeManager's slot 0 for SpinnerDialog).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
