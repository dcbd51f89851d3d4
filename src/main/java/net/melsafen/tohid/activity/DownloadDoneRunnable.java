/*
 * Posted to the UI thread when a batch ends, so the grid reloads and shows the new downloaded
 * flags.
 */
package net.melsafen.tohid.activity;

class DownloadDoneRunnable implements Runnable {
    final DownloadStarter starter;

    DownloadDoneRunnable(DownloadStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        starter.downloader.activity.reloadItemsAsync();
    }
}
