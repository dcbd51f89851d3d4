/*
 * Handles sureh rows: mapping a Sureh to column values, looking one up by id, searching by title,
 * and deciding whether a sureh may be deleted. searchByTitle opens its own helper from
 * OpenHelperManager and releases it in finally. It builds a LIKE query whose patterns are bound as
 * SelectArg parameters.
 */
package net.melsafen.tohid.dal.dao;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.melsafen.db.OrmLiteCatalog;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.DatabaseHelper;
import net.melsafen.tohid.dal.model.Sureh;

public class SurehDao extends OrmLiteCatalog {

	/**
	 * isDeletable refuses the sureh whose id equals this value or SECOND_PROTECTED_ID.
	 */
	public static final Long FIRST_PROTECTED_ID = 1L;
	public static final Long SECOND_PROTECTED_ID = 9L;
	static Logger logger = LoggerFactory.getInstance().getLogger(
			"SurehCatalog");

	@Override
	protected OrmLiteSqliteOpenHelper getHelper() {
		return OpenHelperManager.getHelper(
				NedayeTohidApplication.nedayeTohidApplication,
				DatabaseHelper.class);
	}

	public ContentValues toContentValues(ConnectionSource ds, Sureh sureh) {
		ContentValues cv = new ContentValues();
		if (sureh.getId() != null)
			cv.put("SUR_ID", sureh.getId());
		cv.put("SUR_ORDER", sureh.getOrder());
		cv.put("SUR_TITLE", sureh.getTitle());
		cv.put("SUR_VERSES", sureh.getVerses());
		cv.put("SUR_START", sureh.getStart());
		cv.put("SUR_T_TITLE", sureh.getTTitle());
		cv.put("SUR_E_TITLE", sureh.getETitle());
		cv.put("SUR_TYPE", sureh.getType());
		cv.put("SUR_RUKUS", sureh.getRukus());
		return cv;
	}

    public List searchByTitle(String surehTitle) {
        Dao<Sureh, Integer> surehDao = null;
        OrmLiteSqliteOpenHelper dbHelper = OpenHelperManager
                .getHelper(NedayeTohidApplication.nedayeTohidApplication,
                        DatabaseHelper.class);
        List surehs = null;
        ConnectionSource connectionSource = dbHelper.getConnectionSource();

        try {
            surehDao = DaoManager.createDao(connectionSource, Sureh.class);
            if(surehTitle == null || surehTitle.length() == 0){
                // A null or empty title returns every sureh, ordered by SUR_ID ascending.
                surehs = surehDao.queryBuilder().orderBy("SUR_ID", true).query();
            } else {
                SelectArg searchLike1 = new SelectArg(), searchLike2 = new SelectArg();
                // The normalized term is wrapped as %term% for the first pattern. The second
                // pattern gets the same term after the two letters below are swapped, so for a
                // term containing neither letter both patterns are equal.
                surehTitle = DatabaseHelper.normalize(surehTitle);
                searchLike1.setValue("%" + surehTitle + "%");
                // also match titles written with the Arabic yeh and kaf
                surehTitle = surehTitle.replace('ی', 'ي');
                surehTitle = surehTitle.replace('ک', 'ك');
                searchLike2.setValue("%" + surehTitle + "%");
                QueryBuilder<Sureh, Integer> builder = surehDao.queryBuilder();
                // Titles matching either pattern are returned in ascending SUR_ID order; on
                // SQLException the error is logged and null is returned instead of a list.
                surehs = builder.orderBy("SUR_ID", true).where().like("SUR_TITLE", searchLike1).or().like("SUR_TITLE", searchLike2).query();
            }

        } catch (SQLException e) {
            logger.error("failed finding all surehs!", e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return surehs;
    }
	
	public Sureh findById(long id) {
		// Delegates to the inherited lookup by boxed id and casts the result to Sureh.
		return (Sureh) findById(Long.valueOf(id), Sureh.class);
	}

    public boolean isDeletable(Sureh sureh){
        // True unless the id matches one of the two protected ids; a sureh with a null id throws
        // NullPointerException.
        return !(sureh.getId().equals(FIRST_PROTECTED_ID) || sureh.getId().equals(SECOND_PROTECTED_ID));
    }

}
