/*
 * Runs a batch of AudioItem downloads one after another on a thread started by start, behind a
 * progress dialog. For each item it builds a POST request to the activity's URL and writes the
 * body to the item's temp file, resuming a partial file with a range request.
 * DownloadProgressListener handles each item's status and sets cancelled on failure. cancel, a
 * failed temp file and failures reported by the listener all stop the loop before its next item
 * through the cancelled flag.
 */
package net.melsafen.tohid.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.melsafen.http.HttpDownloader;
import net.melsafen.http.HttpMethod;
import net.melsafen.http.HttpRequest;
import net.melsafen.http.ResumableFileOutputStream;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DialogPal;

class AudioDownloader {
    public AudioDownloader(AbstractAudioManagerActivity activity, ArrayList items) {
        this.activity = activity;
        tempFile = null;
        this.items = items;
    }
    
    final AbstractAudioManagerActivity activity;
    File tempFile;
    ArrayList items;

    /**
     * volatile because cancel runs on the UI thread while runDownloads reads the flag on the
     * worker thread.
     */
    volatile boolean cancelled;
    HttpDownloader downloadTask;
    /**
     * Stops start from launching a second batch; DownloadStarter clears it when the batch ends.
     */
    boolean running;
    /**
     * Item of the request in flight; DownloadProgressListener copies this item on FINISHED.
     */
    AudioItem currentItem;

    final void runDownloads() {
        try {
            // Reset so a downloader whose earlier batch was cancelled can run again.
            cancelled = false;

            int numItems = items.size();

            DialogPal.showProgress(activity, activity.getString(R.string.download_title),
                activity.getDownloadMessage(), true, true, new DownloadCancelListener(this));

            for (int i = 0; i < numItems; i++) {
                if (cancelled)
                    return;

                currentItem = (AudioItem) items.get(i);

                HttpRequest httpRequest = new HttpRequest(activity.buildDownloadUrl(
                    currentItem.surehNumber, currentItem.qariId), HttpMethod.POST);
                try {
                    tempFile = activity.createTempFile(currentItem);
                    // A non-empty temp file is resumed rather than rewritten. For example, 25000
                    // bytes is 2 whole blocks, so the range starts at 20480.
                    if (tempFile.length() > 0) {
                        httpRequest.setOutput(new ResumableFileOutputStream(tempFile));
                        // resume from the last complete 10 KB block
                        httpRequest.rangeStart = (tempFile.length() / 10240L) * 10240L;

                    } else {
                        httpRequest.setOutput(new FileOutputStream(tempFile));
                    }
                } catch (IOException e) {
                    // A temp file that can't be opened ends the whole batch, not just this item.
                    DialogPal.showAlert(activity, activity.getString(R.string.error),
                        activity.getString(R.string.failed_storing));
                    cancelled = true;
                    break;
                }
                downloadTask = new HttpDownloader(httpRequest, new DownloadProgressListener(this, i, numItems));
                downloadTask.execute();
            }

            // The success alert is skipped when any item failed or the batch was cancelled.
            if (!cancelled) {
                DialogPal.showAlert(activity, activity.getString(R.string.success),
                    activity.getSuccessMessage());
            }

        } catch (Exception ioex) {
            activity.log.error("io", ioex);
            DialogPal.showAlert(activity, activity.getString(R.string.error),
                activity.getString(R.string.error_downloading_file));
        } finally {
            // Runs on every exit, including the early return on cancel.
            DialogPal.dismiss();
        }
    }

    public void start() {
        if (!running) // just one at a time
        {
            running = true;
            // Start lengthy operation in a background thread
            new Thread(new DownloadStarter(this)).start();

        }
    }

    /**
     * Sets the flag first so the loop starts no further item, then stops the transfer in progress,
     * if any.
     */
    public void cancel() {
        cancelled = true;
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }
    
}
