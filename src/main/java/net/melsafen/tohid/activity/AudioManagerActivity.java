/*
 * Lists the audio items for one Qari, shows which ones already have a data file, and downloads the
 * missing ones, either the ticked ones or all of them. onCreate disables the spinner and submits
 * loadQarisAndFirstItems to the executor. That method reads the Qari array and the saved choice in
 * the background, then fills and enables the spinner on the UI thread and starts the first reload.
 * selectedQari is the shared state: the spinner listener replaces it, and loadItems and
 * onBackPressed read it. The overrides give the base class its items, temp files, destination
 * paths, URLs and messages.
 */
package net.melsafen.tohid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DataFileRepository;
import net.melsafen.tohid.dialog.PrefsHelper;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.ui.CustomSpinner;
import net.melsafen.ui.SpinnerItem;

public class AudioManagerActivity extends AbstractAudioManagerActivity {

    /**
     * Stays disabled from onCreate until loadQarisAndFirstItems has filled it.
     */
    CustomSpinner spinner;
    /**
     * Stays null until the saved choice is found. loadItems returns an empty list while it is
     * null.
     */
    SpinnerItem selectedQari = null;

    /**
     * Reloads only when the chosen id differs from the current one. If the spinner reports the
     * Qari that is already selected, the grid is not cleared and loaded a second time.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
            if (selectedQari == null || item.getId() != selectedQari.getId()) {
                selectedQari = item;
                // The grid is emptied first, so the old Qari's items are not shown while the new
                // ones load.
                gridView.setAdapter(null);
                reloadItemsAsync();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Searches the list of Qari items and returns the one with the given ID,
     * or null if not found.
     */
    private SpinnerItem findQariById(SpinnerItem[] qaris, Integer id) {
        for (SpinnerItem qari : qaris) {
            // Compares with intValue rather than ==, because two Integer objects with the same
            // value need not be the same object.
            if (qari.getId().intValue() == id.intValue()) {
                return qari;
            }
        }
        return null;
    }

    /**
     * Loads the saved Qari selection from preferences, populates the spinner,
     * and kicks off the first async item load.
     */
    final void loadQarisAndFirstItems() {
        final SpinnerItem[] qaris = QuranService.getInstance().getAudioArray();
        String qariIdPref = PrefsHelper.getPref(this, "KEY_LAST_SELECTED_QARI_ID");
        // With nothing saved, the Qari with id 1 is used.
        if (qariIdPref == null)
            qariIdPref = "1";

        // If no Qari has the saved id, selectedQari stays null. setSelectedId then throws, and the
        // catch below closes the activity.
        selectedQari = findQariById(qaris, Integer.valueOf(qariIdPref));

        // Touching the spinner has to happen on the UI thread, because this method runs on the
        // executor.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    spinner.setDataList(qaris);
                    spinner.setSelectedId(selectedQari.getId());
                    // The listener is attached after setSelectedId, so that choosing the saved
                    // Qari in code does not go through the listener's reload path.
                    // reloadItemsAsync is called directly instead.
                    spinner.setOnItemSelectedListener(itemSelectedListener);
                    spinner.setEnabled(true);
                    reloadItemsAsync();
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    final void openFileChooser() {
        Intent intent = new Intent(AudioManagerActivity.this, FileChooserActivity.class);
        intent.putExtra("PARAM_DISPLAY_MODE", SelectionMode.FOLDER_ONLY);
        // Request code 12 is what onActivityResult checks before it reads the chosen folder.
        startActivityForResult(intent, 12);
    }

    @Override
    protected File createTempFile(AudioItem item) throws IOException {
        // For example, sureh 2 and qari 5 give "audio_2_5" followed directly by the package-name
        // hash, with no separator, and then ".tmp". A negative hash adds a "-".
        String tempPath = NedayeTohidApplication.getTempDir() + "/audio_" + item.surehNumber +
                "_" + item.qariId + getPackageName().hashCode() + ".tmp";
        File tempFile = new File(tempPath);
        // An existing file at this path is returned as it is, without being recreated.
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        return tempFile;
    }

    @Override
    protected String buildDestinationPath(Integer surehNumber, Integer qariId) {
        return DataFileRepository.dataFilePath(surehNumber, qariId);
    }

    @Override
    protected void downloadSelected() {
        AudioItemAdapter adapter = (AudioItemAdapter) gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;

        ArrayList toDownload = new ArrayList();
        // Only ticked items with no data file are collected. Ticked items that are already on disk
        // are skipped.
        for (AudioItem item : (List<AudioItem>) adapter.items) {
            if (item.checked && !DataFileRepository.hasDataFile(item.surehNumber, item.qariId)) {
                toDownload.add(item);
            }
        }

        if (toDownload.size() == 0)
            Toast.makeText(this, getString(R.string.no_file_selected), 1000).show();
        else {
            // A new downloader replaces the field each time a download starts.
            downloader = new AudioDownloader(this, toDownload);
            downloader.start();
        }
    }

    @Override
    protected String buildDownloadUrl(Integer surehNumber, Integer qariId) {
        return DataFileRepository.downloadUrl(surehNumber, qariId);
    }

    @Override
    protected void downloadAll() {
        AudioItemAdapter adapter = (AudioItemAdapter) gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;

        ArrayList toDownload = new ArrayList();
        // Every missing item is also ticked, so the grid shows what is being downloaded. For
        // example, with 5 items of which 2 exist, 3 are ticked and passed on.
        for (AudioItem item : (List<AudioItem>) adapter.items) {
            if (!DataFileRepository.hasDataFile(item.surehNumber, item.qariId)) {
                item.checked = true;
                toDownload.add(item);
            }
        }

        if (toDownload.size() == 0)
            Toast.makeText(this, getString(R.string.no_file_selected), 1000).show();
        else {
            downloader = new AudioDownloader(this, toDownload);
            downloader.start();
        }
        // Redraws the grid so the ticks set above become visible.
        gridView.invalidateViews();
    }

    @Override
    protected ArrayList loadItems() {
        if (selectedQari == null) {
            log.error("current QARI WAS NULL!!!!!");
            return new ArrayList();
        }
        ArrayList items = new ArrayList();
        // Each sureh number returned for this Qari becomes one unticked item. Its last argument
        // records whether that sureh's data file is already present.
        List<Integer> surehNumbers = QuranService.getInstance().findAudios(selectedQari.getId());

        for (int i = 0; i < surehNumbers.size(); i++) {
            Integer surehNumber = surehNumbers.get(i);
            items.add(new AudioItem(
                    this,
                    false,
                    surehNumber,
                    selectedQari.getId().intValue(),
                    DataFileRepository.hasDataFile(surehNumber, selectedQari.getId().intValue())
            ));
        }
        return items;
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.audio_download_successfull);
    }

    @Override
    protected String getDownloadMessage() {
        return getString(R.string.downloading_audio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 12) {
            String selectedFile = data.getStringExtra("PARAM_CHOOSEN");
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putString("PREFS_AUDIO_PATH", selectedFile).commit();
            // The grid is cleared and reloaded, so each item's file status is checked again after
            // the folder change.
            gridView.setAdapter(null);
            reloadItemsAsync();

            ((TextView) findViewById(R.id.path)).setText(NedayeTohidApplication.getAudioPath());
        }
    }

    @Override
    public void onBackPressed() {
        // The selection is saved only on back. loadQarisAndFirstItems reads it again on the
        // next launch.
        if (selectedQari != null)
            PrefsHelper.setPref(this, "KEY_LAST_SELECTED_QARI_ID", String.valueOf(selectedQari.getId()));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView titleImage = (ImageView) findViewById(R.id.textTitle);
        titleImage.setImageResource(R.drawable.ic_title_audio_manager);
        // The Browse button and the path label both open the folder chooser.
        findViewById(R.id.btnBrowse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileChooser();
            }
        });
        TextView path = (TextView) findViewById(R.id.path);
        path.setText(NedayeTohidApplication.getAudioPath());
        path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileChooser();
            }
        });

        spinner = ((CustomSpinner) findViewById(R.id.spinChooseQari));
        spinner.setEnabled(false);

        // The Qari list is loaded on the executor, not on the UI thread. The spinner is filled
        // later through runOnUiThread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                loadQarisAndFirstItems();
            }
        });
    }
}
