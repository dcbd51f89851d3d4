package net.melsafen.tohid;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.File;

import net.melsafen.logging.LoggerFactory;

/**
 * The application: sets up logging and the native libraries, and tells the screens where the
 * app keeps its files and how large it draws text.
 */
public class NedayeTohidApplication extends Application {

	public static NedayeTohidApplication nedayeTohidApplication;

	/**
	 * When set, text is shaped by ArabicShaper before it is drawn; the platform shapes Arabic
	 * itself, so it stays off.
	 */
	public static boolean doEncode = false;

	private float fontScale = 1f;

	private float textScale = 1f;

	@Override
	public void onCreate() {
		// Set first: every other part uses it as its Context.
		nedayeTohidApplication = this;
		super.onCreate();
		LoggerFactory.init("NedayeTohid");
		System.loadLibrary("jfixcipher");
		System.loadLibrary("jhubdrm");
		reloadSettings();
	}

	public static NedayeTohidApplication getInstance() {
		return nedayeTohidApplication;
	}

	public String getAppId() {
		return getPackageName();
	}

	/**
	 * Re-reads what the application keeps of the settings: the text scales follow the
	 * system's font size.
	 */
	public static void reloadSettings() {
		float scale = nedayeTohidApplication.getResources().getDisplayMetrics().scaledDensity;
		nedayeTohidApplication.fontScale = scale;
		nedayeTohidApplication.textScale = scale;
	}

	public static void onDashboardInit() {
		reloadSettings();
	}

	public float getFontScale() {
		return fontScale;
	}

	public float getTextScale() {
		return textScale;
	}

	private static String folder(String path) {
		new File(path).mkdirs();
		return path;
	}

	/**
	 * The app's folder on the storage card, or its private folder where there is no card.
	 */
	public String getStorageDirPath() {
		File dir = getExternalFilesDir(null);
		return folder((dir != null ? dir : getFilesDir()).getPath());
	}

	public static String getTempDir() {
		return folder(nedayeTohidApplication.getStorageDirPath() + "/temp");
	}

	/**
	 * The folder of the recitation files: the one chosen in the audio manager, else "audio" in
	 * the storage folder.
	 */
	public static String getAudioPath() {
		String path = PreferenceManager.getDefaultSharedPreferences(nedayeTohidApplication)
				.getString("PREFS_AUDIO_PATH", null);
		return folder(path != null ? path : nedayeTohidApplication.getStorageDirPath() + "/audio");
	}

	public static String getDataDirectory() {
		return getAudioPath();
	}

	/**
	 * The downloaded tafsir file, which is also the content file DataFileRepository reads.
	 */
	public String getContentFilePath() {
		return getStorageDirPath() + "/tafsir.dat";
	}

	public String getTafsirFilePath() {
		return getContentFilePath();
	}
}
