/*
 * Binds file-chooser rows. Each row shows a FileItem's name, an icon picked from its flags, a
 * select box and an enter button. Both controls get listeners that reach back to the owning
 * activity: selecting finishes the chooser with the row's path, and entering browses into that
 * path.
 */
package net.melsafen.tohid.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.melsafen.tohid.R;

class FileChooserAdapter extends ArrayAdapter {

	final FileChooserActivity activity;

	public FileChooserAdapter(FileChooserActivity fcActivity, Context context, ArrayList fileItems) {
		// The resource and text-view ids are -1 because getView inflates and fills each row
		// itself.
		super(context, -1, -1, fileItems);
		activity = fcActivity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so both branches below set the visibility of both
		// controls, and every icon branch sets or clears the image.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_filechooser, parent, false);
		}

		TextView textFile = (TextView) convertView.findViewById(R.id.textFile);
		FileItem item = (FileItem) getItem(position);
		textFile.setText(item.name);

		CheckBox btnSelect = (CheckBox) convertView.findViewById(R.id.btnSelect);
		Button btnEnter = (Button) convertView.findViewById(R.id.btnEnter);

		// A parent-directory row can only be entered. Its select box is hidden, so a listener left
		// over from a recycled row cannot be clicked.
		if (!item.parentDir) {
			btnSelect.setVisibility(View.VISIBLE);
			btnEnter.setVisibility(View.VISIBLE);
			btnSelect.setOnClickListener(new FileSelectListener(this, position));
			btnEnter.setOnClickListener(new PathClickListener(this, item.file.getAbsolutePath()));

		} else {
			btnSelect.setVisibility(View.INVISIBLE);
			btnEnter.setVisibility(View.VISIBLE);
			btnEnter.setOnClickListener(new PathClickListener(this, item.file.getAbsolutePath()));

		}

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Icon order is external card, then card, then a directory that is not the parent entry.
		// Files and the parent entry get no image, which also clears a recycled icon.
		if (item.extSdCard) {
			icon.setImageResource(R.drawable.ic_ext_sdcard);
		} else if (item.sdCard) {
			icon.setImageResource(R.drawable.ic_sdcard);
		} else if (!item.file.isFile() && !item.parentDir) {
			icon.setImageResource(R.drawable.ic_folder);
		} else {
			icon.setImageBitmap(null);
		}

		return convertView;
	}

}
