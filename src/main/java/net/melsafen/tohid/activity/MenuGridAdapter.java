/*
 * Renders MenuItems as grid cells with an icon and a title taken from resource ids, reusing
 * recycled cells.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.melsafen.tohid.R;

class MenuGridAdapter extends ArrayAdapter {
    final private SurehViewActivity activity;

    public MenuGridAdapter(SurehViewActivity activity, Context context, MenuItem[] items) {
        super(context, -1, items);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.row_menu_grid, parent, false);
        }

        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        TextView title = (TextView) rowView.findViewById(R.id.textMenuTitle);

        MenuItem item = (MenuItem) getItem(position);
        icon.setImageResource(item.iconResId);
        title.setText(item.titleResId);

        // -1 means no background resource. The cell is made transparent explicitly because a
        // recycled cell may still carry another item's background.
        if (item.backgroundResId != -1) {
            rowView.setBackgroundResource(item.backgroundResId);
        } else {
            rowView.setBackgroundColor(Color.TRANSPARENT); 
        }
        return rowView;
    }

}
