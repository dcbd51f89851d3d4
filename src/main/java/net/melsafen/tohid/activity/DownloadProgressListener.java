/*
 * Turns each HttpDownloader status for one item of a batch into dialog updates and changes to
 * AudioDownloader's state. index and total label the dialog: index 2 of 10 shows "3/10". FINISHED
 * copies the temp file to its destination. FAILED, CANCELLED and a failed copy set cancelled, so
 * no further item starts.
 */
package net.melsafen.tohid.activity;

import java.net.HttpURLConnection;

import net.melsafen.http.DownloadListener;
import net.melsafen.http.DownloadStatus;
import net.melsafen.http.HttpRequest;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DialogPal;

class DownloadProgressListener implements DownloadListener {
    final AudioDownloader downloader;
    final int index;
    final int total;

    DownloadProgressListener(AudioDownloader downloader, int index, int total) {
        this.downloader = downloader;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onStatus(HttpRequest request, DownloadStatus status) {
        // Progress restarts at 0 for each item.
        if (status.equals(DownloadStatus.STARTED)) {
            DialogPal.updateProgress(
                downloader.activity,
                downloader.activity.getString(R.string.download_title),
                downloader.activity.getDownloadMessage(),
                (index + 1) + "/" + total, 0);
        } else if (status.equals(DownloadStatus.FINISHED)) {

            downloader.activity.log.info("copying from temp...");
            // Uses downloader.currentItem, not an item of its own, so this relies on that field
            // still naming this listener's item.
            if (!downloader.activity.downloadItem(downloader.currentItem)) {
                DialogPal.showAlert(
                    downloader.activity,
                    downloader.activity.getString(R.string.error),
                    downloader.activity.getString(R.string.error_copying_to_dest_audio));
                downloader.cancelled = true;
            }
        } else if (status.equals(DownloadStatus.FAILED)) {
            // The dialog is dismissed here ahead of the alert; runDownloads dismisses it again in
            // its finally.
            DialogPal.dismiss();

            String msg = downloader.activity.getString(R.string.error_downloading_file);
            // A 404 response gets its own message; any other failure keeps the generic one.
            if (request.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                msg = downloader.activity.getString(R.string.error_404);
            }

            DialogPal.showAlert(downloader.activity, downloader.activity.getString(R.string.error), msg);
            downloader.cancelled = true;
        } else if (status.equals(DownloadStatus.CANCELLED)) {
            // A cancel ends the batch with no alert.
            downloader.cancelled = true;
        }  else if (status.equals(DownloadStatus.PROGRESS)) {
            // The percent comes straight from the status; this listener computes nothing.
            DialogPal.setProgress(status.percent);
        }
    }
}
