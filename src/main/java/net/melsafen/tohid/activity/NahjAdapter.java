/*
 * Lays out dashboard menu items as grid buttons, using each item's id as the button's background
 * drawable. Each row gets a DotLineTouchListener, so touching it highlights the row and lifting
 * opens the item's target.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import net.melsafen.tohid.R;
import net.melsafen.ui2.MenuItem;

class NahjAdapter extends ArrayAdapter {

	final DashboardNahjActivity activity;

	public NahjAdapter(DashboardNahjActivity activity, Context context,
			MenuItem[] menuItems) {
		// -1 because getView inflates each row itself.
		super(context, -1, menuItems);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.row_nahj_dashboard, parent, false);
		}

		Button btn = (Button) convertView.findViewById(R.id.btn_grid);
		btn.setBackgroundResource(((MenuItem) getItem(position)).id());
		// A new listener is made on every bind, so a recycled row always opens the item now at
		// this position.
		convertView.setOnTouchListener(new DotLineTouchListener(this,
				(MenuItem) getItem(position)));

		return convertView;
	}

}
