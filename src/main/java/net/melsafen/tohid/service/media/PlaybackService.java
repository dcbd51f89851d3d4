/*
 * An Android service that plays the queued audios and reports their state. onStartCommand packs
 * each start intent and its startId into a message for a ServiceHandler bound to a HandlerThread.
 * That handler calls handleIntent, so commands run one at a time, in the order they arrive, off
 * the main thread. handleIntent maps each action string to a call on AudioPlayer.
 * PlaybackBroadcaster reads the player's fields through this service to announce changes. A
 * phone-state listener pauses playback during calls and resumes it afterwards.
 */
package net.melsafen.tohid.service.media;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;

public class PlaybackService extends Service {

    static Logger logger = LoggerFactory.getInstance().getLogger("PlaybackService");

    /**
     * Set in onCreate. getInstance returns null until the service has been created.
     */
    private static PlaybackService instance = null;
    public static PlaybackService getInstance() { return instance; }

    /**
     * Read from the application object when the class is initialised, so that object must already
     * exist. Every action and extra string below is the package name followed directly by a
     * suffix.
     */
    public static final String packagePrefix = NedayeTohidApplication.nedayeTohidApplication.getPackageName();

    public static final String ACTION_PLAY_SINGLE = packagePrefix + "PLAY_SINGLE";
    public static final String ACTION_PLAY_ENTRY = packagePrefix + "PLAY_ENTRY";
    public static final String ACTION_PLAY_ALBUM = packagePrefix + "PLAY_ALBUM";

    public static final String ACTION_STOP_CURRENT = packagePrefix + "STOP_CURRENT";
    public static final String ACTION_BACK_30 = packagePrefix + "BACK_30";
    public static final String ACTION_SEEK_TO = packagePrefix + "SEEK_TO";
    public static final String ACTION_PLAY_NEXT = packagePrefix + "PLAYNEXT";
    public static final String ACTION_PLAY_PREVIOUS = packagePrefix + "PLAYPREVIOUS";
    public static final String ACTION_PLAY_CURRENT = packagePrefix + "PLAYCURRENT";
    public static final String ACTION_PAUSE_CURRENT = packagePrefix + "PAUSECURRENT";
    public static final String ACTION_RESUME_CURRENT = packagePrefix + "RESUMECURRENT";
    public static final String ACTION_STATUS = packagePrefix + "STATUS";
    public static final String ACTION_CLEAR_PLAYER = packagePrefix + "CLEAR_PLAYER";
    /**
     * This string equals ACTION_SEEK_TO. There is no clash, because an action and an extra key
     * live in separate namespaces.
     */
    public static final String EXTRA_SEEK_TO = packagePrefix + "SEEK_TO";
    public static final String EXTRA_IS_PLAYING = packagePrefix + "IS_PLAYING";
    public static final String EXTRA_VERSE_ID = packagePrefix + "VERSE_ID";
    public static final String EXTRA_FILE_NAME = packagePrefix + "FILE_NAME";

    /**
     * These are broadcast actions sent out by PlaybackBroadcaster. The actions above are commands
     * that arrive as start intents.
     */
    public static final String ACTION_START = packagePrefix + "START";
    public static final String ACTION_PAUSE = packagePrefix + "PAUSE";
    public static final String ACTION_STOP = packagePrefix + "STOP";
    public static final String ACTION_FILE_NOT_FOUND = packagePrefix + "FILE_NOT_FOUND";

    AudioPlayer player;
    PlaybackBroadcaster broadcaster;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;

    private Looper looper;
    private ServiceHandler handler;

    boolean pendingResume;
    /**
     * Set only when the call listener paused a player that was playing, so the end of a call never
     * starts playback the user had paused.
     */
    boolean pausedByCall = false;

    /**
     * The latest start id, written by ServiceHandler before handleIntent runs. CLEAR_PLAYER passes
     * it to stopSelfResult, which stops the service only if no newer start has arrived.
     */
    int startId;

    int pendingCount = 0;
    private String lastAction;
    /**
     * When non-null, onDestroy interrupts this thread and waits up to 3 s for it to end.
     */
    Thread backgroundThread;

    protected void handleIntent(Intent intent) {

        String action = intent.getAction();
        // Acts as a toggle. A playing player pauses, a prepared but paused player resumes, and
        // anything else starts a fresh play.
        if (action.equals(ACTION_PLAY_SINGLE) || action.equals(ACTION_PLAY_ENTRY)) {
            lastAction = action;
            if (player.isPlaying()) {
                player.pause();
            } else if (player.prepared)
                player.resume();
            else
                player.play();

        } else if (action.equals(ACTION_RESUME_CURRENT)) {
            if (player.prepared) {
                player.resume();
            }

        } else if (action.equals(ACTION_PAUSE_CURRENT)) {
            if (player.isPlaying()) {
                player.pause();
            }

        } else if (action.equals(ACTION_STOP_CURRENT)) {
            player.stop();

        } else if (action.equals(ACTION_PLAY_CURRENT)) {
            // PlaybackLauncher.playAudios sends this action after filling the queue.
            player.play();

        } else if (action.equals(ACTION_PLAY_ALBUM)) {
            player.play();

        } else if (action.equals(ACTION_BACK_30)) {
            // -30000 ms moves playback 30 seconds back.
            player.seekBy(-30000);

        } else if (action.equals(ACTION_SEEK_TO)) {
            // If the extra is missing, the default 0 seeks to the start.
            player.seekTo(intent.getIntExtra(EXTRA_SEEK_TO, 0));

        } else if (action.equals(ACTION_PLAY_NEXT)) {
            player.playNext(true);

        } else if (action.equals(ACTION_PLAY_PREVIOUS)) {
            player.playPrevious();

        } else if (action.equals(ACTION_STATUS)) {
            broadcaster.sendUpdate();
        } else if (action.equals(ACTION_CLEAR_PLAYER)) {
            // The service stops only while nothing is playing; otherwise the request is ignored.
            if (!player.isPlaying())
                stopSelfResult(startId);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        player = new AudioPlayer(this);
        broadcaster = new PlaybackBroadcaster(this);

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // pauses playback during a call and continues a little earlier once the call ends
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (player.isPlaying()) {
                            player.pause();
                            pausedByCall = true;
                        }
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                        if (pausedByCall) {
                            pausedByCall = false;
                            // Rewinds 3000 ms, clamped at 0. At 2000 ms playback restarts from 0;
                            // at 10000 ms it restarts from 7000.
                            player.seekTo(Math.max(0, player.getCurrentPosition() - 3000));
                            player.startPlayback();
                        }

                        break;

                    default:
                        break;
                }
            }
        };
        // Undone in onDestroy with LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        HandlerThread thread = new HandlerThread("PlaybackService:WorkerThread");
        thread.start();

        // getLooper blocks until the worker thread's looper is ready, so the handler below always
        // gets a live looper.
        looper = thread.getLooper();

        handler = new ServiceHandler(this, looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: stop the player, join the background thread, release the player while
        // holding the service's lock, then quit the looper. Quitting drops any messages still
        // pending. The close broadcast is sent and the call listener unregistered last.
        player.stop();

        if (backgroundThread != null) {
            backgroundThread.interrupt();
            try {
                backgroundThread.join(3000);
            } catch (InterruptedException e) {
                logger.error("", e);
            }
        }

        synchronized (this) {
            player.release();
        }

        looper.quit();

        broadcaster.sendClose();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        // arg1 carries startId and obj carries the intent. ServiceHandler unpacks both on the
        // worker thread.
        handler.sendMessage(msg);

        // If the process is killed, the service is not recreated until a new start command
        // arrives.
        return START_NOT_STICKY;
    }

}
