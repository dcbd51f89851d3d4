/*
 * Handles the keyboard's search action for the search box. It hides the soft keyboard, searches
 * the full box text even when shouldSearch is false, and returns true so the event is consumed.
 * Any other action returns false and gets the default handling.
 */
package net.melsafen.ui2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

	final SearchActivity owner;

	SearchEditorListener(SearchActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(owner.searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			owner.runSearch(owner.searchBox.getText().toString());
			return true;
		}
		return false;
	}

}
