/*
 * Callback that Downloader.run invokes on the download thread for every status change.
 */
package net.melsafen.http;

public interface DownloadListener {
	public void onStatus(HttpRequest req, DownloadStatus status);
}
