/*
 * Checks the app shell under Robolectric: where the splash routes, the dashboard grid and menu
 * panel, About, the Nahj dashboard buttons and the logger tag. The helper next reads the intent
 * the shadow activity recorded and turns its component name into a Class, so it can be compared
 * with assertEquals. Actions that post work to the main thread are followed by idling the main
 * looper before their effect is checked.
 */
package net.melsafen.tohid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import net.melsafen.jhub.billing.ParshubActivity;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.activity.AboutActivity;
import net.melsafen.tohid.activity.AudioManagerActivity;
import net.melsafen.tohid.activity.DashboardActivity;
import net.melsafen.tohid.activity.DashboardNahjActivity;
import net.melsafen.tohid.activity.InstallerActivity;
import net.melsafen.tohid.activity.NahjViewActivity;
import net.melsafen.tohid.activity.SearchActivity;
import net.melsafen.tohid.activity.SettingsActivity;
import net.melsafen.tohid.activity.SurehListActivity;
import net.melsafen.tohid.activity.XSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * Returns null when no activity was started; each call takes the next recorded intent, so
	 * repeated calls check successive starts.
	 */
	private static Class<?> next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : classOf(i);
	}

	private static Class<?> classOf(Intent i) {
		try {
			// A component naming a class that can't be loaded becomes an assertion failure, so
			// callers need no throws clause for it.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The splash finishes by itself; polling up to 40 times at 50 ms gives it about 2 s before the
	 * assertion fails.
	 */
	private static Class<?> splashRoute() throws Exception {
		XSplashActivity splash = Robolectric.buildActivity(XSplashActivity.class).setup().get();
		for (int i = 0; i < 40 && !splash.isFinishing(); i++)
			Thread.sleep(50);
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	@Test
	public void splashOpensInstallerWithoutDatabaseAndDashboardWithIt() throws Exception {
		// Before TestDb.install the splash finds no installed database and opens the installer;
		// after install the same route leads to the dashboard.
		assertEquals(InstallerActivity.class, splashRoute());
		TestDb.install();
		assertEquals(DashboardActivity.class, splashRoute());
	}

	@Test
	public void dashboardGridMenuPanelAndBack() {
		DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		GridView grid = d.findViewById(R.id.grid);
		// Measuring and laying out the grid at 480 by 800 gives it a size before its cells are
		// built and clicked.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		// The order matches adapter positions 0 to 3: the btn_grid click of each cell must start
		// the activity at the same index.
		Class<?>[] targets = { SearchActivity.class, SurehListActivity.class, SettingsActivity.class,
				AudioManagerActivity.class };
		for (int i = 0; i < targets.length; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.btn_grid).performClick();
			assertEquals(targets[i], next(d));
		}

		View panel = d.findViewById(R.id.lin_menu_panel);
		assertEquals(View.GONE, panel.getVisibility());
		// The menu key turns lin_menu_panel from GONE to VISIBLE; choosing an entry starts its
		// activity and hides the panel again.
		d.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, panel.getVisibility());
		d.findViewById(R.id.menu_activate).performClick();
		assertEquals(ParshubActivity.class, next(d));
		assertEquals(View.GONE, panel.getVisibility());
		// The panel is opened again because the previous choice hid it.
		d.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		d.findViewById(R.id.menu_about).performClick();
		assertEquals(AboutActivity.class, next(d));

		// Back closes the panel first, then asks to exit; OK finishes.
		d.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// With the panel open, the first back press only closes the panel and the activity keeps
		// running.
		d.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(d.isFinishing());
		d.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The second back press shows a confirmation dialog; button1 is its positive button, and
		// the activity finishes only after it is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());
	}

	@Test
	public void aboutClosesOnTouch() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// A single down touch anywhere is enough to finish About.
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void nahjButtonShowsFrameWhilePressedAndOpensView() {
		DashboardNahjActivity n = Robolectric.buildActivity(DashboardNahjActivity.class).setup().get();
		GridView grid = n.findViewById(R.id.grid);
		assertEquals(3, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(1, null, grid);
		long t = SystemClock.uptimeMillis();
		// A down event on a cell shows the top dotted line; the up event leaves the bottom line
		// invisible and starts NahjViewActivity.
		shadowOf(row).getOnTouchListener().onTouch(row, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, row.findViewById(R.id.top_dot_line).getVisibility());
		shadowOf(row).getOnTouchListener().onTouch(row, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.bottom_dot_line).getVisibility());
		assertEquals(NahjViewActivity.class, next(n));
	}

	@Test
	public void loggerTagsWithAppName() {
		LoggerFactory.getInstance().getLogger("Shell").info("hello");
		// The logger puts the application name and '#' before its own name, so "Shell" logs under
		// the tag "NedayeTohid#Shell".
		assertEquals("hello", ShadowLog.getLogsForTag("NedayeTohid#Shell").get(0).msg);
	}
}
