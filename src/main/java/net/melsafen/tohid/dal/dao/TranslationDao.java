/*
 * Reads translation rows through ORMLite: a verse-index range for one translator, and the list of
 * distinct translators for a spinner. Each query takes the helper from getHelper, builds its query
 * from a fresh Dao, and releases the helper in finally. toContentValues maps a Translation to
 * column values.
 */
package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Translation;
import net.melsafen.ui.SpinnerItem;

public class TranslationDao extends OrmLiteCatalog {

	static Logger logger = LoggerFactory.getInstance().getLogger(
			"TranslationCatalog");

	public ContentValues toContentValues(ConnectionSource ds, Translation translation) {
		ContentValues cv = new ContentValues();

		// TRN_ID is written only for a translation that already has an id.
		if (translation.getId() != null)
			cv.put("TRN_ID", translation.getId());
		cv.put("TRN_TRANSLATOR_ID", translation.getTranslatorId());
		cv.put("TRN_TRANSLATOR_NAME", translation.getTranslatorName());
		cv.put("TRN_CONTENT", translation.getContent());
		cv.put("TRN_INDEX", translation.getIndex());
		return cv;
	}

	@Override
	protected OrmLiteSqliteOpenHelper getHelper() {
		return OpenHelperManager.getHelper(
				NedayeTohidApplication.nedayeTohidApplication,
				DatabaseHelper.class);
	}

	public List findByTranslatorAndIndexRange(Integer start, Integer end,
			long translator) {

		List ret = null;
		Dao<Translation, Integer> translationDao = null;
		OrmLiteSqliteOpenHelper dbHelper = getHelper();
		ConnectionSource connectionSource = dbHelper.getConnectionSource();

		try {
			translationDao = DaoManager.createDao(connectionSource,
					Translation.class);
			// Both bounds are inclusive and rows come in ascending TRN_INDEX order, so start 10
			// and end 12 return indices 10, 11 and 12 for that translator. On SQLException the
			// stack trace is printed and null is returned.
			ret = translationDao.queryBuilder().orderBy("TRN_INDEX", true)
					.where().eq("TRN_TRANSLATOR_ID", translator).and()
					.ge("TRN_INDEX", start).and().le("TRN_INDEX", end).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			OpenHelperManager.releaseHelper();
		}

		return ret;
	}

	public List findDistinctTranslators() {

		long time = System.currentTimeMillis();
		List ret;
		OrmLiteSqliteOpenHelper dbHelper = getHelper();
		try {
			ConnectionSource connectionSource = dbHelper.getConnectionSource();
			Dao<Translation, Integer> translationDao = DaoManager.createDao(
					connectionSource, Translation.class);

			QueryBuilder<Translation, Integer> queryBuilder = translationDao
					.queryBuilder();

			// DISTINCT over the id and name pair gives one entry per translator as long as each id
			// always appears with the same name.
			queryBuilder.selectColumns("TRN_TRANSLATOR_ID",
					"TRN_TRANSLATOR_NAME");
			queryBuilder.distinct();

			List<Translation> result = queryBuilder.query();

			ret = new ArrayList();
			for (Translation translation : result) {
				SpinnerItem si = new SpinnerItem();
				si.setId(Long.valueOf(translation.getTranslatorId()));
				si.setLabel(translation.getTranslatorName());
				ret.add(si);
			}
		} catch (SQLException sqle) {
			logger.error("failed findTranslators", sqle);
			// Failure yields an empty list, unlike findByTranslatorAndIndexRange, which returns
			// null.
			ret = new ArrayList();
		} finally {
			// The elapsed time is logged in finally, so it is recorded whether or not the query
			// failed.
			logger.info("findTranslators took "
					+ (System.currentTimeMillis() - time));
			OpenHelperManager.releaseHelper();
		}
		return ret;
	}
}
