/*
 * Creates the database off the UI thread while a progress dialog is shown. Back on the UI thread,
 * it either reports an error or asks for a default Arabic font. After the pick it starts the
 * activity's target and finishes the installer. The activity's installing flag is set before the
 * work starts and cleared once it ends.
 */
package net.melsafen.tohid.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.tohid.dialog.FontSettings;

class InstallerTask extends AsyncTask<String, Void, Boolean> {

	final InstallerActivity activity;

	InstallerTask(InstallerActivity installerActivity) {
		this.activity = installerActivity;
	}

	protected Boolean doInBackground(String... param) {
		return installDatabase(param);
	}

	protected void onProgressUpdate(Void... value) {
		onInstallProgress(value);
	}

	protected void onPostExecute(Boolean result) {
		onInstallFinished(result);
	}

	protected void onPreExecute() {
		// Set on the UI thread before doInBackground runs, so the activity sees the install as
		// running from the start.
		activity.installing = true;
		DialogPal.showProgress(activity, activity.getString(R.string.install), activity.getString(R.string.installing_db), true, false, null);
	}

	/**
	 * Opening a writable database and closing it straight away is the whole install step here.
	 * Success is judged afterwards by isInstalled(), not by the open call.
	 */
	protected Boolean installDatabase(String... param) {

		DatabaseHelper db = new DatabaseHelper(activity);
		db.getWritableDatabase().close();

		return Boolean.valueOf(db.isInstalled());
	}

	/**
	 * doInBackground never calls publishProgress, so this hook does nothing.
	 */
	protected void onInstallProgress(Void... values) {

	}

	/**
	 * installing is cleared whatever the result. A true result dismisses the progress dialog and
	 * offers the font grid. A false one shows the error, unless the error broadcast already has.
	 */
	protected void onInstallFinished(Boolean result) {
		if (!result.booleanValue())
			activity.showInstallError(activity.getString(R.string.error_installing_database) + "\r\n"
					+ activity.getString(R.string.make_sure_you_have_space_on_card));
		activity.installing = false;
		if (result.booleanValue()) {
			DialogPal.dismiss();
			DialogPal.showFontGrid(activity, "", activity.getString(R.string.choose_default_arabic_font), -1,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The grid position becomes the secondary font setting. The installer
							// moves on to the target only after a font is picked.
							FontSettings.setSecondarySetting(position);
							Intent intent = new Intent(activity.getBaseContext(), activity.targetActivity);
							activity.startActivity(intent);
							activity.finish();
						}
					});
		}
	}
}
