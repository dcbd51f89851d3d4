/*
 * Searches verse text, either within one chapter passed in the intent or, without it, with a null
 * chapter, and opens the chosen verse in the chapter view. The annotation gives the base class the
 * layout and the ids of its search box, list and progress bar. A search starts only from the
 * search button or the keyboard's search action, and only with at least two characters.
 * loadAdapter queries QuranService, shows an alert with the result count and wraps the verses in a
 * SearchResultAdapter.
 */
package net.melsafen.tohid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.db.model.Identifiable;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.ui2.SearchConfig;
import net.melsafen.util.NumberFormatter;

@SearchConfig(layoutId = R.layout.search_activity, searchBoxId = R.id.editSearch, listViewId = R.id.list, progressBarId = R.id.progressOnScreen)
public class SearchActivity extends net.melsafen.ui2.SearchActivity {
	static Logger logger = LoggerFactory.getInstance().getLogger("logger");
	Sureh sureh;

	final void startSearch() {
		// A null box or a query such as "a" shows a toast and stops; "ab" goes on to runSearch
		// after the keyboard is hidden.
		if (searchBox.getText() == null || searchBox.getText().toString().length() < 2) {
			Toast.makeText(this,
					getString(R.string.error_search_must_be_2_letters),
					Toast.LENGTH_LONG).show();
			return;
		}
		DialogPal.hideKeyboard(SearchActivity.this);
		runSearch(searchBox.getText().toString());
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		// Without PARAM_SUREH the chapter stays null and is passed as-is to searchVerses.
		if (getIntent().hasExtra("PARAM_SUREH"))
			sureh = (Sureh) getIntent().getExtras().getSerializable("PARAM_SUREH");
		else
			sureh = null;

		ImageView textTitle = (ImageView) findViewById(R.id.textTitle);
		textTitle.setImageResource(R.drawable.ic_title_search);

		findViewById(R.id.btnSearch).setOnClickListener(
			new OnClickListener() {
				public void onClick(View v) {
					startSearch();
				}
		});

		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					startSearch();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onItemSelected(Identifiable model) {
		Verse verse = (Verse) model;
		Intent i = new Intent(this, SurehViewActivity.class);
		i.putExtra("PARAM_SUREH_ID", verse.getSureh().getId());
		i.putExtra("PARAM_GOTO_VERSE", verse.getOrder());
		startActivity(i);
	}

	@Override
	protected ArrayAdapter loadAdapter(String constraint) {		
		// A blank query returns an empty adapter with no query and no alert.
		if (constraint == null || constraint.trim().length() == 0) 
			return new SearchResultAdapter(SearchActivity.this, new ArrayList<Verse>());
		
		List<Verse> searchVerses = QuranService.getInstance().searchVerses(sureh, constraint);

		// The count passes through NumberFormatter before the found-items text is appended.
		if (searchVerses.size() > 0)
			DialogPal.showAlert(SearchActivity.this, getString(R.string.ok),
				NumberFormatter.format(String.valueOf(searchVerses.size())) +
						" " + getString(R.string.found_items));
		else
			DialogPal.showAlert(SearchActivity.this, getString(R.string.ok),
					getString(R.string.nothing_found));

		return new SearchResultAdapter(SearchActivity.this, searchVerses);
	}

	@Override
	protected Class getHelpActivity() {
		return null;
	}

	@Override
	protected boolean shouldSearch() {
		return false;
	}
}
