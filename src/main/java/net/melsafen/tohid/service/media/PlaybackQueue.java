/*
 * Holds the list of audios to play, a current position, and a repeat count so that each item plays
 * repeatLimit times before the queue advances. next, previous, current and isEmpty lock on the
 * queue object. The setters do not lock, so a caller that sets several fields at once wraps them
 * in synchronized(queue). getInstance creates the single instance lazily and does not lock.
 */
package net.melsafen.tohid.service.media;

import net.melsafen.tohid.dal.model.Audio;

import java.util.List;

/**
 * Process-wide singleton. setList must be called before any other method. Readers lock on the
 * queue, and PlaybackLauncher holds that lock while it sets list, repeat limit and position.
 */
public class PlaybackQueue {

    private static PlaybackQueue instance;
    private List list;
    private int position;
    private int repeatLimit;
    /**
     * Counts how many times the current item has played, starting at 1 for the first play.
     */
    int repeatIndex = 1;

    public static PlaybackQueue getInstance() {
        if (instance == null) {
            instance = new PlaybackQueue();
        }
        return instance;
    }

    private PlaybackQueue() {
    }

    /**
     * With repeatLimit 3, two calls with false return the same item while repeatIndex goes 1→2→3.
     * The third call sees 3>=3 and advances. Running past the end steps back to the last item and
     * returns null.
     */
    public Audio next(boolean autoPlayNext) {
        synchronized (this) {
            if (autoPlayNext) {
                repeatIndex = 1;
                position++;
                if (position < list.size()) {
                    return (Audio) list.get(position);
                } else {
                    position--;
                }
            } else {
                if (repeatIndex >= repeatLimit) {
                    // The recursive call takes the same lock again, which works because Java
                    // monitors are reentrant.
                    return next(true);
                } else {
                    repeatIndex++;
                    return (Audio) list.get(position);
                }
            }
            return null;
        }
    }

    public void setPosition(int i) {
        position = i;
    }

    public void setList(List list) {
        this.list = list;
    }

    /**
     * At position 0 the step back is undone and the first item is returned again. On a non-empty
     * list this method never returns null.
     */
    public Audio previous() {
        synchronized (this) {
            repeatIndex = 1;
            position--;
            if (position < list.size() && position > -1) {
                return (Audio) list.get(position);
            } else {
                position++;
            }
            return (Audio) list.get(position);
        }
    }

    public void setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
        // A new limit also restarts the count for the current item.
        repeatIndex = 1;
    }

    public Audio current() {
        synchronized (this) {
            if (position < list.size() && position > -1) {
                return (Audio) list.get(position);
            } else {
                // Returns null when position lies outside the list, for example a start position
                // past the end.
                return null;
            }
        }
    }

    public boolean isEmpty() {
        synchronized (this) {
            return list.isEmpty();
        }
    }
}
