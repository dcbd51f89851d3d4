package net.melsafen.tohid.service.media;

import android.content.Context;
import android.content.Intent;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.service.QuranService;

import java.util.List;

/**
 * Static helpers that send commands to PlaybackService as start intents. The service processes
 * them in order.
 */
public class PlaybackLauncher {

    static Logger logger = LoggerFactory.getInstance().getLogger("VoiceService");

    private static boolean resume;

    public static void playPrevious(Context context) {
        Intent i = new Intent(context, PlaybackService.class);
        i.setAction(PlaybackService.ACTION_PLAY_PREVIOUS);
        context.startService(i);
    }

    /**
     * startPosition is used as the queue position, an index into the list returned by findAudio. repeat
     * is how many times each item plays before advancing. The queue is filled on the calling
     * thread before the intent is sent.
     */
    public static void playAudios(Context context, int surehNumber, int startPosition, int qariId, int repeat) {

        List list = QuranService.getInstance().findAudio(surehNumber, qariId);

        PlaybackQueue queue = PlaybackQueue.getInstance();
        // Set under the queue's lock, so the worker never reads a half-set queue.
        synchronized (queue) {
            queue.setList(list);
            queue.setRepeatLimit(repeat);
            queue.setPosition(startPosition);
        }
        Intent playEntriesIntent = new Intent(context, PlaybackService.class);
        playEntriesIntent.setAction(PlaybackService.ACTION_PLAY_CURRENT);
        context.startService(playEntriesIntent);
    }

    public static void setResume(boolean resume) {
        PlaybackLauncher.resume = resume;
    }

    public static void playNext(Context context) {
        Intent i = new Intent(context, PlaybackService.class);
        i.setAction(PlaybackService.ACTION_PLAY_NEXT);
        context.startService(i);
    }

    public static void pauseCurrent(Context context) {
        Intent i = new Intent(context, PlaybackService.class);
        i.setAction(PlaybackService.ACTION_PAUSE_CURRENT);
        context.startService(i);
    }

    public static void resumeCurrent(Context context) {
        Intent i = new Intent(context, PlaybackService.class);
        i.setAction(PlaybackService.ACTION_RESUME_CURRENT);
        context.startService(i);
    }

    public static void stopCurrent(Context context) {
        Intent i = new Intent(context, PlaybackService.class);
        i.setAction(PlaybackService.ACTION_STOP_CURRENT);
        context.startService(i);
    }
}
