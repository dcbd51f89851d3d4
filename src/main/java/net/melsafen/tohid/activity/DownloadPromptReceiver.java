/*
 * On a broadcast carrying a file id, asks the user whether to download that audio. When the
 * confirm dialog reports dismissal to this listener, it opens AudioManagerActivity with the id in
 * PARAM_FILE_ID, where applySelectedItemFromIntent checks and downloads the matching item.
 */
package net.melsafen.tohid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.tohid.service.media.PlaybackService;

class DownloadPromptReceiver extends BroadcastReceiver implements DialogInterface.OnDismissListener {
    /**
     * Holds the id from the latest broadcast until the dialog is dismissed.
     */
    private int fileId;
    final SurehViewActivity activity;
    
    DownloadPromptReceiver(SurehViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // request download through audiomanageractivity
        Intent intent = new Intent(activity, AudioManagerActivity.class);
        intent.putExtra("PARAM_FILE_ID", fileId);
        activity.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id arrives under EXTRA_FILE_NAME but is read as an int, and is later matched against
        // surehNumber.
        fileId = intent.getExtras().getInt(PlaybackService.EXTRA_FILE_NAME);

        // ask for download
        DialogPal.showConfirm(context, activity.getString(R.string.download),
            activity.getString(R.string.ask_download_audio), null, null,
            this, null);
    }
}
