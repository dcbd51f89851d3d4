/*
 * Forwards a click on the download-all button to the activity's downloadAll, which its subclass
 * implements.
 */
package net.melsafen.tohid.activity;

import android.view.View;

class DownloadAllClickListener implements View.OnClickListener {

    final AbstractAudioManagerActivity activity;

    DownloadAllClickListener(AbstractAudioManagerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.downloadAll();
    }

}
