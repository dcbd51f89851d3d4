/*
 * Closes the text picker and forwards the clicked position, which indexes the items array given to
 * showTextGrid. parent and view arrive as null and id as -1.
 */
package net.melsafen.tohid.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogPalListItemListener implements AdapterView.OnItemClickListener {
	final DialogPalList list;
	final Dialog dialog;

	DialogPalListItemListener(DialogPalList list, Dialog dialog) {
		this.list = list;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		if (list.itemListener != null) {
			list.itemListener.onItemClick(null, null, position, -1);
		}
	}
}
