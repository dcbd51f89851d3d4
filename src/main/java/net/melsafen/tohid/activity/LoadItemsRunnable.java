/*
 * Runs on the activity's executor: it shows the progress bar, loads items off the UI thread,
 * builds a new adapter, then hands both to UpdateAdapterRunnable on the UI thread.
 */
package net.melsafen.tohid.activity;

import java.util.ArrayList;

class LoadItemsRunnable implements Runnable {
    final AbstractAudioManagerActivity activity;

    LoadItemsRunnable(AbstractAudioManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressVisible(true);
        ArrayList items = activity.loadItems();
        AudioItemAdapter adapter = new AudioItemAdapter(activity, activity, items);
        activity.runOnUiThread(new UpdateAdapterRunnable(this,adapter, items));
    }
}
