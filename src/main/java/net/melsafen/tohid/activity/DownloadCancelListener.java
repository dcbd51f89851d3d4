/*
 * When the progress dialog is cancelled, stops the transfer in progress; unlike
 * AudioDownloader.cancel, it doesn't set the cancelled flag itself.
 */
package net.melsafen.tohid.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener {
    final AudioDownloader downloader;

    DownloadCancelListener(AudioDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        downloader.downloadTask.cancel();
    }
}
