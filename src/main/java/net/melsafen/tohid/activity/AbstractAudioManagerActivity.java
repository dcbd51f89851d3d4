/*
 * Base screen that lists audio items in a grid and downloads them. Subclasses supply the items,
 * URLs, temp and destination paths and the messages, while this class wires the two buttons and
 * owns a single-thread executor for reloads. A reload runs LoadItemsRunnable on that executor,
 * which posts UpdateAdapterRunnable to the UI thread. That runnable calls
 * applySelectedItemFromIntent, so an item requested through the PARAM_FILE_ID extra is checked and
 * downloaded only once the list is filled. During a batch, DownloadProgressListener calls
 * downloadItem to move each finished temp file to its destination, and onStop cancels the
 * downloader field when it is set.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.tohid.R;

public abstract class AbstractAudioManagerActivity extends Activity {

    protected GridView gridView;
    protected Button downloadAllButton;
    protected Button downloadSelectedButton;
    protected AudioDownloader downloader;
    /**
     * One thread, so reloads queued by reloadItemsAsync run one after another and never overlap.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);

    net.melsafen.logging.Logger log = net.melsafen.logging.LoggerFactory
        .getInstance().getLogger("MANAGER");

    /**
     * Runs on the UI thread after each reload. The extra is removed before acting, so later
     * reloads, including the one this method starts, don't select and download the same item
     * again.
     */
    void applySelectedItemFromIntent() {
        if (getIntent().hasExtra("PARAM_FILE_ID")) {
            // -1 is returned when the key holds no int, and it skips the search below.
            int fileId = getIntent().getExtras().getInt("PARAM_FILE_ID", -1);
            getIntent().removeExtra("PARAM_FILE_ID");

            if (fileId != -1) {
                AudioItemAdapter audioItemAdapter = (AudioItemAdapter) gridView.getAdapter();
                List<AudioItem> list = audioItemAdapter.items;
                int index = 0;
                for (AudioItem audioItem : list) {
                    // Matches on surehNumber only, so the first item with that number wins
                    // whatever its qariId.
                    if (audioItem.surehNumber == fileId) {
                        audioItem.checked = true;
                        // index counts positions in the adapter's list, so setSelection scrolls to
                        // the matched row.
                        reloadItemsAsync();
                        gridView.setSelection(index);

                        downloadSelected();

                        break;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * downloadItem calls this again after the download and copies whatever file it returns, so it
     * has to name the same file AudioDownloader wrote into.
     */
    protected abstract File createTempFile(AudioItem item) throws IOException;
    protected abstract String buildDestinationPath(Integer surehNumber, Integer qariId);
    protected abstract String buildDownloadUrl(Integer surehNumber, Integer qariId);

    /**
     * Streams source into destination in 10 KB chunks, replacing any existing file. Errors are
     * logged and reported as false instead of thrown; an error while closing is only logged and
     * still returns true.
     */
    private boolean copyFile(File source, String destination) {
        FileInputStream fileInputStream = null;
        log.info("copying " + source.getAbsolutePath() + " >to> " + destination);
        FileOutputStream fileOutputStream = null;
        try {
            try {
                File destFile = new File(destination);
                fileOutputStream = new FileOutputStream(destFile);
                fileInputStream = new FileInputStream(source);

                byte[] buffer = new byte[10 * 1024];
                int bytesRead;
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                try {
                    fileOutputStream.close();
                    fileInputStream.close();
                } catch (Exception e) {
                    log.error("failed closing streams! ignoring...", e);
                }
            }

            return true;
        } catch (Exception e) {
            log.error("failed copy tempo to dest!", e);
            return false;
        }
    }

    /**
     * Copies the temp file of the item to its destination and deletes the temp file on success.
     */
    final boolean downloadItem(final AudioItem item) {
        File tempFile = null;
        try {
            // Failing here returns false before any copying, so nothing is deleted.
            tempFile = createTempFile(item);
        } catch (IOException ioex) {
            log.error("failed copying", ioex);
            return false;
        }
        String destination = buildDestinationPath(item.surehNumber, item.qariId);
        boolean result = copyFile(tempFile, destination);

        // The temp file is kept when the copy fails; the delete result is only logged, never
        // returned.
        if (result) {
            boolean deleted = tempFile.delete();
            log.info("deleting temp file status: " + deleted);
        }

        return result;
    }

    protected abstract void downloadSelected();

    /**
     * Posts to the UI thread, so LoadItemsRunnable can call this from the executor thread.
     */
    protected void setProgressVisible(boolean isVisible) {
        runOnUiThread(new ProgressVisibilityRunnable(this, isVisible));
    }

    protected abstract ArrayList loadItems();

    protected abstract String getSuccessMessage();

    protected abstract String getDownloadMessage();

    protected void reloadItemsAsync() {
        // A batch that ends after onDestroy finds the executor shut down and reloads nothing.
        if (!executor.isShutdown())
            executor.submit(new LoadItemsRunnable(this));
    }

    protected abstract void downloadAll();


    /**
     * Only wires views and listeners; it loads no items itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_manager);
        gridView = (GridView) findViewById(R.id.grid);
        downloadSelectedButton = (Button) findViewById(R.id.btnDownloadSelected);
        downloadSelectedButton
            .setOnClickListener(new DownloadSelectedClickListener(this));
        downloadAllButton = (Button) findViewById(R.id.btnDownloadAll);
        downloadAllButton
            .setOnClickListener(new DownloadAllClickListener(this));
    }

    

    /**
     * Cancelling here stops an active batch when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (downloader != null)
            downloader.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the executor's thread with the screen.
        executor.shutdown();
    }
    
}
