/*
 * Startup gate for the verse database. If the verse table already exists, the activity goes
 * straight on to targetActivity. If not, it asks for confirmation and then runs InstallerTask.
 * Progress and errors arrive as broadcasts that are handled only between onResume and onPause. The
 * installing flag blocks the back key and lets the error alert appear only once.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dialog.DialogPal;

public class InstallerActivity extends Activity {

	/**
	 * Progress broadcasts update the install dialog with their message and percent. Error
	 * broadcasts hand their message to showInstallError.
	 */
	BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the presence of this extra marks an error, not its value.
			if (intent.hasExtra("PARAM_ERROR FLAG")) {
				showInstallError(intent.getExtras().getString(
						"UPDATE MSG"));
			} else {
				String message = intent.getExtras().getString(
						"UPDATE MSG");
				int percent = intent.getExtras().getInt(
						"PERCENT UPDATE");
				DialogPal.updateProgress(
						InstallerActivity.this, 
						getString(R.string.install), 
						message, 
						null, 
						percent);
			}
		}
	};

	boolean installing = false;
	/**
	 * The screen that is opened when the verse table already exists.
	 */
	Class targetActivity = DashboardActivity.class;

	/**
	 * Ends a failed install: the progress dialog is dropped and the alert closes the activity.
	 * Only the first call while installing shows it, whether it comes from the error broadcast or,
	 * when that was missed while paused, from InstallerTask.
	 */
	void showInstallError(String message) {
		if (!installing)
			return;
		installing = false;
		DialogPal.dismiss();
		DialogPal.showAlert(this, 
						getString(R.string.error), 
						message, 
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(
									DialogInterface dialog) {
								InstallerActivity.this.finish();
							}
						});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().dimAmount = 0.5F;
		
		// When the table exists, the next screen starts and this one finishes, with no prompt.
		if (DatabaseHelper.hasVerseTable(InstallerActivity.this)){
			startActivity(new Intent(getBaseContext(), targetActivity));
			finish();
		} else {
			DialogPal.showAlert(this, 
					getString(R.string.install), 
					getString(R.string.confirm_install_db), 
					new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The install starts only once the confirmation alert is dismissed.
							new InstallerTask(InstallerActivity.this).execute();
						}
					});
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.install);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While installing, super is not called, so back does nothing except show a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK && installing) {
			Toast.makeText(this, getString(R.string.installing_db),
					Toast.LENGTH_SHORT).show();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered here and registered again in onResume, so broadcasts sent while paused are
		// not received.
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(updateReceiver, new IntentFilter(
				"sega UPDATE INSTALL BR"));
	}
}
