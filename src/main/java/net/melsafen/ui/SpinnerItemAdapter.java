/*
 * The grid adapter for SpinnerDialog. getView inflates the row layout under theme key 6 and writes
 * each item's formatted label into the text view under key 22. Because getView is overridden, the
 * superclass never uses the layout resource passed to it.
 */
package net.melsafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.melsafen.util.NumberFormatter;

public class SpinnerItemAdapter extends ArrayAdapter {
    final SpinnerDialog dialog;
    public Context context;

    public SpinnerItemAdapter(SpinnerDialog dialog, Context context, SpinnerItem[] items) {
        // The resource id passed is 0, because getView inflates its own row layout.
        super(context, 0, items);
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled convertView is reused, so a layout is inflated only for new rows.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout params declared on the row's root.
            v = inflater.inflate(UIThemeRegistry.getInstance().getResourceId(6), null);
        }

        SpinnerItem item = (SpinnerItem) getItem(position);
        TextView titleView = (TextView) v.findViewById(UIThemeRegistry.getInstance().getResourceId(22));
        titleView.setText(NumberFormatter.format(item.getLabel()));

        return v;
    }
}
