/*
 * Searchable sureh list. The search base passes its filter to loadAdapter, which fills the grid
 * from QuranService. A tap opens the sureh's view screen with its id, and a long press shows a
 * details dialog with the title, revelation place and order. The long-pressed sureh is kept in a
 * field that the dialog builder reads, so it is set before the dialog is shown.
 */
package net.melsafen.tohid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.melsafen.db.model.Identifiable;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.ui2.SearchActivity;
import net.melsafen.ui2.SearchConfig;
import net.melsafen.util.NumberFormatter;

@SearchConfig(layoutId = R.layout.sureh_list, searchBoxId = R.id.editSearch, listViewId = R.id.grid, selectorRes = R.drawable.transparent, progressBarId = R.id.progressOnScreen)
public class SurehListActivity extends SearchActivity {

	static Logger logger = LoggerFactory.getInstance().getLogger("SurehListActivity");

	@Override
	protected boolean onItemLongSelected(Identifiable iLongSelected) {
		// The managed dialog is dropped before showing so it is built again for this sureh rather
		// than reused with the previous one's text.
		selectedSureh = (Sureh) iLongSelected;
		// The managed dialog is dropped first, so it is built again for this sureh.
		removeDialog(11);
		showDialog(11);
		return true;
	}

	@Override
	protected boolean shouldSearch() {
		return true;
	}

	@Override
	protected void onItemSelected(Identifiable iSelected) {
		Intent vIntent = new Intent(this, SurehViewActivity.class);
		vIntent.putExtra("PARAM_SUREH_ID", iSelected.getId());
		startActivity(vIntent);
	}

	@Override
	protected ArrayAdapter loadAdapter(String filter) {
		// The filter is passed to the service unchanged, and the adapter wraps whatever list comes
		// back.
		List results = QuranService.getInstance().findSurehsByName(filter);
		return new SurehListAdapter(this, this, results);
	}

	/**
	 * Set only by a long press and read only when dialog 11 is built.
	 */
	private Sureh selectedSureh;

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;

		switch (id) {
		case 11:
			dialog = new Dialog(this, R.style.dialogpal_theme);
			dialog.setContentView(R.layout.dlg_goto_specs);
			((TextView) dialog.findViewById(R.id.text_specs_sureh_name)).setText(selectedSureh.getTitle());
			TextView textPlace = (TextView) dialog.findViewById(R.id.text_specs_download_place);
			String place = selectedSureh.getType();
			// "Meccan" and "Medinan" are shown as localized strings, and any other type is shown
			// unchanged.
			if (place.equals("Meccan"))
				place = getString(R.string.mecca);
			else if (place.equals("Medinan"))
				place = getString(R.string.medina);
			textPlace.setText(place);

			((TextView) dialog.findViewById(R.id.text_specs_order)).setText(NumberFormatter.format(String.valueOf(selectedSureh.getOrder())));

			((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dismissing keeps the dialog managed. The next long press removes it so it is
					// rebuilt.
					dismissDialog(11);
				}
			});

			break;
		default:
			// Any other dialog id is left to the base class.
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
	}

	@Override
	protected Class getHelpActivity() {
		return null;
	}

}
