/*
 * Runnable that creates the shared progress dialog and stores it in DialogPal.dialog. The update,
 * dismiss and cancel-button code find it there later. It chooses the horizontal or circular layout
 * and fills the texts from the shared DialogPal fields. It then either wires the cancel button or
 * hides the button's container.
 */
package net.melsafen.tohid.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.melsafen.tohid.R;

final class DialogPalProgress implements Runnable {

	final AlertDialog.Builder builder;
 	final String title;
 	final String message;
 	final DialogInterface.OnCancelListener cancelListener;
 	final boolean horizontal;
 	final boolean showCancel;
  	
 	DialogPalProgress(AlertDialog.Builder builder, String title, String message, boolean horizontal, DialogInterface.OnCancelListener onCancel, boolean showCancel) {
 		this.builder = builder;
 		this.title = title;
 		this.message = message;
 		this.horizontal = horizontal;
 		this.cancelListener = onCancel;
 		this.showCancel = showCancel;
 	}

	@Override
	public void run() {
		builder.setTitle(title).setMessage(message);
		// Assigned to the shared field, not a local, because later updates and dismiss reach the
		// dialog only through DialogPal.dialog.
		DialogPal.dialog = builder.create();
		
		DialogPal.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Must call
												// before
												// setting
												// the
												// content
												// view of
												// the
												// dialog^^
		try {
			DialogPal.dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("sout", "error in dialogpal", e);
			return;
		}
		DialogPal.dialog.setContentView(horizontal ? DialogPal.progressHorizontalLayout : DialogPal.progressCircularLayout);		
		// Back does not close it. The listener registered next still runs when cancel() is called,
		// as the cancel button does.
		DialogPal.dialog.setCancelable(false);
		DialogPal.dialog.setOnCancelListener(cancelListener);
		TextView mytitle = (TextView) DialogPal.dialog.findViewById(R.id.dialogpal_title);
		// Reads the shared fields that showProgress set just before posting this Runnable.
		mytitle.setText(DialogPal.title);
		TextView mymessage = (TextView) DialogPal.dialog.findViewById(R.id.dialogpal_message);
		mymessage.setText(DialogPal.message);

		Button cancel = (Button) DialogPal.dialog.findViewById(android.R.id.button2);		
		// Without showCancel, the whole linCancelButton container is hidden, not only the button.
		if (showCancel) {
			cancel.setOnClickListener(new DialogPalProgressCancelListener(this));
		} else {
			View linCancel = DialogPal.dialog.findViewById(R.id.linCancelButton );
			linCancel.setVisibility(View.GONE);
			
		}
	}
}
