/*
 * On click, passes a fixed absolute path, captured when the row was bound, to the chooser
 * activity's browseTo.
 */
package net.melsafen.tohid.activity;

import android.view.View;

class PathClickListener implements View.OnClickListener {

	final FileChooserAdapter adapter;
	private String path;

	public PathClickListener(FileChooserAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.browseTo(path);
	}
}
