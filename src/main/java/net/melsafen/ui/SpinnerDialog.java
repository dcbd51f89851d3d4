/*
 * A dialog that lists SpinnerItems in a grid. Tapping an item reports its position to the listener
 * and then closes the dialog. Theme keys 0 and 1 choose the theme and the layout; keys 19 to 23
 * locate the title section, title, grid and row selector.
 */
package net.melsafen.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsafen.util.NumberFormatter;

public class SpinnerDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private SelectionListener listener;

    public SpinnerDialog(Context context, SpinnerItem[] items, SelectionListener listener, String title) {
        super(context, UIThemeRegistry.getInstance().getResourceId(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIThemeRegistry.getInstance().getResourceId(1));

        this.listener = listener;

        // A null title hides the whole title section, not just its text.
        if (title == null) {
            ((LinearLayout) findViewById(UIThemeRegistry.getInstance().getResourceId(19))).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(UIThemeRegistry.getInstance().getResourceId(20))).setText(NumberFormatter.format(title));
        }

        GridView gridView = (GridView) findViewById(UIThemeRegistry.getInstance().getResourceId(21));

        gridView.setAdapter(new SpinnerItemAdapter(this, context, items));
        gridView.setOnItemClickListener(this);
        gridView.setSelector(UIThemeRegistry.getInstance().getResourceId(23));

    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        listener.selectPosition(pos);
        // The listener is notified before the dialog is dismissed, so it runs while the dialog is
        // still showing.
        dismiss();
    }

}
