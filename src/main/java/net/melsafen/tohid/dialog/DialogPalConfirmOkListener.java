/*
 * OK handler for the confirmation: unlike the alert's handler, it dismisses first and then calls
 * the caller's dismiss listener with the dialog.
 */
package net.melsafen.tohid.dialog;

import android.app.Dialog;
import android.view.View;

class DialogPalConfirmOkListener implements View.OnClickListener {
	final DialogPalConfirm confirm;
	final Dialog dialog;

	DialogPalConfirmOkListener(DialogPalConfirm confirm, Dialog dialog) {
		this.confirm = confirm;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (confirm.okListener != null)
			confirm.okListener.onDismiss(dialog);
	}
}
