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

    public ContentValues toContentValues(ConnectionSource ds, MtaQuran afm) {
        ContentValues cv = new ContentValues();

        // MTA_ID is put only when set, so a new row gets its id from the database.
        if (afm.getId() != null)
            cv.put("MTA_ID", afm.getId());
        cv.put("MTA_TYPE", afm.getType());
        cv.put("MTA_DISTINCT", afm.getDistinct());
        // Sureh and verse must both be non-null; only their ids are stored.
        cv.put("SUR_ID", afm.getSureh().getId());
        cv.put("VER_ID", afm.getVerse().getId());
        return cv;
    }

    @Override
    protected OrmLiteSqliteOpenHelper getHelper() {
        return OpenHelperManager.getHelper(
                NedayeTohidApplication.nedayeTohidApplication,
                DatabaseHelper.class);
    }

}
