package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Tafsir;

public class TafsirDao extends OrmLiteCatalog {

	static Logger logger = LoggerFactory.getInstance().getLogger(
			"AudioCatalog");

	public ContentValues toContentValues(ConnectionSource ds, Tafsir afm) {
		ContentValues cv = new ContentValues();

		// An id that is null or -1 is left out so that the database assigns one.
		if (afm.getId() != null && afm.getId() != -1)
			cv.put("TAF_ID", afm.getId());
		cv.put("TAF_POSITION", afm.getPosition());
		cv.put("TAF_SIZE", afm.getSize());
		cv.put("TAF_SUREH_NUM", afm.getSurehNumber());
		cv.put("TAF_VERSE_NUM", afm.getVerseNumber());
		return cv;
	}

	@Override
	protected OrmLiteSqliteOpenHelper getHelper() {
		return OpenHelperManager.getHelper(
				NedayeTohidApplication.nedayeTohidApplication,
				DatabaseHelper.class);
	}

	/**
	 * The example sets only the sureh and verse numbers. Returns null when there is no match or
	 * more than one.
	 */
	public Tafsir findBySurehAndPosition(int surehNum, int verseNumber) {
		Tafsir afm = new Tafsir();
		afm.setSurehNumber(surehNum);
		afm.setVerseNumber(verseNumber);
		List tafsirs = findByExample(afm);
		return tafsirs == null || tafsirs.size() != 1 ? null : (Tafsir) tafsirs
				.get(0);
	}
}
