package net.melsafen.tohid.activity;

/**
 * Background body of start. Clearing running and items afterwards lets this downloader start
 * again.
 */
class DownloadStarter implements Runnable {
    final AudioDownloader downloader;

    DownloadStarter(AudioDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.runDownloads();
        downloader.running = false;

        downloader.items.clear();
        downloader.activity.runOnUiThread(new DownloadDoneRunnable(this));
    }
}
