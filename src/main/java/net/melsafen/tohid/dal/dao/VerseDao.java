/*
 * Reads verse rows through ORMLite and maps a Verse to column values. searchVerses runs a text
 * search on VER_CONTENT_NET, optionally limited to one sureh and capped in size. findVersesBySureh
 * lists a sureh's verses in order, and findFirstVerse looks up the verse with index 1. Each query
 * method takes the helper from getHelper, creates a Dao on its connection source, and releases the
 * helper in finally; on failure they report the error and return null.
 */
package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dal.model.Verse;

public class VerseDao extends OrmLiteCatalog {

    static Logger logger = LoggerFactory.getInstance().getLogger(
            "VerseCatalog");

    public int countVerses(Sureh sureh) {
        // The count comes from loading every verse whose example matches this sureh and taking the
        // list size, not from a SQL COUNT.
        Verse verse = new Verse();
        verse.setSureh(sureh);
        return findByExample(verse).size();
    }

    public ContentValues toContentValues(ConnectionSource ds, Verse verse) {
        ContentValues cv = new ContentValues();
        if (verse.getId() != null)
            cv.put("VER_ID", verse.getId());
        cv.put("VER_ORDER", verse.getOrder());
        cv.put("VER_CONTENT", verse.getContent());
        cv.put("VER_INDEX", verse.getIndex());
        cv.put("VER_EDITION", verse.getEdition());
        cv.put("VER_CONTENT_NET", verse.getContentNet());
        // Only the sureh id is stored, so the verse must have a non-null sureh.
        cv.put("SUR_ID", verse.getSureh().getId());
        return cv;
    }

    @Override
    protected OrmLiteSqliteOpenHelper getHelper() {
        return OpenHelperManager.getHelper(
                NedayeTohidApplication.nedayeTohidApplication,
                DatabaseHelper.class);
    }

    /**
     * A null sureh searches all verses. A positive maxResults caps the row count, and zero or
     * less means no cap. Any exception is logged and null is returned.
     */
    public List searchVerses(Sureh sureh, String search, long maxResults) {

        List ret = null;
        OrmLiteSqliteOpenHelper dbHelper = getHelper();
        ConnectionSource connectionSource = dbHelper.getConnectionSource();
        try {
            Dao<Verse, Integer> verseDao = DaoManager.createDao(
                    connectionSource, Verse.class);

            SelectArg searchLike1 = new SelectArg(), searchLike2 = new SelectArg();

            logger.info("searhing for " + search);

            // Both LIKE patterns are built from the normalized text: searchLike1 keeps it as is
            // and searchLike2 uses the letter-swapped form. Each is wrapped in % so any substring
            // matches.
            String normalized = DatabaseHelper.normalize(search);

            searchLike1.setValue("%" + normalized + "%");
            // also match text written with the Arabic yeh and kaf
            search = normalized.replace('ی', 'ي');
            search = search.replace('ک', 'ك');
            searchLike2.setValue("%" + search + "%");

            Where<Verse, Integer> builder;
            logger.info("1-searching converted to " + normalized);
            logger.info("2-searching converted to " + search);

            // a positive maxResults limits the number of results
            if (maxResults > 0)
                builder = verseDao.queryBuilder().limit(maxResults).where();
            else
                builder = verseDao.queryBuilder().where();

            if (sureh != null) {
                // and(a, b) joins the SUR_ID test with the OR of the two LIKE tests, giving SUR_ID
                // = id AND (like1 OR like2), so matches outside the sureh are excluded.
                builder = builder.and(builder.eq("SUR_ID", sureh.getId()),
                        builder.like("VER_CONTENT_NET", searchLike1).or()
                                .like("VER_CONTENT_NET", searchLike2));

            } else {
                // Without a sureh the where clause is just like1 OR like2 across all verses.
                builder.like("VER_CONTENT_NET", searchLike1).or().like(
                        "VER_CONTENT_NET", searchLike2);
            }

            // No ORDER BY is added, so row order is whatever the database returns.
            ret = builder.query();
        } catch (Exception e) {
            logger.error("failed searchVerses", e);
        } finally {
            OpenHelperManager.releaseHelper();
        }

        return ret;

    }

    public Verse findById(long id) {
        // Delegates to the inherited lookup with a boxed id and casts to Verse.
        return (Verse) findById(Long.valueOf(id), Verse.class);
    }

    public List findVersesBySureh(Sureh sureh) {
        List verses = null;
        OrmLiteSqliteOpenHelper dbHelper = getHelper();
        ConnectionSource connectionSource = dbHelper.getConnectionSource();
        try {
            Dao<Verse, Integer> verseDao = DaoManager.createDao(
                    connectionSource, Verse.class);
            QueryBuilder<Verse, Integer> queryBuilder = verseDao
                    .queryBuilder();
            // Verses come in ascending VER_ORDER within the given sureh, which must be non-null;
            // on SQLException null is returned.
            queryBuilder.orderBy("VER_ORDER", true);
            Where<Verse, Integer> where = queryBuilder.where();
            verses = where.eq("SUR_ID", sureh.getId()).query();
        } catch (SQLException e) {
            logger.error("failed getVerses", e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return verses;
    }

    public Verse findFirstVerse() {
        List ret = null;
        OrmLiteSqliteOpenHelper dbHelper = getHelper();
        ConnectionSource connectionSource = dbHelper.getConnectionSource();
        try {
            Dao<Verse, Integer> verseDao = DaoManager.createDao(
                    connectionSource, Verse.class);
            // Returns the first row whose VER_INDEX is 1; null is returned only after an
            // SQLException, whose stack trace is printed.
            ret = verseDao.queryBuilder().where().eq("VER_INDEX", 1).query();
            return (Verse) ret.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return null;
    }

}
