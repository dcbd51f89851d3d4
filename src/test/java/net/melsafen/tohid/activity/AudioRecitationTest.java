/*
 * Checks verse-by-verse recitation: SurehViewActivity's readout dialog sends commands to
 * PlaybackService, and each clip's start is announced by an ACTION_START broadcast carrying
 * EXTRA_VERSE_ID. Robolectric's media player reports every clip as CLIP_MS long, and the sura 1
 * file for qari 1 is copied in place. Advancing the clock by CLIP_MS and then pumping therefore
 * finishes one clip. pump must follow every action, because started services are only recorded and
 * loopers other than the main one also hold posted work.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dialog.DataFileRepository;
import net.melsafen.tohid.service.media.PlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AudioRecitationTest {

    /**
     * The length reported for every clip; playClips advances the clock by exactly this much per
     * clip.
     */
    static final int CLIP_MS = 200;
    ServiceController<PlaybackService> service;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDb.install();
        // Every data source gets the same media info: a CLIP_MS duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // Only sura 1 gets a file; sura 108 is left without one for the prompt test.
        Files.copy(new File("stubs/files/audio/1.1.dat").toPath(), new File(DataFileRepository.dataFilePath(1, 1)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The service is only created here; its commands arrive later through pump.
        service = Robolectric.buildService(PlaybackService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Robolectric only records startService: hands the recorded commands to the service and lets all loopers run. */
    void pump() {
        // Three rounds let a command that starts another command or posts to a looper be handled
        // in the next round.
        for (int round = 0; round < 3; round++) {
            Intent command;
            while ((command = shadowOf(app).getNextStartedService()) != null)
                service.withIntent(command).startCommand(0, 1);
            for (Looper looper : ShadowLooper.getAllLoopers())
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
                    shadowOf(looper).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void playClips(int count) {
        for (int i = 0; i < count; i++) {
            // Each step advances the clock by one clip length and then pumps, so the completion
            // runs and the next clip can start.
            ShadowSystemClock.advanceBy(Duration.ofMillis(CLIP_MS));
            pump();
        }
    }

    List<Long> startedVerses() {
        List<Long> verses = new ArrayList<>();
        // Only ACTION_START broadcasts are counted, kept in order with repeats, for example 6, 6,
        // 7, 7.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (PlaybackService.ACTION_START.equals(i.getAction()))
                verses.add(i.getLongExtra(PlaybackService.EXTRA_VERSE_ID, -1));
        return verses;
    }

    /** Opens the sura and starts the readout dialog (12) from the given verse. */
    SurehViewActivity readout(long sura, int fromVerse, int repeat) {
        SurehViewActivity a = Robolectric.buildActivity(SurehViewActivity.class,
                new Intent().putExtra("PARAM_SUREH_ID", sura)).setup().get();
        a.showDialog(12);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.readoutDialog.findViewById(R.id.edit_from)).setText(String.valueOf(fromVerse));
        ((EditText) a.readoutDialog.findViewById(R.id.editRepeat)).setText(String.valueOf(repeat));
        // OK starts the readout with the typed start verse and repeat count; pump then delivers
        // the first command to the service.
        a.readoutDialog.findViewById(R.id.btn_ok).performClick();
        pump();
        return a;
    }

    /** From verse 6 with repeat 2 the clips play 6, 6, 7, 7, the player bar shows while playing and hides at the end. */
    @Test
    public void readoutPlaysVersesInOrderWithRepeats() {
        SurehViewActivity a = readout(1, 6, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linPlayer).getVisibility());
        assertTrue(a.playPauseButton.isChecked());
        assertTrue(PlaybackService.getInstance().isPlaying());

        // Five clip lengths cover the four expected clips plus one step in which nothing else
        // starts, so playback stops and the bar hides.
        playClips(5);
        assertEquals(Arrays.asList(6L, 6L, 7L, 7L), startedVerses());
        assertFalse(PlaybackService.getInstance().isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.linPlayer).getVisibility());
    }

    /** From verse 1 the verse-0 clip comes first; next, previous, pause and resume on the player bar. */
    @Test
    public void playerBarNextPreviousPauseResume() {
        // Starting at verse 1 plays the verse-0 clip first, so next moves to verse 1 and previous
        // goes back to verse 0.
        SurehViewActivity a = readout(1, 1, 1);
        a.findViewById(R.id.btnPlayNext).performClick();
        pump();
        a.findViewById(R.id.btnPlayPrev).performClick();
        pump();
        assertEquals(Arrays.asList(0L, 1L, 0L), startedVerses());

        // Pause stops the player and unchecks the button but keeps the bar visible; two clip
        // lengths later no new clip has started.
        a.playPauseButton.performClick();
        pump();
        assertFalse(PlaybackService.getInstance().isPlaying());
        assertFalse(a.playPauseButton.isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linPlayer).getVisibility());
        playClips(2);
        assertEquals(3, startedVerses().size());

        // Resuming broadcasts verse 0 again, and one clip later verse 1 follows.
        a.playPauseButton.performClick();
        pump();
        assertTrue(PlaybackService.getInstance().isPlaying());
        assertTrue(a.playPauseButton.isChecked());
        playClips(1);
        assertEquals(Arrays.asList(0L, 1L, 0L, 0L, 1L), startedVerses());
    }

    /** A sura whose file is missing asks to download it; OK opens the audio manager with that sura. */
    @Test
    public void missingFilePromptsAndOpensManager() {
        // Sura 108 has no file, so no clip starts and a prompt shows; its positive button opens
        // the manager with the sura number as an int PARAM_FILE_ID.
        SurehViewActivity a = readout(108, 1, 1);
        assertTrue(startedVerses().isEmpty());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(108, next.getIntExtra("PARAM_FILE_ID", -1));
    }
}
