/*
 * Converts an MtaQuran record into column values for its table and supplies the shared
 * DatabaseHelper through OpenHelperManager.
 */
package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.MtaQuran;

public class SimilarVerseDao extends OrmLiteCatalog {

    public ContentValues toContentValues(ConnectionSource ds, MtaQuran meta) {
        ContentValues cv = new ContentValues();

        // MTA_ID is set only when the record already has an id.
        if (meta.getId() != null)
            cv.put("MTA_ID", meta.getId());
        cv.put("MTA_TYPE", meta.getType());
        cv.put("MTA_DISTINCT", meta.getDistinct());
        // The sureh and verse are stored only by their ids, so a null getSureh() or getVerse()
        // throws NullPointerException here.
        cv.put("SUR_ID", meta.getSureh().getId());
        cv.put("VER_ID", meta.getVerse().getId());
        return cv;
    }

    @Override
    protected OrmLiteSqliteOpenHelper getHelper() {
        return OpenHelperManager.getHelper(
                NedayeTohidApplication.nedayeTohidApplication,
                DatabaseHelper.class);
    }

}
