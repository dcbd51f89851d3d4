/*
 * Hands the file at one row back to the chooser's caller as an absolute path under "PARAM_CHOOSEN"
 * in the activity's intent, with RESULT_OK, then finishes the chooser.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.view.View;

class FileSelectListener implements View.OnClickListener {

	final FileChooserAdapter adapter;
	/**
	 * Only the position is stored, so the item is looked up in the adapter's list at click time.
	 */
	int position;

	FileSelectListener(FileChooserAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		FileItem fileItem = (FileItem) adapter.getItem(position);
		adapter.activity.setResult(Activity.RESULT_OK, adapter.activity.getIntent());
		adapter.activity.getIntent().putExtra("PARAM_CHOOSEN", fileItem.file.getAbsolutePath());
		adapter.activity.finish();
	}

}
