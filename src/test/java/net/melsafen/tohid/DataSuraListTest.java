package net.melsafen.tohid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.melsafen.tohid.activity.SurehListActivity;
import net.melsafen.tohid.activity.SurehViewActivity;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.ui2.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataSuraListTest {

	SurehListActivity list;
	AdapterView<?> grid;

	/** Types the filter and waits for the list to show `count` suras, the first being `first`. */
	void filter(String text, final int count, final long first) throws InterruptedException {
		((EditText) list.findViewById(R.id.editSearch)).setText(text);
		TestDb.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count
				&& ((Sureh) grid.getAdapter().getItem(0)).getId() == first);
	}

	/** Long-presses the first row and returns the specs dialog's name, place and order texts. */
	String specs() {
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		String s = ((TextView) d.findViewById(R.id.text_specs_sureh_name)).getText() + "|"
				+ ((TextView) d.findViewById(R.id.text_specs_download_place)).getText() + "|"
				+ ((TextView) d.findViewById(R.id.text_specs_order)).getText();
		d.findViewById(R.id.btn_ok).performClick();
		return s;
	}

	@Test
	public void listsFiltersOpensAndShowsSpecsOfThePressedSura() throws Exception {
		TestDb.install();
		list = Robolectric.buildActivity(SurehListActivity.class).setup().get();
		grid = list.findViewById(R.id.grid);
		TestDb.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 114);
		assertEquals("الفاتحة", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textSurehTitle)).getText().toString());

		// A tap made while a search's result still waits for the UI thread opens the sura shown.
		Field loaded = SearchActivity.class.getDeclaredField("adapter");
		loaded.setAccessible(true);
		Object shown = grid.getAdapter();
		((EditText) list.findViewById(R.id.editSearch)).setText("فلق");
		for (int i = 0; i < 12000 && loaded.get(list) == shown; i++)
			Thread.sleep(5);
		grid.performItemClick(null, 1, 1);
		assertEquals(2L, shadowOf(list).getNextStartedActivity().getLongExtra("PARAM_SUREH_ID", -1));

		filter("فلق", 1, 113);
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SurehViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(113L, open.getLongExtra("PARAM_SUREH_ID", -1));
		assertEquals("الفلق|" + list.getString(R.string.mecca) + "|۲۰", specs());

		// The title search compares normalized text: no hamza typed, Arabic or Persian kaf alike.
		filter("اخلاص", 1, 112);
		assertEquals("الاخلاص|" + list.getString(R.string.mecca) + "|۲۲", specs());
		filter("كوثر", 1, 108);
		filter("بقرة", 1, 2);
		assertEquals("البقرة|" + list.getString(R.string.medina) + "|۸۷", specs());
	}
}
