/*
 * Base activity that answers load events with a progress bar. Start shows the bar, progress sets
 * its value, and done or cancel hide it and reset it to zero. Subclasses supply the bar through
 * getProgressBar, which is fetched lazily the first time it is needed. Every bar change is posted
 * with runOnUiThread, so the callbacks may come from any thread.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.listener.ProgressListener;

public abstract class ProgressActivity extends Activity implements ProgressListener {

	ProgressBar progressBar;

	@Override
	public void onLoadStart() {
		showProgress(true);
	}

	protected void setProgressValue(final int progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressBar == null)
					progressBar = getProgressBar();
				progressBar.setProgress(progress);
			}
		});
	}

	@Override
	public void onProgress(int percentage, float docHeight, int processed, int totalPages) {
		setProgressValue(percentage);
	}

	/**
	 * Needs a TextView with id textTitle in the current content view.
	 */
	protected void setTitleText( String title ){
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText(title);
		textTitle.setTypeface(FontSettings.getBadrTypeface());
	}
	
	protected void showProgress(final boolean visible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressBar == null) {
					progressBar = getProgressBar();
				}
				if (visible)
					progressBar.setVisibility(View.VISIBLE);
				else {
					progressBar.setVisibility(View.GONE);
					// Resetting to zero makes the next load start from an empty bar.
					progressBar.setProgress(0);
				}
			}
		});
	}

	@Override
	public void onDone() {
		showProgress(false);

	}

	@Override
	public void onCancel() {
		showProgress(false);

	}

	public abstract ProgressBar getProgressBar();
}
