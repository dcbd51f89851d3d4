/*
 * On the UI thread, attaches the owner's current adapter to the list and hides the task's progress
 * bar while keeping its layout space.
 */
package net.melsafen.ui2;

import android.view.View;

class SearchUiUpdate implements Runnable {

	final SearchTask task;

	SearchUiUpdate(SearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.listView.setAdapter(task.owner.adapter);
		if (task.progressBar != null)
			task.progressBar.setVisibility(View.INVISIBLE);
	}

}
