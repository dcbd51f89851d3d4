/*
 * Runnable that shows a non-cancelable alert with a custom layout and a single OK button, on the
 * main thread. The button's click goes through DialogPalAlertOkListener, which reads the caller's
 * dismiss listener back from this object.
 */
package net.melsafen.tohid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.tohid.R;

final class DialogPalAlert implements Runnable {

	final AlertDialog.Builder builder;
 	final String title;
 	final String message;
 	final DialogInterface.OnDismissListener dismissListener;
 	
 	DialogPalAlert(AlertDialog.Builder builder, String title, String message, DialogInterface.OnDismissListener onDismiss) {
 		this.builder = builder;
 		this.title = title;
 		this.message = message;
 		this.dismissListener = onDismiss;
 	}
 	
	@Override
	public void run() {
		builder.setTitle(title).setMessage(message);
		Dialog dialog = builder.create();
		
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Must call
																	// before
																	// setting
																	// the
																	// content
																	// view of
																	// the
																	// dialog^^
		try {
			// Showing happens before setContentView. If the window token is invalid, the error is
			// logged and the alert is skipped, so the dismiss listener never runs.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("sout", "error in dialogpal", e);
			return;
		}
		// Replacing the content after show hides the builder's own title and message. The layout's
		// text views are filled below instead.
		dialog.setContentView(DialogPal.alertLayout);		
		// Back does not close it, so the OK button is the only way out.
		dialog.setCancelable(false);
		TextView mytitle = (TextView) dialog.findViewById(R.id.dialogpal_title);
		mytitle.setText(title);
		TextView mymessage = (TextView) dialog.findViewById(R.id.dialogpal_message);
		mymessage.setText(message);

		Button ok = (Button) dialog.findViewById(android.R.id.button1);
		ok.setOnClickListener(new DialogPalAlertOkListener(this, dialog));
	}
}
