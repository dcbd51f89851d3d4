/*
 * Base class for OrmLite lookups, where each subclass supplies the open helper. Each lookup
 * creates a DAO for the given class on the helper's connection source, runs one query, and
 * releases the helper in a finally block. Errors are logged and returned as null rather than
 * thrown, so callers must check for null.
 */
package net.melsafen.db;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.util.List;

public abstract class OrmLiteCatalog {

	@SuppressWarnings("rawtypes")
	protected Object findById(Long id, Class clazz) {
		OrmLiteSqliteOpenHelper helper = getHelper();
		// failures of the query or of releasing the helper are logged and give null
		try {
			try {
				Dao dao = DaoManager.createDao(helper.getConnectionSource(), clazz);
				return dao.queryForId(id);
			} finally {
				// If getHelper returns null, the getConnectionSource call throws before any
				// release, and the outer catch turns that into null.
				if (helper != null) {
					OpenHelperManager.releaseHelper();
				}
			}
		} catch (Exception e) {
			Log.e("OrmLiteCatalog", "unable to find", e);
			return null;
		}
	}

	protected abstract OrmLiteSqliteOpenHelper getHelper();

    /**
     * The example's runtime class selects the table, and a null example throws before the try, so
     * it is not caught here.
     */
    public List findByExample (Object example) {
        return findByExample(example, example.getClass());
    }

    @SuppressWarnings("rawtypes")
    protected List findByExample(Object example, Class clazz) {
		OrmLiteSqliteOpenHelper helper = getHelper();
		try {
			try {
				Dao dao = DaoManager.createDao(helper.getConnectionSource(), clazz);
				// Returns the rows whose columns equal the fields set on the example object.
				return dao.queryForMatchingArgs(example);
			} finally {
				if (helper != null) {
					OpenHelperManager.releaseHelper();
				}
			}
		} catch (Exception e) {
			Log.e("OrmLiteCatalog", "unable to findByExample", e);
			return null;
		}
	}
}
