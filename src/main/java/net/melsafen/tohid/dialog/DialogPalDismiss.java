/*
 * Closes the shared progress dialog on the main thread and clears the reference. When dismiss
 * throws BadTokenException, the reference stays set.
 */
package net.melsafen.tohid.dialog;

import android.util.Log;
import android.view.WindowManager;

final class DialogPalDismiss implements Runnable {

	@Override
	public void run() {
		if (DialogPal.dialog != null) {
			try {
				DialogPal.dialog.dismiss();
				DialogPal.dialog = null;
			} catch (WindowManager.BadTokenException e) {
				Log.e("sout", "error in dialogpal", e);
			}
		}
	}
}
