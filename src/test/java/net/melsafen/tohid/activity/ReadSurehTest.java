/*
 * Drives SurehViewActivity under Robolectric. Each test opens a sura at verse 3 and polls until
 * the verse layout accepts the MENU key. It then works the six-cell menu grid (0 search, 1 go-to,
 * 2 specs, 3 readout, 4 tafsir, 5 translation) and checks the started intents, the dialogs and the
 * laid-out runs. The helpers are called in a fixed order: open, then pressMenuWhenLoaded, then
 * menuCell or runs, and each ends by draining the main looper so that posted work has run before
 * an assertion. The last test calls the ParshubUtils access rule directly, with no activity.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melsafen.jhub.billing.ParshubActivity;
import net.melsafen.jhub.billing.ParshubUtils;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dialog.PrefsHelper;
import net.melsafen.tohid.listener.DisplayMode;
import net.melsafen.tohid.listener.SurehView;
import net.melsafen.tohid.listener.VerseRenderer;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.tohid.text.model.RichTextRun;
import net.melsafen.ui.CustomSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reading a sura, its six-cell menu and the trial checks behind readout, tafsir and translation. */
@RunWith(RobolectricTestRunner.class)
public class ReadSurehTest {

	@Before
	public void setUp() {
		// Each test starts from the database TestDb installs, so sura titles and verse counts are
		// the same in every test.
		TestDb.install();
	}

	static void idle() {
		// Runs only the main-looper tasks already due; work on other threads is not waited for
		// here, which is why the polling helpers sleep between calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the sura and waits until its verses are laid out (the MENU key works from then on). */
	static SurehViewActivity open(long sura) throws Exception {
		// LEGACY graphics measures every font as 0 high, and the verse layout then never ends.
		assertTrue("reading needs graphicsMode=NATIVE in robolectric.properties", new Paint().getFontSpacing() > 0);
		// The sura id goes in as a long extra and the start verse as an int; the tests expect
		// verse 3 to be current once layout ends.
		Intent i = new Intent(NedayeTohidApplication.getInstance(), SurehViewActivity.class)
				.putExtra("PARAM_SUREH_ID", sura).putExtra("PARAM_GOTO_VERSE", 3);
		SurehViewActivity a = Robolectric.buildActivity(SurehViewActivity.class, i).setup().get();
		// Window focus is delivered by hand, because the controller's setup() does not report it.
		a.onWindowFocusChanged(true);
		pressMenuWhenLoaded(a);
		return a;
	}

	static void pressMenuWhenLoaded(SurehViewActivity a) throws InterruptedException {
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		boolean done = false;
		// Polls at most 1000 times, 10 ms apart, so a layout that never ends fails with "timed
		// out" after about ten seconds instead of hanging; onKeyDown returns false until the MENU
		// key is accepted.
		for (int n = 0; n < 1000 && !done; n++) {
			Thread.sleep(10);
			idle();
			done = a.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		}
		assertTrue("timed out", done);
		// A successful press leaves the menu panel shown, as the first test checks, so menuCell
		// can click the grid right after open.
		idle();
	}

	/** The laid-out runs of the reader: words, and verse numbers for the end-of-verse signs. */
	static VerseRenderer model(SurehViewActivity a) {
		try {
			// The field is looked up on SurehView itself, so bookView must be that class or a
			// subclass; reflective failures become an AssertionError so the test fails at once.
			Field model = SurehView.class.getDeclaredField("model");
			model.setAccessible(true);
			return (VerseRenderer) model.get(a.bookView);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static List<String> runs(SurehViewActivity a) {
		List<String> texts = new ArrayList<String>();
		// Verse-mark runs contribute their markText and every other run its text, kept in layout
		// order.
		for (Object run : model(a).words.toArray())
			texts.add(((RichTextRun) run).verseMark ? ((RichTextRun) run).markText : ((RichTextRun) run).text);
		return texts;
	}

	static void menuCell(SurehViewActivity a, int position) {
		GridView grid = a.findViewById(R.id.grid);
		// The grid gets a null view, with position and id both set to the cell index; idle then
		// runs what the click posted, such as showing a dialog.
		grid.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void suraOpensWithTitleVersesAndMenu() throws Exception {
		SurehViewActivity a = open(1);
		Sureh sureh = QuranService.getInstance().findSurehById(1L);
		assertEquals(sureh.getTitle(), ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
		List<String> texts = runs(a);
		assertEquals(3, a.bookView.getCurrentVisibleVerse()); // PARAM_GOTO_VERSE
		// The scroll offset must sit within half a pixel of where verse 3 starts in the model's
		// verseOffsets.
		assertEquals((Float) model(a).verseOffsets.get(3), a.bookView.offset, 0.5f);
		// Sura 1 must show a verse mark for each of its seven verses, written as Extended
		// Arabic-Indic digits.
		for (String mark : new String[] { "۱", "۲", "۳", "۴", "۵", "۶", "۷" })
			assertTrue(mark, texts.contains(mark));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lin_menu_panel).getVisibility());
		assertEquals(6, ((GridView) a.findViewById(R.id.grid)).getAdapter().getCount());
		// The theme's background (bg_solid_dashboard) shows in the padding, beside the text.
		Bitmap shot = Bitmap.createBitmap(a.bookView.getWidth(), a.bookView.getHeight(), Bitmap.Config.ARGB_8888);
		a.bookView.draw(new Canvas(shot));
		// The pixel comes from an offscreen ARGB_8888 bitmap that only this view drew into.
		assertEquals(0xFFF5EBD2, shot.getPixel(1, 1));

		menuCell(a, 0); // search in this sura
		// getNextStartedActivity removes the intent it returns, so each later check sees only
		// activities started after this point.
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen gets the whole Sureh as a serializable extra, not just its id.
		assertEquals(1L, ((Sureh) search.getSerializableExtra("PARAM_SUREH")).getId().longValue());

		menuCell(a, 2); // specs
		Dialog specs = ShadowDialog.getLatestDialog();
		assertEquals(sureh.getTitle(), ((TextView) specs.findViewById(R.id.text_specs_sureh_name)).getText().toString());
		// For sura 1 the specs dialog shows the mecca string in its place field.
		assertEquals(a.getString(R.string.mecca), ((TextView) specs.findViewById(R.id.text_specs_download_place)).getText().toString());
	}

	@Test
	public void gotoDialogKeepsFieldAndSeekBarInStep() throws Exception {
		SurehViewActivity a = open(1);
		menuCell(a, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText edit = dialog.findViewById(R.id.edit_goto_verse);
		// The go-to field opens on the current verse, 3.
		assertEquals("3", edit.getText().toString());
		edit.setText("9");
		// Values above the sura's 7 verses are clamped to 7 as they are typed.
		assertEquals("7", edit.getText().toString());
		edit.setText("99999999999"); // too long for an int: clamped too
		assertEquals("7", edit.getText().toString());
		edit.setText("4");
		assertEquals(50, ((SeekBar) dialog.findViewById(R.id.seekbar)).getProgress()); // (4-1)*100/(7-1)
		dialog.findViewById(R.id.btn_goto_verse).performClick();
		idle();
		// The go-to button dismisses the dialog and moves the reader to verse 4.
		assertFalse(dialog.isShowing());
		assertEquals(4, a.bookView.getCurrentVisibleVerse());
	}

	@Test
	public void translationReloadsMixedThenQuranOnly() throws Exception {
		SurehViewActivity a = open(1);
		menuCell(a, 5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CustomSpinner spinner = dialog.findViewById(R.id.spinChooseTranslation);
		// The spinner offers "no translation" first and two translators after it, three items in
		// all.
		assertEquals(3, spinner.items.length);
		assertEquals(a.getString(R.string.no_translation), spinner.items[0].getLabel());
		spinner.setSelection(1);
		dialog.findViewById(R.id.btn_ok).performClick();
		// viewMode changes inside the OK click, before any idle, but the new layout comes later,
		// so the test waits for it again with pressMenuWhenLoaded.
		assertEquals(DisplayMode.MIXED, a.viewMode);
		pressMenuWhenLoaded(a);
		List<String> mixed = runs(a);
		assertTrue(mixed.contains("Allah,"));
		// Mixed mode yields the mark ۷ twice instead of once, next to the English words of
		// translator 1.
		assertEquals(2, Collections.frequency(mixed, "۷"));

		// The dialog and spinner found in the first round are used again, so this round holds only
		// if the activity shows the same dialog instance each time.
		menuCell(a, 5);
		spinner.setSelection(0);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(DisplayMode.QURAN_ONLY, a.viewMode);
		pressMenuWhenLoaded(a);
		assertFalse(runs(a).contains("Allah,"));

		// Translation only lays out the chosen translator: 2 is the Urdu one.
		model(a).setMode(DisplayMode.TRANSLATION_ONLY, 2);
		// layout is called directly and its runs are read right after, so it completes before
		// returning.
		model(a).layout(0);
		assertTrue(runs(a).size() > 7);
		// The English word of translator 1 is absent, so only the chosen translator was laid out.
		assertFalse(runs(a).contains("Allah,"));
	}

	@Test
	public void readoutOpensWithSavedChoices() throws Exception {
		SurehViewActivity a = open(1);
		// The preferences are written after the activity opened, so the readout dialog reads them
		// when cell 3 is clicked; repeat "3" and sync "0" come back as the field text and an
		// unchecked box.
		PrefsHelper.setPref(a, "KEY_LAST_SELECTED_REPEAT_READOUT_VALUE", "3");
		PrefsHelper.setPref(a, "KEY_LAST_SYNC_AUDIO_VERSE_STATUS", "0");
		menuCell(a, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("3", ((EditText) dialog.findViewById(R.id.editRepeat)).getText().toString());
		assertFalse(((CheckBox) dialog.findViewById(R.id.btnSync)).isChecked());
	}

	@Test
	public void trialRefusesOtherSurasAndOffersActivation() throws Exception {
		// Sura 112 fails canAccessSureh without a valid ticket, so the tafsir cell starts nothing
		// and asks instead.
		SurehViewActivity a = open(112);
		menuCell(a, 4); // tafsir
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		// android.R.id.button1 is the id AlertDialog gives its positive button; accepting it
		// starts ParshubActivity.
		ask.findViewById(android.R.id.button1).performClick();
		assertEquals(ParshubActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A second activity on sura 1, which needs no ticket, opens QuranTafsirActivity straight
		// away.
		SurehViewActivity first = open(1);
		menuCell(first, 4);
		assertEquals(QuranTafsirActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}

	/** The access rule: without a valid ticket only sura 1 opens; a stored ticket the DRM refuses changes nothing. */
	@Test
	public void accessCheckNeedsAValidTicketBeyondSuraOne() {
		NedayeTohidApplication app = NedayeTohidApplication.getInstance();
		QuranService q = QuranService.getInstance();
		// The third argument is 1 in the first pair and 3 in the second; sura 1 passes with both
		// values and the other suras fail.
		assertTrue(ParshubUtils.canAccessSureh(app, q.findSurehById(1L), 1));
		assertFalse(ParshubUtils.canAccessSureh(app, q.findSurehById(2L), 1));
		// The saved ticket stays in place for the two checks below.
		ParshubUtils.saveTicket(app, "forged-ticket");
		assertFalse(ParshubUtils.canAccessSureh(app, q.findSurehById(114L), 3));
		assertTrue(ParshubUtils.canAccessSureh(app, q.findSurehById(1L), 3));
	}
}
