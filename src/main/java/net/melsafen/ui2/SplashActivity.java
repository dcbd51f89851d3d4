/*
 * Splash screen that shows a layout over a dimmed background and opens the next activity after a
 * delay or a touch. Each onStart starts a fresh SplashTimer, and a touch sets touched to end its
 * wait early. onStop clears timer, so a timer left from an earlier start sees it is no longer
 * current and opens nothing.
 */
package net.melsafen.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {

	protected void goToNext() {
		startActivity(new Intent(getBaseContext(), getClass().getAnnotation(SplashConfig.class).nextActivity()));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().getAttributes().dimAmount = 0.5f;

		setContentView(getClass().getAnnotation(SplashConfig.class).layoutId());
	}

	/**
	 * Volatile because SplashTimer's thread polls it while touch events set it on the UI thread.
	 */
	volatile boolean touched;

	/**
	 * The timer that may open the next screen; onStop clears it, so an older timer opens nothing.
	 */
	volatile SplashTimer timer;

	@Override
	protected void onStart() {
		super.onStart();
		touched = false;
		int delay = getClass().getAnnotation(SplashConfig.class).delayMs();
		timer = new SplashTimer(this, delay);
		timer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touched = true;
		return true;
	}

}
