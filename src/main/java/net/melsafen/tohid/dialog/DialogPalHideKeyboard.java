/*
 * Hides the soft keyboard using the token of the activity's decor view, posted to the main thread
 * by DialogPal.hideKeyboard. HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with
 * SHOW_FORCED.
 */
package net.melsafen.tohid.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class DialogPalHideKeyboard implements Runnable {

	final Activity activity;

	DialogPalHideKeyboard(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
