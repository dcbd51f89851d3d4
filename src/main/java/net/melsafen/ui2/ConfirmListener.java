/*
 * Sends confirm-button clicks to onConfirm and cancel-button clicks to cancel. The null check
 * covers screens configured without a cancel button.
 */
package net.melsafen.ui2;

import android.view.View;

class ConfirmListener implements View.OnClickListener {

	final ConfirmActivity host;

	ConfirmListener(ConfirmActivity host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.confirmButton.equals(v)) {
			host.onConfirm();
		} else if (host.cancelButton != null && host.cancelButton.equals(v)) {
			host.cancel();
		}
	}
}
