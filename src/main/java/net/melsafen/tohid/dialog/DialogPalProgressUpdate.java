/*
 * Runnable that refreshes the shared progress dialog, and does nothing when none is open. Non-null
 * texts replace the stored DialogPal fields. The views are then redrawn from those fields, so a
 * null argument keeps the previous text.
 */
package net.melsafen.tohid.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.melsafen.tohid.R;
import net.melsafen.util.NumberFormatter;

final class DialogPalProgressUpdate implements Runnable {

	final String title;
	final String message;
	final String subMessage;
	final int progress;

	DialogPalProgressUpdate(String title, String message, String subMessage, int progress) {
		this.title = title;
		this.message = message;
		this.subMessage = subMessage;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (DialogPal.dialog != null) {
			if (title != null)
				DialogPal.title = title;
			if (message != null)
				DialogPal.message = message;
			if (subMessage != null)
				DialogPal.subMessage = subMessage;

			ProgressBar pb = (ProgressBar) DialogPal.dialog.findViewById(android.R.id.progress);
			// -1 switches the bar to indeterminate mode
			if (progress != -1) {
				pb.setIndeterminate(false);
				// Other values go to the bar as they are; the bar clamps them to its own range.
				pb.setProgress(progress);
			} else {
				pb.setIndeterminate(true);
			}

			TextView mytitle = (TextView) DialogPal.dialog.findViewById(R.id.dialogpal_title);
			mytitle.setText(DialogPal.title);
			TextView mymessage = (TextView) DialogPal.dialog.findViewById(R.id.dialogpal_message);
			mymessage.setText(DialogPal.message);

			TextView mymessage2 = (TextView) DialogPal.dialog.findViewById(R.id.dialogpal_message2);
			// Only layouts with a dialogpal_message2 view show the sub message. It is hidden while
			// null and formatted through NumberFormatter before display.
			if (mymessage2 != null) {
				if (DialogPal.subMessage != null) {
					mymessage2.setVisibility(View.VISIBLE);
					mymessage2.setText(NumberFormatter.format(DialogPal.subMessage));
				} else {
					mymessage2.setVisibility(View.GONE);
				}
			}
		}
	}
}
