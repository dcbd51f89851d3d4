/*
 * main runs the nested Run class through JUnitCore, so it gets RobolectricTestRunner's Android
 * environment. Run starts DownloadServer on the stubs/files folder and installs StoreStandIn
 * before launching. It then waits briefly for the first screen to finish and opens the first
 * activity that screen started. print dumps each screen's visible texts and any showing dialog to
 * standard output.
 */
package net.melsafen.tohid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import net.melsafen.stubs.DownloadServer;
import net.melsafen.stubs.store.StoreStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start (no test): launches the manifest's launcher activity under Robolectric, with
 * the download stand-in running, lets the splash run and prints the screen it reaches.
 */
public class AppStart {

	public static void main(String[] args) {
		// Going through JUnitCore lets Robolectric set up the Android environment that a bare main
		// would lack.
		Result result = new JUnitCore().run(Run.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		// Exit status is 0 only when the run passed; failure traces have been printed above.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			DownloadServer.start(new File("stubs/files"));
			StoreStandIn.install(RuntimeEnvironment.getApplication());
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher class comes from the manifest's launch intent, so changing the launcher
			// needs no change here.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			print(activity);
			// Polls at most 40 times 50 ms, about two seconds, and stops early once the activity
			// finishes.
			for (int i = 0; i < 40 && !activity.isFinishing(); i++)
				Thread.sleep(50);
			// Only the first started activity is followed; if none was started, the run ends after
			// the first screen.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				// Runs posted main-thread work so dialogs and deferred texts exist before
				// printing.
				shadowOf(Looper.getMainLooper()).idle();
				print(activity);
			}
			DownloadServer.stop();
		}
	}

	static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getName());
		texts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			texts(dialog.getWindow().getDecorView());
		}
	}

	private static void texts(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are not printed; children are visited depth first in layout order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
