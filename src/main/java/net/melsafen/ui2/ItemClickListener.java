/*
 * Handles a tap on a grid button by finding the first visible item with the same id. An
 * ExitActivity target finishes the host screen, and any other target class is started as a new
 * activity. If no item matches, nothing happens.
 */
package net.melsafen.ui2;

import android.content.Intent;
import android.view.View;

public class ItemClickListener implements View.OnClickListener {

	final GridActivity host;
	private final int itemId;

	public ItemClickListener(GridActivity host, int itemId) {
		this.host = host;
		this.itemId = itemId;
	}

	public void onClick(View v) {
		for (int i = 0; i < host.itemIds.size(); ++i) {
			if (((Integer) host.itemIds.get(i)).intValue() == itemId) {
				if (ExitActivity.class.equals(host.itemTargets.get(i))) {
					host.finish();
				} else {
					Intent intent = new Intent(host.getBaseContext(), (Class<?>) host.itemTargets.get(i));
					host.startActivity(intent);
				}
				break;
			}
		}
	}

}
