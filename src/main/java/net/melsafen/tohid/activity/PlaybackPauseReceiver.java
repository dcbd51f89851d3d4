package net.melsafen.tohid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melsafen.tohid.service.media.PlaybackLauncher;

/**
 * On a pause, shows the play button as stopped and marks the playback as resumable.
 */
class PlaybackPauseReceiver extends BroadcastReceiver {

    PlaybackPauseReceiver(SurehViewActivity activity) {
        this.activity = activity;
    }

    final SurehViewActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.playPauseButton.setChecked(false);
        PlaybackLauncher.setResume(true);
    }
}
