/*
 * Shows or hides the linProgress view; setProgressVisible posts it, so the change happens on the
 * UI thread. GONE also removes the view from layout.
 */
package net.melsafen.tohid.activity;

import android.view.View;

import net.melsafen.tohid.R;

class ProgressVisibilityRunnable implements Runnable {
    final private AbstractAudioManagerActivity activity;
    private final boolean isVisible;

    ProgressVisibilityRunnable(AbstractAudioManagerActivity activity, boolean isVisible) {
        this.activity = activity;
        this.isVisible = isVisible;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.linProgress).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
