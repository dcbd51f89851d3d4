package net.melsafen.tohid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melsafen.tohid.service.media.PlaybackService;

/**
 * With sync on, moves the view to the verse being played. Always shows the button as playing and
 * shows the player bar.
 */
class PlaybackStartReceiver extends BroadcastReceiver {
    final SurehViewActivity activity;

    PlaybackStartReceiver(SurehViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.syncAudio) {
            // The verse id arrives as a long and is narrowed to int.
            int orderNo = (int) intent.getExtras().getLong(
                PlaybackService.EXTRA_VERSE_ID);
            activity.scrollToVerse(orderNo, true);
        }
        
        activity.playPauseButton.setChecked(true);
        
        activity.setPlayerVisible(true);
    }
}
