/*
 * Runs on the UI thread after a reload. The first load installs the new adapter; later loads copy
 * only the downloaded flags into the existing items by position, so the user's check marks and
 * cached titles are kept. It then applies any pending selection from the intent and hides the
 * progress bar.
 */
package net.melsafen.tohid.activity;

import java.util.ArrayList;

class UpdateAdapterRunnable implements Runnable {
    final LoadItemsRunnable loadItemsRunner;
    final AudioItemAdapter adapter;
    final ArrayList items;

    UpdateAdapterRunnable(LoadItemsRunnable loadItemsRunner, AudioItemAdapter adapter, ArrayList items) {
        this.loadItemsRunner = loadItemsRunner;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        if (loadItemsRunner.activity.gridView.getAdapter() == null) {
            loadItemsRunner.activity.gridView.setAdapter(adapter);
        } else {
            AudioItemAdapter audioItemAdapter = (AudioItemAdapter) loadItemsRunner.activity.gridView.getAdapter();
            // Pairs items by index, so it relies on loadItems returning the same items in the same
            // order each time; item 4's flag comes from the new list's item 4.
            for (int i = 0; i < audioItemAdapter.items.size(); i++) {
                ((AudioItem) audioItemAdapter.items.get(i)).downloaded = ((AudioItem) items.get(i)).downloaded;
            }
            // Redraws the visible rows so their check boxes show the new flags.
            loadItemsRunner.activity.gridView.invalidateViews();
        }

        loadItemsRunner.activity.applySelectedItemFromIntent();

        loadItemsRunner.activity.setProgressVisible(false);

    }
}
