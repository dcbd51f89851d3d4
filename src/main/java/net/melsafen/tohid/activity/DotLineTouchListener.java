/*
 * Shows four dotted border lines around a dashboard row while a finger is down and hides them on
 * every other touch action. When the finger lifts (ACTION_UP), it also opens the row's menu-item
 * target through the adapter's activity.
 */
package net.melsafen.tohid.activity;

import android.view.MotionEvent;
import android.view.View;

import net.melsafen.tohid.R;
import net.melsafen.ui2.MenuItem;

class DotLineTouchListener implements View.OnTouchListener {

	final NahjAdapter adapter;
	private MenuItem item;

	public DotLineTouchListener(NahjAdapter adapter, MenuItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action other than DOWN, such as MOVE or CANCEL, hides the lines. Only UP also
		// navigates, so a cancelled touch opens nothing.
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			v.findViewById(R.id.top_dot_line).setVisibility(View.VISIBLE);
			v.findViewById(R.id.left_dot_line).setVisibility(View.VISIBLE);
			v.findViewById(R.id.right_dot_line).setVisibility(View.VISIBLE);
			v.findViewById(R.id.bottom_dot_line).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.top_dot_line).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.left_dot_line).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.right_dot_line).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.bottom_dot_line).setVisibility(View.INVISIBLE);

			if (action == MotionEvent.ACTION_UP) {
				adapter.activity.openActivity(item.target());
			}
		}

		// Returning true consumes the event, which is what keeps MOVE and UP arriving at this view
		// after DOWN.
		return true;
	}

}
