/*
 * Lists plain strings for the settings screen, each shown right-aligned and vertically centred in
 * the activity's listTypeface.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsafen.tohid.R;

public class SettingsSurehAdapter extends ArrayAdapter {
    final private SettingsActivity activity;

    public SettingsSurehAdapter(SettingsActivity activity, Context context,
        List objects) {
        // A text view id of -1 is never used by the base class, because getView below binds each
        // row itself.
        super(context, R.layout.row_settings_sureh_list, -1, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(
                R.layout.row_settings_sureh_list, parent, false);
        }

        TextView wordTextView = ((TextView) rowView.findViewById(R.id.list_row_word));
        // Items have to be CharSequences; any other type fails this cast.
        wordTextView.setText((CharSequence) getItem(position));
        wordTextView.setTypeface(activity.listTypeface);
        wordTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return rowView;
    }
}
