/*
 * Exercises verse search two ways: through the search screen, by clicking its button and waiting
 * on the progress view and the result alert, and directly through QuranService.searchVerses with a
 * null sura. The helpers open and search run the main looper through TestDb.waitFor until
 * background work has posted its result. Each test first calls TestDb.install so the database
 * exists. where turns results into a sorted set of sura:order keys, so the assertions don't depend
 * on result order.
 */
package net.melsafen.tohid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.TreeSet;

import net.melsafen.tohid.activity.SearchActivity;
import net.melsafen.tohid.activity.SurehViewActivity;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.service.QuranService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSearchTest {

	/** Opens the search screen once its first (empty) search has run. */
	static SearchActivity open(Intent intent) throws InterruptedException {
		// setup() runs the activity through create, start and resume, which starts the first empty
		// search; waiting until the progress view is hidden keeps a later search from racing that
		// one.
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		TestDb.waitFor(() -> a.findViewById(R.id.progressOnScreen).getVisibility() != View.VISIBLE);
		return a;
	}

	/** Runs a search from the button and returns the alert's message; the results are in the list. */
	static String search(final SearchActivity a, String text) throws InterruptedException {
		// The dialog shown before the click is remembered so the wait below can tell the new
		// result alert from an earlier one; without it, a second search would return the previous
		// message at once.
		final Dialog before = ShadowDialog.getLatestDialog();
		((EditText) a.findViewById(R.id.editSearch)).setText(text);
		a.findViewById(R.id.btnSearch).performClick();
		// Both conditions must hold: a new alert has appeared and the progress view is down, so
		// the caller reads the list only after the search has finished.
		TestDb.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& a.findViewById(R.id.progressOnScreen).getVisibility() != View.VISIBLE);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_message)).getText().toString();
	}

	static String where(List<Verse> verses) {
		// A TreeSet sorts the keys as strings and drops duplicates, so "112:1" sorts before "1:1":
		// the second characters compare '1' (0x31) with ':' (0x3A).
		TreeSet<String> s = new TreeSet<String>();
		for (Verse v : verses)
			s.add(v.getSureh().getId() + ":" + v.getOrder());
		return s.toString();
	}

	@Test
	public void searchRefusesOneLetterCountsFindsLimitsToSuraAndOpensVerse() throws Exception {
		TestDb.install();
		SearchActivity a = open(null);
		AdapterView<?> list = a.findViewById(R.id.list);
		((EditText) a.findViewById(R.id.editSearch)).setText("ر");
		a.findViewById(R.id.btnSearch).performClick();
		// The refusal is a toast, not the result alert, so search() can't be used here; it would
		// wait for a dialog that never comes.
		assertEquals(a.getString(R.string.error_search_must_be_2_letters), ShadowToast.getTextOfLatestToast());

		// The alert gives the count in Persian digits, here four, followed by the found_items
		// text, and the list holds the same number of rows.
		assertEquals("۴ " + a.getString(R.string.found_items), search(a, "رب"));
		assertEquals(4, list.getAdapter().getCount());
		// With no match the message is the nothing_found text alone, with no count, and the list
		// is emptied.
		assertEquals(a.getString(R.string.nothing_found), search(a, "خخخ"));
		assertEquals(0, list.getAdapter().getCount());

		// A Sureh object passed as PARAM_SUREH limits the new screen to sura 114, where the same
		// query finds only one verse.
		Intent limited = new Intent(a, SearchActivity.class).putExtra("PARAM_SUREH", QuranService.getInstance().findSurehById(114));
		a = open(limited);
		list = a.findViewById(R.id.list);
		assertEquals("۱ " + a.getString(R.string.found_items), search(a, "رب"));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(a.getString(R.string.verse) + " ۱", ((TextView) row.findViewById(R.id.textVerseNumber)).getText().toString());
		// The tap is sent as a raw down and up pair at point (1,1), so the row's own touch
		// handling decides that it is a click.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// The intent names SurehViewActivity, carries the sura id as a long under PARAM_SUREH_ID
		// and the verse to go to as an int under PARAM_GOTO_VERSE.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SurehViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(114L, open.getLongExtra("PARAM_SUREH_ID", -1));
		assertEquals(1, open.getIntExtra("PARAM_GOTO_VERSE", -1));
	}

	@Test
	public void searchMatchesNormalizedTextWhateverAlefKafOrYehIsTyped() throws Exception {
		TestDb.install();
		assertEquals("[113:1, 114:1]", where(QuranService.searchVerses(null, "أعوذ")));
		assertEquals("[113:1, 114:1]", where(QuranService.searchVerses(null, "اعوذ")));
		assertEquals("[112:4]", where(QuranService.searchVerses(null, "كفوا")));
		assertEquals("[112:4]", where(QuranService.searchVerses(null, "کفوا")));
		assertEquals("[1:4]", where(QuranService.searchVerses(null, "یوم")));
		// The expected order is the string order that where produces, not the order of sura
		// numbers.
		assertEquals("[112:1, 112:2, 1:1]", where(QuranService.searchVerses(null, "الله")));
	}

	@Test
	public void normalizeDropsMarksAndUnifiesLetterForms() {
		// fatha, shadda, small high sukun and superscript alef go; alef with hamza or madda, waw
		// with hamza and Arabic kaf become bare alef, waw and keheh; alef wasla and yeh stay.
		assertEquals("انا اعطينک ٱلکوثر", DatabaseHelper.normalize("إِنَّآ أَعۡطَيۡنَٰكَ ٱلۡكَوۡثَرَ"));
		assertEquals("يوتون", DatabaseHelper.normalize("يُؤۡتُونَ"));
	}
}
