/*
 * Opens the search screen's help activity, from getHelpActivity, with the help id under the
 * "helpId" extra.
 */
package net.melsafen.ui2;

import android.content.Intent;
import android.view.View;

class SearchHelpListener implements View.OnClickListener {

	final SearchActivity owner;

	final int helpId;

	SearchHelpListener(SearchActivity owner, int helpId) {
		this.owner = owner;
		this.helpId = helpId;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.getBaseContext(), owner.getHelpActivity());
		intent.putExtra("helpId", helpId);
		owner.startActivity(intent);
	}

}
