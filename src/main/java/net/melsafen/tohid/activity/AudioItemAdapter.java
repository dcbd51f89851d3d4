/*
 * Binds AudioItems to grid rows with a title and a check box, and exposes its backing list as
 * items so other classes read and update the same objects. Downloaded items show a checked,
 * disabled box; other items mirror their checked flag and update it through CheckedChangeListener.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.melsafen.tohid.R;
import net.melsafen.tohid.service.QuranService;

class AudioItemAdapter extends ArrayAdapter {

    public List items;
    private final AbstractAudioManagerActivity activity;

    public AudioItemAdapter(AbstractAudioManagerActivity activity, Context context, List objects) {
        super(context, -1, -1, objects);
        this.activity = activity;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                R.layout.row_audio_manager, parent, false);
        }

        TextView text = (TextView) convertView.findViewById(R.id.title);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

        AudioItem item = (AudioItem) getItem(position);
        // The title is looked up once per item and cached on it.
        if (item.title == null) {
            item.title = QuranService.getInstance().findSurehByNumber(
                item.surehNumber).getTitle();
        }
        // The listener is replaced before setChecked, so the change that setChecked fires on a
        // recycled row updates this row's item, not the item the view showed before.
        check.setOnCheckedChangeListener(new CheckedChangeListener(this,item));
        if (item.downloaded) {
            check.setChecked(true);
            check.setEnabled(false);
        } else {
            check.setChecked(item.checked);
            check.setEnabled(true);
        }
        text.setText(String.valueOf(item.title));

        return convertView;

    }
}
