/*
 * Shows each Sureh as a row holding only its title, in the primary typeface, reusing recycled
 * rows.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dialog.FontSettings;

class SurehListAdapter extends ArrayAdapter
{
    final private SurehListActivity activity;
    
    public SurehListAdapter(SurehListActivity activity, Context context,
        List objects) {
        // The -1 resource and field ids go unused by the base class, because getView inflates
        // row_sureh_list and binds it itself.
        super(context, -1, -1, objects);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.row_sureh_list, parent, false);
        }

        // Items have to be Sureh objects; any other type fails this cast.
        Sureh item = (Sureh) getItem(position);

        TextView tvTitle = (TextView) rowView.findViewById(R.id.textSurehTitle);
        tvTitle.setTypeface(FontSettings.getPrimaryTypeface());

        
        tvTitle.setText(item.getTitle());
        
        return rowView;
    }
}
