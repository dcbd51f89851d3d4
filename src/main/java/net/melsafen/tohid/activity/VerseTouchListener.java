/*
 * Highlights a search row with four dotted lines while it is pressed and hides them on release or
 * cancel; only a release opens the verse through onItemSelected.
 */
package net.melsafen.tohid.activity;

import android.view.MotionEvent;
import android.view.View;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Verse;

class VerseTouchListener implements View.OnTouchListener {

    final private SearchActivity activity;
    private Verse verse;

    public VerseTouchListener(SearchActivity activity, Verse verse) {
        this.activity = activity;
        this.verse = verse;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            v.findViewById(R.id.top_dot_line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.left_dot_line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.right_dot_line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.bottom_dot_line).setVisibility(View.VISIBLE);
            break;
        }
        // A cancel, such as when a parent view takes over the gesture, hides the lines without
        // selecting.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            v.findViewById(R.id.top_dot_line).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.left_dot_line).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.right_dot_line).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.bottom_dot_line).setVisibility(View.INVISIBLE);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.onItemSelected(verse);
            }
            break;
        }
        }

        // Returning true consumes every event, so the row keeps receiving the rest of the gesture
        // up to its release.
        return true;
    }

}
