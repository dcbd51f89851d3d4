/*
 * Marker target: a grid item pointing here finishes the grid screen instead of opening anything.
 */
package net.melsafen.ui2;

import android.app.Activity;

public class ExitActivity extends Activity {
}
