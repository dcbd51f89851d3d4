/*
 * Forwards a click on the download-selected button to the activity's downloadSelected, the same
 * entry point applySelectedItemFromIntent uses.
 */
package net.melsafen.tohid.activity;

import android.view.View;

class DownloadSelectedClickListener implements View.OnClickListener {

    private final AbstractAudioManagerActivity activity;

    DownloadSelectedClickListener(AbstractAudioManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.downloadSelected();
    }
}
