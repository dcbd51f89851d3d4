/*
 * Drives AudioManagerActivity against a local DownloadServer serving stubs/files. Before each test
 * the audio folder is set in preferences to quran-audio under the app files directory. Tests tick
 * suras in the grid, start downloads, and poll with waitUntil while running the main looper,
 * because download results are posted to it. Downloaded files are compared byte for byte with the
 * served ones. The tests cover selected downloads, a sura passed as PARAM_FILE_ID, resuming a
 * partial temp file, cancelling the progress dialog, and download-all ending at a missing file.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.melsafen.stubs.DownloadServer;
import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dialog.DialogPal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    File dir;

    @Before
    public void setUp() throws Exception {
        TestDb.install();
        // The server is started for each test and stopped in tearDown, so no test inherits
        // another's server.
        DownloadServer.start(new File("stubs/files"));
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quran-audio");
        // commit writes the preference synchronously, so the folder is already stored when the
        // manager is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREFS_AUDIO_PATH", dir.getPath()).commit();
    }

    @After
    public void tearDown() {
        DownloadServer.stop();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about 10 s, idling the main looper each round; the
        // final idle and assert apply the last posted updates and fail the test if the condition
        // never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static AudioManagerActivity open(Intent intent) throws InterruptedException {
        AudioManagerActivity a = Robolectric.buildActivity(AudioManagerActivity.class, intent).setup().get();
        // open returns only once the grid has an adapter, so callers can look up items straight
        // away.
        waitUntil(() -> a.gridView.getAdapter() != null);
        return a;
    }

    static AudioItem item(AudioManagerActivity a, int sura) {
        // Items are found by sura number rather than position, so the tests don't depend on grid
        // order; an unknown number fails the test.
        for (Object o : ((AudioItemAdapter) a.gridView.getAdapter()).items)
            if (((AudioItem) o).surehNumber == sura)
                return (AudioItem) o;
        throw new AssertionError("no sura " + sura);
    }

    static CheckBox check(AudioManagerActivity a, int sura) {
        AudioItemAdapter adapter = (AudioItemAdapter) a.gridView.getAdapter();
        // Builds a row view for the item's position and returns its checkbox, which the tests
        // click to tick a sura.
        return (CheckBox) adapter.getView(adapter.items.indexOf(item(a, sura)), null, a.gridView)
                .findViewById(R.id.check);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_message)).getText().toString();
    }

    private void assertSameAsServed(int sura) throws Exception {
        // The expected bytes are the stub file audio/1.<sura>.dat, served for qari 1.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/audio/1." + sura + ".dat").toPath()),
                Files.readAllBytes(new File(dir, "1/" + sura + ".dat").toPath()));
    }

    /** Two suras ticked and downloaded land in <folder>/<qari>/<sura>.dat, then show checked and locked. */
    @Test
    public void downloadSelectedSurasShowCheckedAndLocked() throws Exception {
        AudioManagerActivity a = open(new Intent());
        assertEquals(114, a.gridView.getAdapter().getCount());
        check(a, 108).performClick();
        check(a, 112).performClick();
        // Before any download a checkbox is enabled; at the end the downloaded suras must be
        // checked and disabled.
        assertTrue(check(a, 113).isEnabled());

        a.findViewById(R.id.btnDownloadSelected).performClick();
        waitUntil(() -> item(a, 108).downloaded && item(a, 112).downloaded);

        assertSameAsServed(108);
        assertSameAsServed(112);
        // Only ticked suras are fetched, so 113 gets no file.
        assertFalse(new File(dir, "1/113.dat").exists());
        assertEquals(a.getString(R.string.audio_download_successfull), dialogMessage());
        for (int sura : new int[] {108, 112}) {
            assertTrue(check(a, sura).isChecked());
            assertFalse(check(a, sura).isEnabled());
        }
    }

    /** PARAM_FILE_ID (sent by the readout's download prompt) selects that sura once and downloads it. */
    @Test
    public void fileIdSelectsAndDownloadsThatSura() throws Exception {
        AudioManagerActivity a = open(new Intent().putExtra("PARAM_FILE_ID", 113));
        waitUntil(() -> item(a, 113).downloaded);
        assertSameAsServed(113);
        // The extra is removed once used, so it acts only once, and no other sura is ticked along
        // with it.
        assertFalse(a.getIntent().hasExtra("PARAM_FILE_ID"));
        assertFalse(item(a, 112).checked);
    }

    /** A partial temp file left by a cancelled download is resumed from its last whole 10 KB block. */
    @Test
    public void partialDownloadResumes() throws Exception {
        AudioManagerActivity a = open(new Intent());
        byte[] served = Files.readAllBytes(new File("stubs/files/audio/1.1.dat").toPath());
        // createTempFile gives the temp path for sura 1's download; writing 12000 zero bytes there
        // leaves a partial download.
        File temp = a.createTempFile(item(a, 1));
        Files.write(temp.toPath(), new byte[12000]);

        check(a, 1).performClick();
        a.findViewById(R.id.btnDownloadSelected).performClick();
        waitUntil(() -> item(a, 1).downloaded);
        // the kept block stays as it was; only the rest is fetched (Range: bytes=10240-)
        Arrays.fill(served, 0, 10240, (byte) 0);
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "1/1.dat").toPath()));
        // The temp file is gone once the finished file is in place.
        assertFalse(temp.exists());
    }

    /** The progress dialog's cancel button runs the download's cancel listener once. */
    @Test
    public void progressCancelRunsItsListenerOnce() throws Exception {
        AudioManagerActivity a = open(new Intent());
        final int[] cancels = {0};
        // showProgress is called directly with a listener that counts its calls; button2 is the
        // dialog's negative button.
        DialogPal.showProgress(a, "", "", true, true, dialog -> cancels[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels[0]);
    }

    /** Download all stops at the first sura the server lacks and says so (404). */
    @Test
    public void downloadAllReportsMissingFile() throws Exception {
        AudioManagerActivity a = open(new Intent());
        a.findViewById(R.id.btnDownloadAll).performClick();
        // The run ends with running false and sura 1 saved; the stub server lacks sura 2, so the
        // 404 message is shown and 2.dat is never written.
        waitUntil(() -> !a.downloader.running && item(a, 1).downloaded);
        assertSameAsServed(1);
        assertEquals(a.getString(R.string.error_404), dialogMessage());
        assertFalse(new File(dir, "1/2.dat").exists());
    }
}
