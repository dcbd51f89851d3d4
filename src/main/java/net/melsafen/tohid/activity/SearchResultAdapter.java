/*
 * Shows each search hit as a row with its sureh title, the verse number formatted by
 * NumberFormatter, and the verse text with tashkeel stripped, all in the secondary typeface.
 * Touching a row is handled by VerseTouchListener.
 */
package net.melsafen.tohid.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.util.NumberFormatter;

class SearchResultAdapter extends ArrayAdapter {

    final private SearchActivity activity;

    public SearchResultAdapter(SearchActivity activity, List objects) {
        super(activity, -1, objects);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.row_search, parent, false);
        }

        // A new listener is set on every bind, so a recycled row opens the verse now at this
        // position, not the one it showed before.
        rowView.setOnTouchListener(new VerseTouchListener(activity, (Verse) getItem(position)));

        Verse verse = (Verse) getItem(position);
        TextView tvTitle = (TextView) rowView.findViewById(R.id.textSurehTitle);
        TextView tvVerseNumber = (TextView) rowView.findViewById(R.id.textVerseNumber);
        TextView tvSummary = (TextView) rowView.findViewById(R.id.textVerseSummary);

        tvTitle.setText(verse.getSureh().getTitle());
        // The label is the localized verse word, a space, and the formatted order number.
        tvVerseNumber.setText(activity.getString(R.string.verse) + " "
            + NumberFormatter.format(String.valueOf(verse.getOrder())));
        // Tashkeel is stripped only for display; the Verse given to the listener is unchanged.
        tvSummary.setText(QuranService.getInstance().stripTashkeel(verse.getContent()));

        // Typefaces are applied on every bind, so recycled rows carry the same fonts as new ones.
        tvTitle.setTypeface(FontSettings.getSecondaryTypeface());
        tvVerseNumber.setTypeface(FontSettings.getSecondaryTypeface());
        tvSummary.setTypeface(FontSettings.getSecondaryTypeface());

        return rowView;
    }

}
