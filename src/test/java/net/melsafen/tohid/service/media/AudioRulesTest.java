/*
 * Tests the audio playback rules: how PlaybackQueue moves between clips and counts repeats, how
 * PlaybackLauncher fills the queue for a sura, and how DataFileRepository names a sura's audio
 * file on the server and on the device.
 */
package net.melsafen.tohid.service.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dal.model.Audio;
import net.melsafen.tohid.dialog.DataFileRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

    static Audio clip(int verse) {
        Audio a = new Audio();
        a.setVerseNumber(verse);
        return a;
    }

    static int verse(Audio a) {
        // Maps a null clip, which next returns past the last clip, to -1 so the played list can
        // record it.
        return a == null ? -1 : a.getVerseNumber();
    }

    /** A finished clip repeats until the repeat count, a skip (next/previous) starts the count again; the ends hold. */
    @Test
    public void queueOrderAndRepeats() {
        // The queue is one shared instance, so its list, repeat limit and position are all set
        // before use.
        PlaybackQueue q = PlaybackQueue.getInstance();
        q.setList(new ArrayList<>(Arrays.asList(clip(0), clip(1), clip(2))));
        q.setRepeatLimit(2);
        q.setPosition(0);
        List<Integer> played = new ArrayList<>();
        played.add(verse(q.current()));
        for (int i = 0; i < 3; i++)
            played.add(verse(q.next(false)));
        played.add(verse(q.next(true)));
        played.add(verse(q.next(false)));
        played.add(verse(q.next(false)));
        // Trace: current is 0, and one finish repeats 0 to reach the limit 2, then 1 plays twice;
        // the skip to 2 restarts the count, so one finish repeats 2 and the next returns null
        // while current stays 2.
        assertEquals(Arrays.asList(0, 0, 1, 1, 2, 2, -1), played);
        assertEquals(2, verse(q.current()));

        assertEquals(1, verse(q.previous()));
        // Stepping back restarts the count, so a finish repeats 1 instead of moving on; previous
        // at the first clip stays on 0.
        assertEquals(1, verse(q.next(false)));
        assertEquals(0, verse(q.previous()));
        assertEquals(0, verse(q.previous()));
    }

    /** A sura's clips are queued by verse with the verse-0 clip first, so queue position n is verse n. */
    @Test
    public void verseZeroClipComesBeforeVerseOne() {
        TestDb.install();
        PlaybackLauncher.playAudios(RuntimeEnvironment.getApplication(), 112, 0, 1, 1);
        PlaybackQueue q = PlaybackQueue.getInstance();
        List<Integer> verses = new ArrayList<>();
        // next(true) skips, so each clip comes once, with no repeats, until the end returns null.
        for (Audio a = q.current(); a != null; a = q.next(true)) {
            assertEquals(112, (int) a.getSurehNumber());
            assertEquals(1, (int) a.getQariId());
            verses.add(a.getVerseNumber());
        }
        // TestDb holds clips for verses 0 to 4 of sura 112.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), verses);
    }

    /** Sura files: <MEDIA_DOWNLOAD_URL><qari>.<sura>.dat on the server, <data dir>/<qari>/<sura>.dat on the device. */
    @Test
    public void urlAndFileNames() {
        // The arguments are sura then qari, but the names put the qari first: sura 17 of qari 3 is
        // 3.17.dat.
        assertEquals("http://localhost:18642/audio/3.17.dat", DataFileRepository.downloadUrl(17, 3));
        assertEquals(NedayeTohidApplication.getDataDirectory() + "/3/17.dat", DataFileRepository.dataFilePath(17, 3));
    }
}
