/*
 * After the splash delay, opens the dashboard if the database already has its verse table, and
 * opens the installer otherwise. It then finishes, so Back does not return to the splash.
 */
package net.melsafen.tohid.activity;

import android.content.Intent;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.ui2.SplashActivity;
import net.melsafen.ui2.SplashConfig;

/**
 * The annotation names the dashboard as the next screen, but goToNext chooses the target itself.
 */
@SplashConfig(layoutId = R.layout.splash, nextActivity = DashboardActivity.class, delayMs = 500)
public class XSplashActivity extends SplashActivity {

	Logger logger = LoggerFactory.getInstance().getLogger("");

	@Override
	protected void goToNext() {

		if (DatabaseHelper.hasVerseTable(this)) {
			Intent intent = new Intent(this, DashboardActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, InstallerActivity.class);
			startActivity(intent);
		}

		this.finish();
	}

}
