/*
 * Static entry point for the app's custom dialogs. Each show method wraps the context in the
 * dialogpal theme, creates a builder, and posts a Runnable to the context's main looper. That
 * Runnable builds the dialog there, so callers may be on any thread. State is shared through
 * static fields: the context of the latest call, the open progress dialog and its texts, and the
 * layout ids the Runnables inflate. dismiss and setProgress take no context and reuse the stored
 * one, so they belong after a show call.
 */
package net.melsafen.tohid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.AdapterView;

import net.melsafen.tohid.R;

public class DialogPal {

	/**
	 * Overwritten by every handlerFor call, so it holds the context of the latest request. dismiss
	 * and setProgress post through it.
	 */
	private static Context context;

	/**
	 * Only DialogPalProgress assigns this field. Alert, confirm and picker dialogs keep local
	 * references, so dismiss closes only the progress dialog.
	 */
	static Dialog dialog = null;

	private static int theme = R.style.dialogpal_theme;

	/**
	 * Texts of the progress dialog. showProgress sets title and message, and updates overwrite a
	 * field only with a non-null value.
	 */
	static String title;
	static String message;
	static String subMessage;

	static int alertLayout = R.layout.dialogpal_alert;
	static int askLayout = R.layout.dialogpal_ask;
	static int progressHorizontalLayout = R.layout.dialogpal_progress_horizontal;
	static int progressCircularLayout = R.layout.dialogpal_progress_circular;

	/**
	 * The handler runs posted work on the main thread, where views may be touched, whichever
	 * thread called in.
	 */
	private static Handler handlerFor(Context context) {
		DialogPal.context = context;
		return new Handler(context.getMainLooper());
	}

	private static int defaultFlag = Window.FEATURE_NO_TITLE;

	public static void dismiss() {
		handlerFor(context).post(new DialogPalDismiss());
	}

	/**
	 * Passes the stored texts back unchanged, so only the bar moves.
	 */
	public static void setProgress(int progress) {
		updateProgress(context, title, message, subMessage, progress);
	}

	public static void hideKeyboard(Activity activity) {
		handlerFor(activity).post(new DialogPalHideKeyboard(activity));
	}

	public static void showAlert(Context context, String title, String message) {
		showAlert(context, title, message, null);
	}

	/**
	 * The grid rows come from FontSettings, so no items are passed.
	 */
	public static void showFontGrid(Context context, String title, String message, int initialSelection, AdapterView.OnItemClickListener itemListener) {
		Handler handler = handlerFor(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		handler.post(new DialogPalGrid(builder, title, message, context, itemListener, initialSelection));
	}

	public static void showAlert(Context context, String title, String message, DialogInterface.OnDismissListener onDismiss) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		handlerFor(context).post(new DialogPalAlert(builder, title, message, onDismiss));
	}

	/**
	 * A null text keeps the text currently shown; see DialogPalProgressUpdate.
	 */
	public static void updateProgress(Context context, String title, String message, String subMessage, int progress) {
		handlerFor(context).post(new DialogPalProgressUpdate(title, message, subMessage, progress));
	}

	public static void showConfirm(Context context, String title, String message, String okText, String cancelText, DialogInterface.OnDismissListener okListener, DialogInterface.OnCancelListener cancelListener) {
		Handler handler = handlerFor(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		handler.post(new DialogPalConfirm(builder, title, message, okText, okListener, cancelText, cancelListener));
	}

	/**
	 * The texts go into the shared fields because DialogPalProgress reads its title and message
	 * views from them, not from its own copies.
	 */
	public static void showProgress(Context context, String title, String message, boolean horizontal, boolean showCancel, DialogInterface.OnCancelListener cancelListener) {
		Handler handler = handlerFor(context);
		DialogPal.title = title;
		DialogPal.message = message;
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		handler.post(new DialogPalProgress(builder, title, message, horizontal, cancelListener, showCancel));
	}

	/**
	 * initialSelection is a position in items, and a click reports a position in items as well.
	 */
	public static void showTextGrid(Context context, String title, String message, String[] items, int initialSelection, AdapterView.OnItemClickListener itemListener) {
		Handler handler = handlerFor(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		handler.post(new DialogPalList(builder, title, message, context, items, itemListener, initialSelection));
	}
}
