/*
 * Runs one search on the executor thread. loadAdapter builds the result, which is stored in the
 * owner's adapter field before SearchUiUpdate is posted to the UI thread to show it.
 */
package net.melsafen.ui2;

import android.widget.ProgressBar;

class SearchTask implements Runnable {

	final SearchActivity owner;

	final String query;

	final ProgressBar progressBar;

	SearchTask(SearchActivity owner, String query, ProgressBar progressBar) {
		this.owner = owner;
		this.query = query;
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		owner.adapter = owner.loadAdapter(query);
		owner.runOnUiThread(new SearchUiUpdate(this));
	}

}
