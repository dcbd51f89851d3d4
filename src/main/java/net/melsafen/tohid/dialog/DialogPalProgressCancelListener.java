package net.melsafen.tohid.dialog;

import android.view.View;

class DialogPalProgressCancelListener implements View.OnClickListener {
	final DialogPalProgress progress;

	DialogPalProgressCancelListener(DialogPalProgress progress) {
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		// cancel() runs the dialog's cancel listener itself; it is called here only without a
		// dialog to cancel.
		if (DialogPal.dialog != null)
			DialogPal.dialog.cancel();
		else if (progress.cancelListener != null)
			progress.cancelListener.onCancel(DialogPal.dialog);
		// Clearing the shared reference makes later updates and dismiss do nothing.
		DialogPal.dialog = null;
	}
}
