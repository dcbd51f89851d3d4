package net.melsafen.tohid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Counterpart of PlaybackStartReceiver. Hides the player bar when playback stops.
 */
class PlaybackStopReceiver extends BroadcastReceiver {

    PlaybackStopReceiver(SurehViewActivity activity) {
        this.activity = activity;
    }

    final SurehViewActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setPlayerVisible(false);
    }
}
