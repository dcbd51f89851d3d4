/*
 * Cancel handler for the confirmation: it calls the caller's cancel listener by hand, because that
 * listener is never registered on the dialog. It then cancels the dialog.
 */
package net.melsafen.tohid.dialog;

import android.app.Dialog;
import android.view.View;

class DialogPalConfirmCancelListener implements View.OnClickListener {
	final DialogPalConfirm confirm;
	final Dialog dialog;

	DialogPalConfirmCancelListener(DialogPalConfirm confirm, Dialog dialog) {
		this.confirm = confirm;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (confirm.cancelListener != null) {
			confirm.cancelListener.onCancel(dialog);
		}
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
