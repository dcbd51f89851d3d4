/*
 * Renders one inflated item layout for each visible menu item of its GridActivity, reading the
 * host's parallel lists by position. Each item's id serves both as the drawable set as its button
 * background and as the key its ItemClickListener looks up. The item's text id fills the optional
 * label.
 */
package net.melsafen.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridAdapter extends BaseAdapter {

	final GridActivity host;

	Context context;

	int itemLayoutId;

	public GridAdapter(GridActivity host, Context context, int itemLayoutId) {
		this.host = host;
		this.context = context;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return host.itemIds.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position, so no item data is exposed through them.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout layoutMain;

		// A recycled view is reused as it is. Its button background, click listener and configured
		// label are all overwritten below for the new position.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutMain = (LinearLayout) li.inflate(itemLayoutId, null, false);
		} else {
			layoutMain = (LinearLayout) convertView;
		}

		Button button = (Button) layoutMain.findViewById(host.getClass().getAnnotation(GridScreenConfig.class)
				.itemButtonId());
		button.setBackgroundDrawable(host.getResources().getDrawable(((Integer) host.itemIds.get(position))));
		button.setOnClickListener(new ItemClickListener(host, (Integer) host.itemIds.get(position)));

		int labelId = host.getClass().getAnnotation(GridScreenConfig.class).itemTextId();

		if (labelId != -1) {
			TextView txtView = (TextView) layoutMain.findViewById(labelId);
			txtView.setText(host.getResources().getText(((Integer) host.itemTexts.get(position))));
		}

		return layoutMain;
	}

}
