/*
 * Robolectric tests of the first-run install through InstallerActivity: a full install with
 * progress broadcasts, font choice and the move to the dashboard; a failed import shown as an
 * error with no database left, also while paused; and DatabaseHelper refusing a short tafsir or
 * audio file. shortRaw replaces NedayeTohidApplication's shared instance with one whose resources
 * truncate a single raw file. restoreApp puts the real instance back after each test, so later
 * tests are unaffected. Background work is awaited through TestDb.waitFor.
 */
package net.melsafen.tohid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.melsafen.tohid.activity.DashboardActivity;
import net.melsafen.tohid.activity.InstallerActivity;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dialog.FontSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataInstallTest {

	/**
	 * Captured when the test object is built, before any test swaps the shared instance, so it
	 * holds the real application.
	 */
	final NedayeTohidApplication app = NedayeTohidApplication.nedayeTohidApplication;

	@After
	public void restoreApp() {
		// Without this, the truncating instance from shortRaw would stay in the static field for
		// the tests that follow.
		NedayeTohidApplication.nedayeTohidApplication = app;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	boolean dbExists() {
		// Checks for the database file itself, not only for its tables.
		return app.getDatabasePath("nedaye_tohid.db").exists();
	}

	/** The app whose raw file `raw` lacks its last record (12 bytes), standing in for the static app. */
	void shortRaw(final int raw) {
		final Resources res = app.getResources();
		// Built on the real assets, metrics and configuration, so every other resource resolves as
		// before.
		final Resources shortRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				InputStream in = res.openRawResource(id);
				// Raw ids other than the chosen one pass through untouched.
				if (id != raw)
					return in;
				try {
					byte[] b = in.readAllBytes();
					// Drops the trailing 12 bytes; for example, a 1200-byte file is served as its
					// first 1188 bytes.
					return new ByteArrayInputStream(b, 0, b.length - 12);
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}
		};
		NedayeTohidApplication.nedayeTohidApplication = new NedayeTohidApplication() {
			{
				// The real app is the base context, so files, databases and preferences are
				// shared; only getResources differs.
				attachBaseContext(app);
			}

			@Override
			public Resources getResources() {
				return shortRes;
			}
		};
	}

	/** Launches the installer and accepts its alert; the install runs in the background. */
	ActivityController<InstallerActivity> startInstall() throws InterruptedException {
		ActivityController<InstallerActivity> c = Robolectric.buildActivity(InstallerActivity.class).setup();
		// The confirm alert may appear after posted work, so the test waits for it instead of
		// reading at once.
		TestDb.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(c.get().getString(R.string.confirm_install_db), text(confirm, R.id.dialogpal_message));
		// button1 is the positive button; accepting starts the install in the background.
		confirm.findViewById(android.R.id.button1).performClick();
		return c;
	}

	@Test
	public void installShowsProgressThenFontGridThenDashboard() throws Exception {
		final List<Intent> updates = new ArrayList<Intent>();
		// Registered before the install starts, so no progress broadcast can be missed.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updates.add(intent);
			}
		}, new IntentFilter("sega UPDATE INSTALL BR"));
		final InstallerActivity a = startInstall().get();
		// The font grid dialog is awaited as the sign that the install has finished.
		TestDb.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_grid) != null);
		assertTrue(DatabaseHelper.hasVerseTable(a));
		boolean translation = false;
		for (Intent i : updates)
			translation |= (a.getString(R.string.importing_translation_data) + "(۱/۲)...").equals(i.getStringExtra("UPDATE MSG"));
		assertTrue(translation);

		Dialog grid = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.choose_default_arabic_font), text(grid, R.id.dialogpal_message));
		GridView g = grid.findViewById(R.id.dialogpal_grid);
		// Clicking position 3 must store 3 in font setting 1, start the dashboard and finish the
		// installer.
		g.performItemClick(null, 3, 3);
		assertEquals(3, FontSettings.getSetting(1));
		assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// A second launch goes straight on to the dashboard.
		InstallerActivity again = Robolectric.buildActivity(InstallerActivity.class).setup().get();
		assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedImportShowsErrorClosesInstallerAndLeavesNoDatabase() throws Exception {
		// The tafsir file loses its last record, so its import must fail.
		shortRaw(R.raw.tafsirs);
		final InstallerActivity a = startInstall().get();
		// During the install, onKeyDown returns false for Back, and the installing toast is shown.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(a.getString(R.string.installing_db), ShadowToast.getTextOfLatestToast());
		TestDb.waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.dialogpal_title).equals(a.getString(R.string.error)));
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(text(error, R.id.dialogpal_message).startsWith(a.getString(R.string.error_installing_database)));
		// A failed import must leave no database file behind, not merely one without tables.
		assertFalse(dbExists());
		assertFalse(DatabaseHelper.hasVerseTable(a));
		// Accepting the error must close the installer.
		error.findViewById(android.R.id.button1).performClick();
		assertTrue(a.isFinishing());
	}

	/** Paused, the installer misses the error broadcast; the finished task still shows the error. */
	@Test
	public void failureWhilePausedStillShowsErrorAndCloses() throws Exception {
		shortRaw(R.raw.tafsirs);
		ActivityController<InstallerActivity> c = startInstall();
		final InstallerActivity a = c.pause().get();
		TestDb.waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.dialogpal_title).equals(a.getString(R.string.error)));
		// Resumed only after the error dialog is up; its positive button must still close the
		// installer.
		c.resume();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void installFailsUnlessTafsirAndAudioFilesHoldExactRecordCounts() throws Exception {
		// Each raw file is shortened on its own pass; each shortRaw call replaces the previous
		// instance, and restoreApp resets it only after the test.
		for (int raw : new int[] { R.raw.tafsirs, R.raw.audios_1 }) {
			shortRaw(raw);
			// The helper gets the real app as context; the truncated file reaches it only where it
			// reads resources through the shared NedayeTohidApplication instance.
			DatabaseHelper db = new DatabaseHelper(app);
			// Opening a writable database runs the import; a short file must leave the helper not
			// installed and no database file on disk.
			db.getWritableDatabase().close();
			assertFalse(db.isInstalled());
			assertFalse(dbExists());
		}
	}
}
