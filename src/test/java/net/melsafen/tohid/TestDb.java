package net.melsafen.tohid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.function.BooleanSupplier;

import net.melsafen.tohid.dal.DatabaseHelper;

/**
 * Test helper: installs the database from the app's own raw data, the way InstallerTask does.
 */
public class TestDb {

	public static void install() {
		DatabaseHelper db = new DatabaseHelper(NedayeTohidApplication.nedayeTohidApplication);
		// The DAOs share one helper through OpenHelperManager; a helper left from an earlier test
		// holds that test's closed connection, so this test's helper takes its place.
		OpenHelperManager.setHelper(db);
		db.getWritableDatabase();
		if (!db.isInstalled())
			throw new IllegalStateException("database install failed");
	}

	/** Runs the main looper until the condition holds (background work posts to it), at most 60 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 12000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(5);
		}
		throw new AssertionError("timed out");
	}
}
