package net.melsafen.tohid.service.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.dal.model.Audio;
import net.melsafen.tohid.dialog.DataFileRepository;

/**
 * Plays the queue's current clip: it is cut out of its sureh file (DataFileRepository.extractToFile)
 * into a temp file for MediaPlayer. A finished clip moves the queue on, which applies the repeat
 * count. Runs on PlaybackService's worker thread, where MediaPlayer also calls back.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    static Logger logger = LoggerFactory.getInstance().getLogger("AudioPlayer");

    final PlaybackService service;
    final PlaybackQueue queue = PlaybackQueue.getInstance();
    MediaPlayer mediaPlayer;
    boolean prepared;
    Audio currentAudio;
    private File clip;

    public AudioPlayer(PlaybackService service) {
        this.service = service;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Starts the queue's current clip from its beginning. A missing sureh file stops playback and
     * sends file-not-found for that sureh.
     */
    public void play() {
        currentAudio = queue.current();
        if (currentAudio == null) {
            stop();
            return;
        }
        File next;
        try {
            next = DataFileRepository.extractToFile(currentAudio.getSurehNumber(), currentAudio.getQariId(),
                    currentAudio.getPosition(), currentAudio.getSize());
            if (next == null)
                throw new IOException("clip outside the sureh file");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            } else {
                mediaPlayer.reset();
            }
            prepared = false;
            mediaPlayer.setDataSource(next.getAbsolutePath());
            mediaPlayer.prepare();
            prepared = true;
        } catch (FileNotFoundException e) {
            stop();
            service.broadcaster.sendFileNotFound();
            return;
        } catch (Exception e) {
            logger.error("cannot play clip", e);
            stop();
            return;
        }
        deleteClip();
        clip = next;
        startPlayback();
    }

    public void startPlayback() {
        if (!prepared)
            return;
        mediaPlayer.start();
        service.broadcaster.sendStart();
    }

    public void resume() {
        startPlayback();
    }

    public void pause() {
        if (!prepared)
            return;
        mediaPlayer.pause();
        service.broadcaster.sendPause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (prepared)
                mediaPlayer.stop();
            mediaPlayer.reset();
        }
        prepared = false;
        deleteClip();
        service.broadcaster.sendStop();
    }

    public void release() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    public void seekTo(int msec) {
        if (prepared)
            mediaPlayer.seekTo(msec);
    }

    public void seekBy(int msec) {
        seekTo(Math.max(0, getCurrentPosition() + msec));
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * autoPlayNext true skips to the next verse; false (a clip finished) repeats the clip until
     * the repeat count is reached. Past the last verse playback stops.
     */
    public void playNext(boolean autoPlayNext) {
        if (currentAudio == null)
            return;
        if (queue.next(autoPlayNext) == null)
            stop();
        else
            play();
    }

    public void playPrevious() {
        if (currentAudio == null)
            return;
        queue.previous();
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext(false);
    }

    private void deleteClip() {
        if (clip != null)
            clip.delete();
        clip = null;
    }
}
