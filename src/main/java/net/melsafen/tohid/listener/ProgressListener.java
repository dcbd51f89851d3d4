/*
 * Callbacks for a layout pass's start, progress, cancellation and completion.
 */
package net.melsafen.tohid.listener;

public interface ProgressListener {
	public void onLoadStart();
	public void onDone();
	public void onCancel();

	public void onProgress(int percentage, float docHeight, int processed, int totalPages);
}
