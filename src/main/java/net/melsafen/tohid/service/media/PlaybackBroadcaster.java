/*
 * Sends the player's state changes as broadcasts for PlaybackService, reading the player and queue
 * through the service it is given. sendStart, sendPause and sendUpdate first remove any sticky
 * intent kept from an earlier call. If the player has a media player that is prepared, they send a
 * plain broadcast. Otherwise they post a sticky update with is-playing false, so a receiver that
 * registers later still sees the idle state. sendStop follows the same pattern but checks only
 * that the media player exists. The close and update action strings are built from the service's
 * package prefix.
 */
package net.melsafen.tohid.service.media;

import android.content.Intent;

public class PlaybackBroadcaster {
    /**
     * The last sticky update that was posted. It is kept because removeStickyBroadcast needs a
     * matching intent to clear it before the next state is sent.
     */
    private Intent stickyIntent;
    final public String closeAction;
    final public String updateAction;

    final PlaybackService service;

    public PlaybackBroadcaster(PlaybackService service) {
        this.service = service;

        // The string is the package prefix joined directly to the suffix, with no separator.
        // Receivers must filter on exactly this string.
        closeAction = PlaybackService.packagePrefix + "CLOSE";
        updateAction = PlaybackService.packagePrefix + "UPDATE";
    }

    public void sendStart() {
        if (stickyIntent != null)
            service.getApplicationContext().removeStickyBroadcast(stickyIntent);

        if (service.player.mediaPlayer != null && service.player.prepared) {
            Intent intent = new Intent(PlaybackService.ACTION_START);
            // The verse number is cast to long, so it is stored as a long extra and must be read
            // back with getLongExtra.
            intent.putExtra(PlaybackService.EXTRA_VERSE_ID, (long) service.player.queue.current().getVerseNumber());
            service.getApplicationContext().sendBroadcast(intent);
        } else {
            stickyIntent = new Intent(updateAction);
            stickyIntent.putExtra(PlaybackService.EXTRA_IS_PLAYING, false);
            service.getApplicationContext().sendStickyBroadcast(stickyIntent);
        }
    }

    public void sendPause() {
        if (stickyIntent != null)
            service.getApplicationContext().removeStickyBroadcast(stickyIntent);

        if (service.player.mediaPlayer != null && service.player.prepared) {
            service.getApplicationContext().sendBroadcast(new Intent(PlaybackService.ACTION_PAUSE));
        } else {
            stickyIntent = new Intent(updateAction);
            stickyIntent.putExtra(PlaybackService.EXTRA_IS_PLAYING, false);
            service.getApplicationContext().sendStickyBroadcast(stickyIntent);
        }
    }

    public void sendStop() {
        if (stickyIntent != null)
            service.getApplicationContext().removeStickyBroadcast(stickyIntent);

        // Only a non-null media player is required here, not a prepared one. A stop is therefore
        // sent even while the player is still preparing.
        if (service.player.mediaPlayer != null) {
            service.getApplicationContext().sendBroadcast(new Intent(PlaybackService.ACTION_STOP));
        } else {
            stickyIntent = new Intent(updateAction);
            stickyIntent.putExtra(PlaybackService.EXTRA_IS_PLAYING, false);
            service.getApplicationContext().sendStickyBroadcast(stickyIntent);
        }
    }

    public void sendUpdate() {
        if (stickyIntent != null)
            service.getApplicationContext().removeStickyBroadcast(stickyIntent);

        if (service.player.mediaPlayer != null && service.player.prepared) {
            Intent intent = new Intent(updateAction);
            // This update carries the live isPlaying value and, unlike the fallback branch, is not
            // sticky.
            intent.putExtra(PlaybackService.EXTRA_IS_PLAYING, service.player.mediaPlayer.isPlaying());
            service.getApplicationContext().sendBroadcast(intent);
        } else {
            stickyIntent = new Intent(updateAction);
            stickyIntent.putExtra(PlaybackService.EXTRA_IS_PLAYING, false);
            service.getApplicationContext().sendStickyBroadcast(stickyIntent);
        }
    }

    public void sendFileNotFound() {
        Intent intent = new Intent(PlaybackService.ACTION_FILE_NOT_FOUND);
        // The file-name extra holds the current audio's sureh number, not a path. This method
        // leaves any sticky intent in place.
        intent.putExtra(PlaybackService.EXTRA_FILE_NAME, service.player.currentAudio.getSurehNumber());
        service.getApplicationContext().sendBroadcast(intent);
    }

    public void sendClose() {
        // Called from PlaybackService.onDestroy, after the player is released.
        service.getApplicationContext().sendBroadcast(new Intent(closeAction));
    }


}
