package net.melsafen.tohid.service.media;

import net.melsafen.tohid.dal.model.Audio;

import java.util.List;

/**
 * Process-wide singleton. setList must be called before any other method, since they all lock on
 * the list.
 */
public class PlaybackQueue {

    private static PlaybackQueue instance;
    private List list;
    private int position;
    private int repeatLimit;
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
     * With autoPlayNext true, moves to the next item. With false, repeats the current item until
     * repeatIndex reaches repeatLimit, then advances. With limit 3, an item plays three times
     * before moving on.
     */
    public Audio next(boolean autoPlayNext) {
        synchronized (list) {
            if (autoPlayNext) {
                repeatIndex = 1;
                position++;
                if (position < list.size()) {
                    return (Audio) list.get(position);
                } else {
                    // Past the end: the position is restored and null is returned.
                    position--;
                }
            } else {
                if (repeatIndex >= repeatLimit) {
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
     * Before the start: stays on the first item and returns it again.
     */
    public Audio previous() {
        synchronized (list) {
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
        repeatIndex = 1;
    }

    public Audio current() {
        synchronized (list) {
            if (position < list.size() && position > -1) {
                return (Audio) list.get(position);
            } else {
                return null;
            }
        }
    }

    public boolean isEmpty() {
        synchronized (list) {
            return list.isEmpty();
        }
    }
}
