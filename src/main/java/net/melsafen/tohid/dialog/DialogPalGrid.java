/*
 * Runnable that shows a font picker on the main thread. The picker is a non-cancelable dialog
 * whose grid lists FontSettings.fontFiles through FontRowAdapter, each row in its own typeface.
 * Picking a row closes the dialog and passes the position to the caller's listener through
 * DialogPalGridItemListener.
 */
package net.melsafen.tohid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import net.melsafen.tohid.R;

final class DialogPalGrid implements Runnable {

	final AlertDialog.Builder builder;
 	final String title;
 	final String message;
 	final Context context;
 	final AdapterView.OnItemClickListener itemListener;
 	final int selection;
 	
 	DialogPalGrid(AlertDialog.Builder builder, String title, String message, Context context, AdapterView.OnItemClickListener itemListener, int selection) {
 		this.builder = builder;
 		this.title = title;
 		this.message = message;
 		this.context = context;
 		this.itemListener = itemListener;
 		this.selection = selection;
 	}
 	
	@Override
	public void run() {
		// These builder texts are not displayed, because setContentView after show replaces the
		// dialog's content. The layout's views get the texts below.
		builder.setTitle(title).setMessage(DialogPal.message);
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
			// On an invalid window token the error is logged and the picker is skipped, so
			// itemListener is never called.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("sout", "error in dialogpal", e);
			return;
		}
		dialog.setContentView(R.layout.dialogpal_select);		
		// Back does not close it, so a font must be picked to leave.
		dialog.setCancelable(false);
		TextView mytitle = (TextView) dialog.findViewById(R.id.dialogpal_title);
		mytitle.setText(title);

		// With a null message, the message section keeps the visibility the layout gives it.
		if (message != null) {
			View linSection = dialog.findViewById(R.id.dialogpal_messages_section);
			linSection.setVisibility(View.VISIBLE);
			TextView mymessage = (TextView) dialog.findViewById(R.id.dialogpal_message);
			mymessage.setText(message);
		}
		
		GridView grid = (GridView) dialog.findViewById(R.id.dialogpal_grid);

		FontRowAdapter fra = new FontRowAdapter(context, R.layout.dialogpal_select_row, R.id.textRowTitle, FontSettings.fontFiles);
		
		grid.setAdapter(fra);
		grid.setOnItemClickListener(new DialogPalGridItemListener(this, dialog));
		// Set after the adapter is attached, so the position refers to loaded rows.
		grid.setSelection(selection);
	}
}
