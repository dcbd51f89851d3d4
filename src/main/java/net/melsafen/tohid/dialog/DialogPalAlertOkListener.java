/*
 * OK handler for the alert: it calls the caller's dismiss listener with the dialog first, then
 * dismisses the dialog.
 */
package net.melsafen.tohid.dialog;

import android.app.Dialog;
import android.view.View;

class DialogPalAlertOkListener implements View.OnClickListener {
	final DialogPalAlert alert;
	final Dialog dialog;

	DialogPalAlertOkListener(DialogPalAlert alert, Dialog dialog) {
		this.alert = alert;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		if (alert.dismissListener != null)
			alert.dismissListener.onDismiss(dialog);

		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
