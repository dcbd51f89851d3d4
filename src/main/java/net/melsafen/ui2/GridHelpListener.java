/*
 * Opens the help screen named by the grid screen's getHelpActivity, with the help id in the
 * "helpId" extra.
 */
package net.melsafen.ui2;

import android.content.Intent;
import android.view.View;

class GridHelpListener implements View.OnClickListener {

	final GridActivity owner;

	final int helpId;

	GridHelpListener(GridActivity owner, int helpId) {
		this.owner = owner;
		this.helpId = helpId;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.getBaseContext(), owner.getHelpActivity());
		intent.putExtra("helpId", helpId);
		owner.startActivity(intent);
	}

}
