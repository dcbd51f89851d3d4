package net.melsafen.tohid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;

/**
 * Lists a folder: a ".." row to its parent, the storage roots, then its entries (folders only in
 * SelectionMode.FOLDER_ONLY, given as PARAM_DISPLAY_MODE). A row's button enters it
 * (PathClickListener); its check box returns its path as PARAM_CHOOSEN (FileSelectListener).
 */
public class FileChooserActivity extends Activity {

    SelectionMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_chooser);
        mode = (SelectionMode) getIntent().getSerializableExtra("PARAM_DISPLAY_MODE");
        browseTo(NedayeTohidApplication.getAudioPath());
    }

    /**
     * Shows the folder at path, or its nearest existing parent.
     */
    final void browseTo(String path) {
        File dir = new File(path).getAbsoluteFile();
        while (!dir.isDirectory() && dir.getParentFile() != null)
            dir = dir.getParentFile();

        ArrayList items = new ArrayList();
        if (dir.getParentFile() != null) {
            FileItem up = new FileItem(this, dir.getParentFile(), "..");
            up.parentDir = true;
            items.add(up);
        }
        File[] roots = getExternalFilesDirs(null);
        FileItem sdCard = new FileItem(this, Environment.getExternalStorageDirectory(),
                Environment.getExternalStorageDirectory().getAbsolutePath());
        sdCard.sdCard = true;
        items.add(sdCard);
        // removable storage: the app folders after the first one
        for (int i = 1; i < roots.length; i++) {
            if (roots[i] == null)
                continue;
            FileItem ext = new FileItem(this, roots[i], roots[i].getAbsolutePath());
            ext.extSdCard = true;
            items.add(ext);
        }

        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() || mode != SelectionMode.FOLDER_ONLY)
                    items.add(new FileItem(this, f));
            }
        }

        ((TextView) findViewById(R.id.textPath)).setText(dir.getAbsolutePath());
        ((ListView) findViewById(R.id.listFiles)).setAdapter(new FileChooserAdapter(this, this, items));
    }
}
