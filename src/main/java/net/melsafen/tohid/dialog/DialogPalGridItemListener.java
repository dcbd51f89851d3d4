/*
 * Closes the font picker, then forwards only the clicked position. parent and view arrive as null
 * and id as -1, so the caller's listener must use position alone.
 */
package net.melsafen.tohid.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogPalGridItemListener implements AdapterView.OnItemClickListener {
	final DialogPalGrid grid;
	final Dialog dialog;

	DialogPalGridItemListener(DialogPalGrid grid, Dialog dialog) {
		this.grid = grid;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (grid.itemListener != null) {
			grid.itemListener.onItemClick(null, null, position, -1);
		}
	}
}
