/*
 * Maps Tafsir records to column values and finds the tafsir for one sureh and verse through the
 * inherited query-by-example lookup.
 */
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

	public ContentValues toContentValues(ConnectionSource ds, Tafsir tafsir) {
		ContentValues cv = new ContentValues();

		// An id of -1 is treated like a missing id, and TAF_ID is not written.
		if (tafsir.getId() != null && tafsir.getId() != -1)
			cv.put("TAF_ID", tafsir.getId());
		cv.put("TAF_POSITION", tafsir.getPosition());
		cv.put("TAF_SIZE", tafsir.getSize());
		cv.put("TAF_SUREH_NUM", tafsir.getSurehNumber());
		cv.put("TAF_VERSE_NUM", tafsir.getVerseNumber());
		return cv;
	}

	@Override
	protected OrmLiteSqliteOpenHelper getHelper() {
		return OpenHelperManager.getHelper(
				NedayeTohidApplication.nedayeTohidApplication,
				DatabaseHelper.class);
	}

	public Tafsir findBySurehAndVerse(int surehNum, int verseNumber) {
		// The example carries only the sureh and verse numbers to match on.
		Tafsir example = new Tafsir();
		example.setSurehNumber(surehNum);
		example.setVerseNumber(verseNumber);
		List tafsirs = findByExample(example);
		// A null list or any count other than exactly one, such as zero matches or two duplicates,
		// gives null.
		return tafsirs == null || tafsirs.size() != 1 ? null : (Tafsir) tafsirs
				.get(0);
	}
}
