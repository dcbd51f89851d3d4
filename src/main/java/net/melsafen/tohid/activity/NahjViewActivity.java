package net.melsafen.tohid.activity;

import android.app.Activity;

/**
 * Target of the Nahj dashboard's three buttons; it carries no content of its own yet.
 */
public class NahjViewActivity extends Activity {
}
