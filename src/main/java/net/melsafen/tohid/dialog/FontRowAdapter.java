/*
 * ArrayAdapter for the font picker. Each row shows the same sample text, the content of verse 1
 * from VerseDao, in the typeface FontSettings gives for that row's position. The array items only
 * set the row count; their values are never displayed.
 */
package net.melsafen.tohid.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.dao.VerseDao;

public class FontRowAdapter extends ArrayAdapter {

	public FontRowAdapter(Context context, int resource, int textViewResourceId, String[][] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dialogpal_select_row, parent, false);
		}

		TextView titleTextView = (TextView) convertView.findViewById(R.id.textRowTitle);

		// A new lookup of the same verse runs for every row bound, including recycled rows.
		VerseDao dao = new VerseDao();

		titleTextView.setText(dao.findById(1L).getContent());

		Typeface tf = FontSettings.getTypeface(position);
		titleTextView.setTypeface(tf);

		return convertView;
	}
}
