/*
 * Tests SettingsActivity, which edits font choices and sizes kept in the default SharedPreferences
 * under the PREFS_KEY_ keys. setUp seeds those keys and points FontSettings' static prefs at this
 * test's preferences. Each test then opens the activity, changes spinners and seek bars as a user
 * would, and checks the previews, the result code and what Save or Cancel left in the preferences.
 * The PREFS_KEY_7 extra picks which section is shown.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.ui.CustomSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The font settings class keeps the preferences of the first application it saw; each
		// test has its own application.
		Field f = FontSettings.class.getDeclaredField("prefs");
		f.setAccessible(true);
		f.set(null, prefs);
		// The first test reads these seeded values as fonts 2, 3 and 5 for the list, view and
		// description spinners under keys 0, 1 and 4, and sizes 45 and 60 under keys 2 and 6;
		// commit writes synchronously, so the activity sees them at once.
		prefs.edit().putLong("PREFS_KEY_0", 2L).putLong("PREFS_KEY_1", 3L).putLong("PREFS_KEY_4", 5L)
				.putInt("PREFS_KEY_2", 45).putInt("PREFS_KEY_6", 60).commit();
	}

	private static void idle() {
		// idleFor moves the looper clock 100 ms ahead, so tasks posted with a short delay also
		// run, not only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static SettingsActivity open(String section) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
		// With no section the extra is left out, and both sections show.
		if (section != null)
			i.putExtra("PREFS_KEY_7", section);
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
		idle();
		return a;
	}

	// Opens the spinner's dialog and taps a row, as a user does.
	private static void pick(Activity a, int spinnerId, int position) {
		// The spinner's click opens its choice dialog, which is then the latest dialog, and its
		// grid row is tapped as a user would.
		a.findViewById(spinnerId).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_grid);
		grid.performItemClick(null, position, position);
		idle();
	}

	// The asset path of the font the view draws with (typefaces are cached per asset).
	private static String font(TextView tv) {
		// Index 0 is skipped and typefaces are compared by identity; null comes back when none
		// matches, which makes a following endsWith call throw.
		for (int i = 1; i < FontSettings.fontFiles.length; i++)
			if (FontSettings.getTypeface(i) == tv.getTypeface())
				return FontSettings.fontFiles[i][1];
		return null;
	}

	private static float sp(Activity a, float size) {
		// Converts scaled pixels to pixels with the test display's metrics, the unit getTextSize
		// reports.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
	}

	private static TextView viewPreview(Activity a) {
		// The preview is the first child of the view section's layout.
		return (TextView) ((ViewGroup) a.findViewById(R.id.view_linear_layout)).getChildAt(0);
	}

	@Test
	public void opensOnSavedChoicesPreviewsFollowPicksAndSaveStores() {
		SettingsActivity a = open(null);
		assertEquals(Long.valueOf(2), ((CustomSpinner) a.findViewById(R.id.list_font_spinner)).getSelectedId());
		assertEquals(Long.valueOf(3), ((CustomSpinner) a.findViewById(R.id.view_font_spinner)).getSelectedId());
		assertEquals(Long.valueOf(5), ((CustomSpinner) a.findViewById(R.id.des_font_spinner)).getSelectedId());
		// Stored sizes map to seek progress: 45 gives 50 and 60 gives 100.
		assertEquals(50, ((SeekBar) a.findViewById(R.id.view_font_size)).getProgress());
		assertEquals(100, ((SeekBar) a.findViewById(R.id.des_font_size)).getProgress());
		// Sizes are shown divided by 1.5.
		assertEquals(sp(a, 30), viewPreview(a).getTextSize(), 0.01f);
		assertTrue(font(viewPreview(a)).endsWith("Taha.ttf"));
		TextView des = a.findViewById(R.id.des_text_view);
		// 60 / 1.5 gives 40 sp.
		assertEquals(sp(a, 40), des.getTextSize(), 0.01f);
		assertTrue(font(des).endsWith("trado.ttf"));

		pick(a, R.id.view_font_spinner, 4);
		assertTrue(font(viewPreview(a)).endsWith("dthuluth.ttf"));
		// List position 1 is a different font from the seeded 2; a grid row built by the adapter
		// must draw with it.
		pick(a, R.id.list_font_spinner, 1);
		GridView grid = a.findViewById(R.id.list_grid);
		assertTrue(font((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.list_row_word)).endsWith("BBadr.ttf"));
		((SeekBar) a.findViewById(R.id.des_font_size)).setProgress(0);
		// Progress 0 shows 20 sp, which Save stores as 30 (20 × 1.5).
		assertEquals(sp(a, 20), des.getTextSize(), 0.01f);

		a.findViewById(R.id.save).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Picks are saved as their positions, list 1 and view 4; the untouched description font
		// stays 5 and the view size stays 45.
		assertEquals(1L, prefs.getLong("PREFS_KEY_0", -1));
		assertEquals(4L, prefs.getLong("PREFS_KEY_1", -1));
		assertEquals(5L, prefs.getLong("PREFS_KEY_4", -1));
		assertEquals(45, prefs.getInt("PREFS_KEY_2", -1));
		assertEquals(30, prefs.getInt("PREFS_KEY_6", -1));
		// FontSettings reads the saved view font through the prefs object set in setUp.
		assertEquals(4L, FontSettings.getSetting(1));
	}

	@Test
	public void cancelKeepsSavedChoicesAndExtraShowsOneSection() {
		SettingsActivity a = open("view");
		// The "view" extra hides the list section.
		assertEquals(View.GONE, a.findViewById(R.id.setting_list).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_view).getVisibility());
		pick(a, R.id.view_font_spinner, 1);
		((SeekBar) a.findViewById(R.id.view_font_size)).setProgress(0);
		// Cancel leaves the picked font 1 and size progress 0 unsaved.
		a.findViewById(R.id.cancel).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals(3L, prefs.getLong("PREFS_KEY_1", -1));
		assertEquals(45, prefs.getInt("PREFS_KEY_2", -1));

		a = open("list");
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.setting_view).getVisibility());

		// Extras without the section key show both sections.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("PARAM_SUREH_ID", 1L);
		// No idle follows setup here; the visibility checks hold right after creation.
		a = Robolectric.buildActivity(SettingsActivity.class, other).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_list).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_view).getVisibility());
	}
}
