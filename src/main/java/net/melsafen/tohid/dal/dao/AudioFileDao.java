/*
 * Reads and writes audio rows through ORMLite for the application's DatabaseHelper.
 * toContentValues flattens an Audio into column values. Each of the two query methods takes the
 * helper from getHelper, builds a DISTINCT select over a few columns, and turns the rows into
 * sureh numbers or spinner items. Both query methods release the helper in finally, log how long
 * they ran, and return an empty list rather than null when the query fails.
 */
package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Audio;
import net.melsafen.ui.SpinnerItem;

public class AudioFileDao extends OrmLiteCatalog {

	static Logger logger = LoggerFactory.getInstance().getLogger(
			"AudioCatalog");

	/**
	 * Maps an audio type code to the text shown after the qari name in findDistinctQaris; only
	 * codes 0 and 1 have labels.
	 */
	static Map typeLabels;

	static {
		typeLabels = new HashMap();
		typeLabels.put(0, "ترتیل");
		typeLabels.put(1, "تجوید");
	}

	public ContentValues toContentValues(ConnectionSource ds, Audio audio) {
		ContentValues cv = new ContentValues();

		// An id of -1 counts the same as no id, so AUD_ID is left out of the values.
		if (audio.getId() != null && audio.getId() != -1)
			cv.put("AUD_ID", audio.getId());
		cv.put("AUD_POSITION", audio.getPosition());
		cv.put("AUD_QARI_ID", audio.getQariId());
		cv.put("AUD_QARI_NAME", audio.getQariName());
		cv.put("AUD_SIZE", audio.getSize());
		cv.put("AUD_SUREH_NUM", audio.getSurehNumber());
		cv.put("AUD_VERSE_NUM", audio.getVerseNumber());
		cv.put("AUD_TYPE", audio.getType());
		return cv;
	}

	@Override
	protected OrmLiteSqliteOpenHelper getHelper() {
		// OpenHelperManager counts its users, and the query methods below pair this call with
		// OpenHelperManager.releaseHelper in their finally blocks.
		return OpenHelperManager.getHelper(
				NedayeTohidApplication.nedayeTohidApplication,
				DatabaseHelper.class);
	}

	public List findDistinctSurehNumbersForQari(int qariId) {

		long time = System.currentTimeMillis();
		List ret;
		OrmLiteSqliteOpenHelper dbHelper = getHelper();
		Dao<Audio, Integer> audioDao = null;
		try {
			ConnectionSource connectionSource = dbHelper.getConnectionSource();
			audioDao = DaoManager.createDao(connectionSource, Audio.class);
			QueryBuilder<Audio, Integer> queryBuilder = audioDao
					.queryBuilder();
			// With only AUD_SUREH_NUM selected and DISTINCT set, each returned Audio carries just
			// its sureh number, one per sureh the qari has audio for.
			queryBuilder.selectColumns("AUD_SUREH_NUM");
			queryBuilder.distinct();

			Where<Audio, Integer> where = queryBuilder.where();
			where.eq("AUD_QARI_ID", qariId);
			List<Audio> result = queryBuilder.query();

			ret = new ArrayList();
			for (Audio audio : result)
				ret.add(audio.getSurehNumber());
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			ret = new ArrayList();
		} finally {
			logger.info("findDistinctAudioFileIdsForQari took "
					+ (System.currentTimeMillis() - time));
			OpenHelperManager.releaseHelper();
		}
		return ret;
	}

	public List findDistinctQaris() {

		long time = System.currentTimeMillis();
		List ret;
		OrmLiteSqliteOpenHelper dbHelper = getHelper();
		Dao<Audio, Integer> audioDao = null;
		try {
			ConnectionSource connectionSource = dbHelper.getConnectionSource();
			audioDao = DaoManager.createDao(connectionSource, Audio.class);
			QueryBuilder<Audio, Integer> queryBuilder = audioDao
					.queryBuilder();
			// DISTINCT applies to the qari id, name and type together, so a qari with audio of
			// types 0 and 1 yields two spinner items with the same id and different labels.
			queryBuilder.selectColumns("AUD_QARI_ID", "AUD_QARI_NAME",
					"AUD_TYPE");
			queryBuilder.distinct();

			List<Audio> result = queryBuilder.query();

			ret = new ArrayList();
			for (Audio audio : result) {
				SpinnerItem si = new SpinnerItem();
				si.setId(Long.valueOf(audio.getQariId()));
				// A type with no entry in typeLabels puts the text "null" after the dash.
				si.setLabel(audio.getQariName() + " - "
						+ (String) typeLabels.get(audio.getType()));
				ret.add(si);
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			ret = new ArrayList();
		} finally {
			logger.info("findDistinctQaris query took "
					+ (System.currentTimeMillis() - time));
			OpenHelperManager.releaseHelper();
		}
		return ret;
	}

}
