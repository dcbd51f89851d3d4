/*
 * Shows the about layout as a dimmed, title-less, full-screen window on top of the previous
 * screen, and closes as soon as it is touched.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import net.melsafen.tohid.R;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which comes a few lines
		// below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().dimAmount = 0.6F;
		
		setContentView(R.layout.about);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event closes the screen, even the first press, and returning true consumes it.
		finish();
		return true;
	}
}
