/*
 * Follows the choice of audio folder from start to end. The audio manager's browse button starts
 * FileChooserActivity for a result with request code 12. The chooser steps into a folder and back
 * out, lists folders only, and returns the picked folder with RESULT_OK. Handing that result back
 * to the manager must store the folder under PREFS_AUDIO_PATH, show it in the path view, and make
 * it the data directory from which sura file paths are built.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dialog.DataFileRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioFolderTest {

    /**
     * Builds each adapter view in turn and matches on the shown name; it returns null when no row
     * has that name, which the test uses to check that plain files are left out.
     */
    static View row(FileChooserActivity chooser, String name) {
        ListView list = (ListView) chooser.findViewById(R.id.listFiles);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.textFile)).getText().toString().equals(name))
                return v;
        }
        return null;
    }

    /** Browse opens the folder chooser; the folder picked there is saved and used for the sura files. */
    @Test
    public void chosenFolderIsSavedAndUsed() throws Exception {
        TestDb.install();
        File base = RuntimeEnvironment.getApplication().getFilesDir();
        File chosen = new File(base, "recitations");
        // A folder and a plain file are created in the app files directory, so the chooser has one
        // of each kind to list.
        chosen.mkdirs();
        new File(base, "notes.txt").createNewFile();

        AudioManagerActivity manager = AudioManagerTest.open(new Intent());
        manager.findViewById(R.id.btnBrowse).performClick();
        ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(12, request.requestCode);

        // The chooser is built from the intent the manager recorded, so every extra the manager
        // sent reaches it.
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, request.intent).setup().get();
        chooser.browseTo(base.getPath());
        // btnEnter on a folder row moves into it and updates textPath; the ".." row's btnEnter
        // goes back up to the parent.
        row(chooser, "recitations").findViewById(R.id.btnEnter).performClick();
        assertEquals(chosen.getPath(), ((TextView) chooser.findViewById(R.id.textPath)).getText().toString());
        row(chooser, "..").findViewById(R.id.btnEnter).performClick();
        assertEquals(base.getPath(), ((TextView) chooser.findViewById(R.id.textPath)).getText().toString());
        assertNull(row(chooser, "notes.txt")); // folders only
        View row = row(chooser, "recitations");
        row.findViewById(R.id.btnSelect).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // receiveResult passes the chooser's result intent to the manager, matched to the request
        // that was recorded.
        shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(chosen.getPath(), PreferenceManager.getDefaultSharedPreferences(manager)
                .getString("PREFS_AUDIO_PATH", null));
        assertEquals(chosen.getPath(), ((TextView) manager.findViewById(R.id.path)).getText().toString());
        assertEquals(chosen.getPath(), NedayeTohidApplication.getDataDirectory());
        // dataFilePath(108, 1) resolves under the chosen folder to "/1/108.dat", the same
        // folder/qari/sura layout the downloads write.
        assertEquals(chosen.getPath() + "/1/108.dat", DataFileRepository.dataFilePath(108, 1));
    }
}
