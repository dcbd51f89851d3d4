/*
 * Runnable that shows a text picker on the main thread. The select layout's grid lists the given
 * strings through a plain ArrayAdapter. It follows the font picker's steps, but this dialog is
 * cancelable. A click closes it and passes the position on through DialogPalListItemListener.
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import net.melsafen.tohid.R;

final class DialogPalList implements Runnable {

	final AlertDialog.Builder builder;
 	final String title;
 	final String message;
 	final Context context;
 	final AdapterView.OnItemClickListener itemListener;
	final String[] items;
 	final int selection;
 	
 	DialogPalList(AlertDialog.Builder builder, String title, String message, Context context, String[] items, AdapterView.OnItemClickListener itemListener, int selection) {
 		this.builder = builder;
 		this.title = title;
 		this.message = message;
 		this.context = context;
 		this.items = items;
 		this.itemListener = itemListener;
 		this.selection = selection;
 	}
 	
	@Override
	public void run() {
		// These builder texts are never seen: the custom layout set after show replaces the
		// content, and its own views receive the title and message.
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
			// On an invalid window token the error is logged and nothing is shown or reported.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("sout", "error in dialogpal", e);
			return;
		}
		dialog.setContentView(R.layout.dialogpal_select);		
		// Cancelable, unlike the font grid: leaving with back reports nothing to itemListener.
		dialog.setCancelable(true);
		TextView mytitle = (TextView) dialog.findViewById(R.id.dialogpal_title);
		mytitle.setText(title);
		if (message != null) {
			View linSection = dialog.findViewById(R.id.dialogpal_messages_section);
			linSection.setVisibility(View.VISIBLE);
			TextView mymessage = (TextView) dialog.findViewById(R.id.dialogpal_message);
			mymessage.setText(message);
		}
		
		GridView grid = (GridView) dialog.findViewById(R.id.dialogpal_grid);

		// Each string goes into the textRowTitle view of a row inflated from dialogpal_select_row.
		grid.setAdapter(new ArrayAdapter(context, R.layout.dialogpal_select_row, R.id.textRowTitle, items));
		grid.setOnItemClickListener(new DialogPalListItemListener(this, dialog));
		// Applied after the adapter is set, so the index is a position in items.
		grid.setSelection(selection);
	}
}
