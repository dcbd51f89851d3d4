package net.melsafen.tohid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Counterpart of PlaybackStartReceiver. Passes false to updateSeekBar when playback stops.
 */
class PlaybackStopReceiver extends BroadcastReceiver {

    PlaybackStopReceiver(SurehViewActivity activity) {
        this.activity = activity;
    }

    final SurehViewActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateSeekBar(false);
    }
}
