/*
 * Runnable that shows a two-button confirmation dialog on the main thread. After show it swaps in
 * the ask layout and fills the title and message. It relabels the buttons when texts are given and
 * attaches one handler per button. Each handler reads the caller's listeners back from this
 * object.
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

final class DialogPalConfirm implements Runnable {

	final AlertDialog.Builder builder;
 	final String title;
 	final String message;
 	/**
 	 * The OK choice is reported through a dismiss listener, which DialogPalConfirmOkListener calls
 	 * after closing the dialog.
 	 */
 	final DialogInterface.OnDismissListener okListener;
 	final DialogInterface.OnCancelListener cancelListener;
 	final String okText;
 	final String cancelText;

 	DialogPalConfirm(AlertDialog.Builder builder, String title, String message, String okText, DialogInterface.OnDismissListener okListener, String cancelText,	DialogInterface.OnCancelListener cancelListener) {
 		this.builder = builder;
 		this.title = title;
 		this.message = message;
 		this.okText = okText;
 		this.okListener = okListener;
 		this.cancelText = cancelText;
 		this.cancelListener = cancelListener;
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
			// On an invalid window token the failure is only logged, and neither listener ever
			// runs.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("sout", "error in dialogpal", e);
			return;
		}
		dialog.setContentView(DialogPal.askLayout);		
		// Back does not close it, so one of the two buttons decides.
		dialog.setCancelable(false);
		TextView mytitle = (TextView) dialog.findViewById(R.id.dialogpal_title);
		mytitle.setText(title);
		TextView mymessage = (TextView) dialog.findViewById(R.id.dialogpal_message);
		mymessage.setText(message);

		Button ok = (Button) dialog.findViewById(android.R.id.button1);
		// A null text keeps the label defined in the layout.
		if (okText != null)
			ok.setText(okText);
		ok.setOnClickListener(new DialogPalConfirmOkListener(this, dialog));
		
		Button cancel = (Button) dialog.findViewById(android.R.id.button2);
		if (cancelText != null)
			cancel.setText(cancelText);
		cancel.setOnClickListener(new DialogPalConfirmCancelListener(this, dialog));

	}
}
