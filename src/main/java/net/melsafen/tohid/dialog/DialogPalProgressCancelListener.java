package net.melsafen.tohid.dialog;

import android.view.View;

class DialogPalProgressCancelListener implements View.OnClickListener {
	final DialogPalProgress progress;

	DialogPalProgressCancelListener(DialogPalProgress progress) {
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		if (DialogPal.dialog != null)
			DialogPal.dialog.cancel();
		if (progress.cancelListener != null)
			progress.cancelListener.onCancel(DialogPal.dialog);
		// Clearing the shared reference makes later updates and dismiss do nothing.
		DialogPal.dialog = null;
	}
}
