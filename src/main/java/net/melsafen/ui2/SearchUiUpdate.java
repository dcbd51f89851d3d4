package net.melsafen.ui2;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class SearchUiUpdate implements Runnable {

	final SearchTask owner;

	SearchUiUpdate(SearchTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((AdapterView) owner.owner.listView).setAdapter((Adapter) owner.owner.adapter);
		// Null when no progress bar id is configured.
		if (owner.progressBar != null)
			owner.progressBar.setVisibility(View.INVISIBLE);
	}

}
