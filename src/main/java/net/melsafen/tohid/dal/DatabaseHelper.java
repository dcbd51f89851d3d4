/*
 * Builds the app's SQLite database when it is first created. It runs table definitions from sql
 * assets, then fills the tables from binary raw resources. onCreate creates six tables and imports
 * surehs, verses, meta entries, tafsir, two translation parts and six audio parts, in that fixed
 * order. Each importer reads a DataInputStream header, inserts rows through an InsertHelper and
 * broadcasts progress. A failure anywhere aborts the remaining steps, deletes the database file,
 * clears the installed flag and broadcasts an error.
 */
package net.melsafen.tohid.dal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.cipher.JFixCipher;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.dao.AudioFileDao;
import net.melsafen.tohid.dal.dao.SimilarVerseDao;
import net.melsafen.tohid.dal.dao.SurehDao;
import net.melsafen.tohid.dal.dao.TafsirDao;
import net.melsafen.tohid.dal.dao.TranslationDao;
import net.melsafen.tohid.dal.dao.VerseDao;
import net.melsafen.tohid.dal.model.Audio;
import net.melsafen.tohid.dal.model.MtaQuran;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dal.model.Tafsir;
import net.melsafen.tohid.dal.model.Translation;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.util.NumberFormatter;

/**
 * Extends the OrmLite open helper so that onCreate receives both the raw SQLiteDatabase, used for
 * execSQL and InsertHelper, and a ConnectionSource, which the DAOs take when turning model objects
 * into ContentValues.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	static Logger log = LoggerFactory.getInstance().getLogger("DatabaseHelper");

	static List items = new ArrayList();

	/**
	 * Each key is replaced by its value in normalize. No value is also a key, so the result does
	 * not depend on the HashMap's iteration order; for example U+0623 becomes U+0627 and is not
	 * changed again.
	 */
	public static Map<Character, Character> normalizationMap = new HashMap<Character, Character>();
	static {
		normalizationMap.put('\u0622', '\u0627');
		normalizationMap.put('\u0623', '\u0627');
		normalizationMap.put('\u0625', '\u0627');
		normalizationMap.put('\u0624', '\u0648');
		normalizationMap.put('\u0643', '\u06A9');
	}

	/**
	 * 
	 * @param s
	 *            original text
	 * @return normalized text as map above regulation
	 */
	public static String normalize(String s) {
		// The first pass drops every char whose code is in 1611–1631 (U+064B–U+065F), in 1750–1775
		// (U+06D6–U+06EF) or equal to 1648 (U+0670), and keeps all other chars in order. A null s
		// throws NullPointerException at toCharArray, and an empty s returns an empty string.
		StringBuffer out = new StringBuffer();
		for (char c : s.toCharArray()) {
			if ((c < 1611 || c > 1631) && (c < 1750 || c > 1775) && (c != 1648)) {
				out.append(c);
			}
		}
		s = out.toString();
		// The second pass maps characters, so for example U+0643 U+0622 becomes U+06A9 U+0627. The
		// containsKey check always holds because the keys come from the map itself.
		for (Character key : normalizationMap.keySet()) {
			s = normalizationMap.containsKey(key) ? s.replace(key.charValue(), normalizationMap.get(key)) : s;
		}
		return s;
	}

	/**
	 * Starts true and is set false only on onCreate's failure path, so a helper whose onCreate
	 * never ran, for example one opening an existing database, still reports true from
	 * isInstalled.
	 */
	boolean installed = true;

	/**
	 * Name of the database file.
	 */
	private static final String DATABASE_NAME = "nedaye_tohid.db";

	/**
	 * Any time you make changes to your database objects, you may have to increase the database version.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Reads the tafsir resource: an ignored version int, a count int, then records of sureh short,
	 * verse short, position int and size int. Sureh and verse are zero-based in the stream and get
	 * 1 added, so the shorts 0,0 become sureh 1, verse 1.
	 */
	private void importTafsir(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing tafsir data...");

			// Turns off foreign-key enforcement and SQLiteDatabase's own locking on this
			// connection before the bulk inserts. Every importer repeats these two calls, so they
			// hold whichever importer runs first.
			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(R.raw.tafsirs);
			DataInputStream dis = new DataInputStream(is);
			dis.readInt(); // version number
			int recordCount = dis.readInt();
			log.info("count of tafsir surehs is " + recordCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_TAFSIR");
			TafsirDao dao = new TafsirDao();

			long index = 0;

			// Progress is sent once every increment records. A recordCount of 6236 gives 62. A
			// count under 100 gives 0, which is forced to 1 so that the modulo below never divides
			// by zero.
			long increment = recordCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_tafsir_data), 0);

			try {
				for (; ; index++) {
					Tafsir tafsir = new Tafsir();
					tafsir.setSurehNumber(dis.readShort() + 1);
					tafsir.setVerseNumber(dis.readShort() + 1);
					tafsir.setPosition(dis.readInt());
					tafsir.setSize(dis.readInt());

					insertHelper.prepareForInsert();
					// InsertHelper.insert returns -1 when the row is rejected. Throwing here
					// aborts this import and, through onCreate, the whole install.
					if (insertHelper.insert(dao.toContentValues(connectionSource, tafsir)) == -1) {
						throw new Exception("Result from insert into table is -1, data is " + tafsir.getVerseNumber() + ", index count was " + index + "/" + recordCount);
					}
					if (index % increment == 0) {
						// Percent is taken against the fixed 6236, not recordCount. For example,
						// index 3118 gives 50.
						sendProgress(context.getString(R.string.importing_tafsir_data), (int) ((index * 100) / 6236));
					}
				}
			} catch (Exception e) {
				// This loop has no count bound and reads until end of stream. EOF is accepted only
				// after exactly 6236 records. EOF at any other count, or any other exception, is
				// rethrown and fails the whole install. recordCount from the header only sets the
				// progress step.
				if (e instanceof EOFException && index == 6236) { // it is predicted
					log.info("predicted eofexception at the end of tafsir import! count imported was " + index);
				} else
					throw e; // rethrow exception
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}
	}

	/**
	 * The header differs from the other resources. After version and count come the reciter id,
	 * the reciter name as modified UTF-8 and an audio type, and all three are copied onto every
	 * row. As in importTafsir, records are read until EOF. EOF is accepted only after exactly 6350
	 * records, and the percent is figured against 6350; index 3175 gives 50. part only labels the
	 * progress message, as "1/6".
	 */
	private void importAudio(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int resource, String part) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing audios quran...");

			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(resource);
			DataInputStream dis = new DataInputStream(is);
			dis.readInt(); // version
			int recordCount = dis.readInt();
			int qariId = dis.readInt();
			String qari = dis.readUTF();
			int audioType = dis.readInt();

			log.info("count of audio files is " + recordCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_AUDIO");
			AudioFileDao dao = new AudioFileDao();

			long index = 0;

			long increment = recordCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_audio_data) + "(" + part + ")", 0);

			try {
				for (; ; index++) {
					Audio audio = new Audio();
					audio.setSurehNumber(dis.readShort() + 1);
					// Unlike the sureh number, the verse number gets no +1, so a stream value of 0
					// is stored as 0.
					audio.setVerseNumber((int) dis.readShort());
					audio.setPosition(dis.readInt());
					audio.setSize(dis.readInt());
					audio.setQariName(qari);
					audio.setQariId(qariId);
					audio.setType(audioType);

					insertHelper.prepareForInsert();
					if (insertHelper.insert(dao.toContentValues(connectionSource, audio)) == -1) {
						throw new Exception("Result from insert into table is -1, data is " + audio.getVerseNumber() + ", index count was " + index + "/" + recordCount);
					}
					if (index % increment == 0) {
						sendProgress(context.getString(R.string.importing_audio_data) + "(" + part + ")", (int) ((index * 100) / 6350));
					}
				}
			} catch (Exception e) {
				if (e instanceof EOFException && index == 6350) { // it is predicted
					log.info("predicted eofexception at the end of audio import! count imported was " + index);
				} else
					throw e; // rethrow exception
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}

	}

	/**
	 * @return true if the verse table exists and query returns at least one row. false otherwise.
	 */

	public static boolean hasVerseTable(Context context) {
		return tableExists(context, "TBL_VERSE");
	}

	/**
	 * Opens the database file by name through the Context, apart from this helper's connection,
	 * and queries all rows of table. The result is true only when the first moveToNext succeeds,
	 * so an empty table gives false. A missing table, a missing file, any other exception, or an
	 * exception while closing also gives false.
	 */
	public static boolean tableExists(Context context, String table) {
		boolean result = false;
		SQLiteDatabase database = null;
		Cursor query = null;
		try {
			database = context.openOrCreateDatabase(DATABASE_NAME, DATABASE_VERSION, null);
			query = database.query(table, null, null, null, null, null, null);

			result = query.moveToNext();

		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (database != null)
					database.close();
				if (query != null)
					query.close();
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Reads count records, each a sureh id int, a verse id int, then type and distinct strings.
	 * The Sureh and Verse objects are built with only their id set. Unlike the tafsir and audio
	 * loops, this loop stops at the header count, so an EOF before that count fails the install.
	 */
	private void importMeta(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing meta quran...");

			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(R.raw.meta);
			DataInputStream dis = new DataInputStream(is);
			dis.readInt();
			int recordCount = dis.readInt();
			log.info("count of meta quran is " + recordCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_MTA_QURAN");
			SimilarVerseDao dao = new SimilarVerseDao();

			long index = 0;

			long increment = recordCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_quran_data), 0);
			for (; index < recordCount; index++) {
				MtaQuran meta = new MtaQuran();
				Sureh sureh = new Sureh();

				sureh.setId((long) dis.readInt());
				meta.setSureh(sureh);
				Verse verse = new Verse();
				verse.setId((long) dis.readInt());
				meta.setVerse(verse);
				meta.setType(dis.readUTF());
				meta.setDistinct(dis.readUTF());

				insertHelper.prepareForInsert();
				if (insertHelper.insert(dao.toContentValues(connectionSource, meta)) == -1) {
					throw new Exception("Result from insert into table is -1, data is " + meta.getSureh().getTitle() + ", index count was " + index + "/"
							+ recordCount);
				}

				if (index % increment == 0) {
					// The +1 makes the first report after the initial 0 read 1. For example,
					// recordCount 500 gives increment 5, and index 250 reports 51. A recordCount
					// of 0 skips the loop, so this division is never reached.
					sendProgress(context.getString(R.string.importing_quran_data), (int) ((index * 100) / recordCount) + 1);
				}
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}
	}

	/**
	 * The stream holds version, count, translator id and translator name, then count records of an
	 * index int and a content string. The translator fields are read once and set on every row.
	 * source is the raw resource id, and part only labels the progress message.
	 */
	private void importTranslation(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int source, String part) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing translation...");

			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(source);
			DataInputStream dis = new DataInputStream(is);
			dis.readInt(); // version number
			int recordCount = dis.readInt();
			log.info("count of translation is " + recordCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_TRANSLATION");
			TranslationDao dao = new TranslationDao();
			long index = 0;

			long increment = recordCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_translation_data) + "(" + part + ")", 0);
			int translatorId = dis.readInt();
			String translatorName = dis.readUTF();
			for (; index < recordCount; index++) {

				Translation translation = new Translation();
				translation.setIndex(dis.readInt());
				translation.setTranslatorId(translatorId);
				translation.setTranslatorName(translatorName);
				translation.setContent(dis.readUTF());

				insertHelper.prepareForInsert();
				if (insertHelper.insert(dao.toContentValues(connectionSource, translation)) == -1) {
					throw new Exception("Result from insert into table is -1!");
				}

				if (index % increment == 0) {
					sendProgress(context.getString(R.string.importing_translation_data) + "(" + part + ")",
								 (int) ((index * 100) / recordCount) + 1);
				}
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}
	}

	/**
	 * Reads assets/sql/<table>.sql fully in 1024-byte chunks and decodes it with the platform
	 * default charset. The stream is closed even if a read fails, and onCreate passes the whole
	 * text to a single execSQL call.
	 */
	private String readSqlAsset(String table) throws IOException {
		InputStream is = NedayeTohidApplication.nedayeTohidApplication.getAssets().open("sql/" + table + ".sql");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len;
		try {
			while (-1 != (len = is.read(buffer)))
				baos.write(buffer, 0, len);
		} finally {
			is.close();
		}
		return new String(baos.toByteArray());
	}

	/**
	 * Each record is a long id, four ints (order, rukus, start, verses) and four modified UTF-8
	 * strings (type, title, TTitle, ETitle). A DataInputStream has no field markers, so the reads
	 * must follow this exact order; one misplaced read shifts every later value.
	 */
	private void importSurehs(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing sureh's...");

			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(R.raw.sura);
			DataInputStream dis = new DataInputStream(is);
			dis.readInt(); // version
			int surehCount = dis.readInt();
			log.info("count of sureh is " + surehCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_SUREH");
			SurehDao dao = new SurehDao();

			long index = 0;

			long increment = surehCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_quran_data), 0);
			for (; index < surehCount; index++) {
				Sureh sureh = new Sureh();

				sureh.setId(dis.readLong());
				sureh.setOrder(dis.readInt());
				sureh.setRukus(dis.readInt());
				sureh.setStart(dis.readInt());
				sureh.setVerses(dis.readInt());
				sureh.setType(dis.readUTF());
				sureh.setTitle(dis.readUTF());
				sureh.setTTitle(dis.readUTF());
				sureh.setETitle(dis.readUTF());

				insertHelper.prepareForInsert();
				if (insertHelper.insert(dao.toContentValues(connectionSource, sureh)) == -1)
					throw new Exception("Result from insert into table is -1!");

				if (index % increment == 0) {
					sendProgress(context.getString(R.string.importing_quran_data), (int) ((index * 100) / surehCount) + 1);
				}
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}
	}

	/**
	 * Each record is a sureh id int, an index int, an order short, then a length short and that
	 * many encrypted bytes. The bytes are decrypted by JFixCipher and decoded with the default
	 * charset into content. contentNet holds the normalize form of that same text.
	 */
	private void importVerses(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
		InputStream is = null;
		try {
			log.debug("importing verses...");

			sqLiteDatabase.execSQL("PRAGMA foreign_keys = OFF;");
			sqLiteDatabase.setLockingEnabled(false);

			is = NedayeTohidApplication.nedayeTohidApplication.getResources().openRawResource(R.raw.verse_simple);

			DataInputStream dis = new DataInputStream(is);

			dis.readInt();
			int verseCount = dis.readInt();
			log.info("count of verses is " + verseCount);

			InsertHelper insertHelper = new InsertHelper(sqLiteDatabase, "TBL_VERSE");
			VerseDao dao = new VerseDao();

			long increment = verseCount / 100;
			if (increment == 0)
				increment = 1;

			Context context = NedayeTohidApplication.nedayeTohidApplication;
			sendProgress(context.getString(R.string.importing_quran_data), 0);

			for (int i = 0; i < verseCount; i++) {
				Verse verse = new Verse();

				Sureh sureh = new Sureh();

				sureh.setId((long) dis.readInt());
				verse.setSureh(sureh);
				verse.setIndex(dis.readInt());
				verse.setOrder((int) dis.readShort());

				// readShort is signed, so a stored length must be at most 32767. A larger value
				// reads as negative, and the array allocation then throws and fails the install.
				byte[] b = new byte[dis.readShort()];
				dis.readFully(b);

				verse.setContent(new String(JFixCipher.getInstance().decrypt(b)));

				verse.setContentNet(normalize(verse.getContent()));

				insertHelper.prepareForInsert();
				if (insertHelper.insert(dao.toContentValues(connectionSource, verse)) == -1) {
					// drop, notify and quit.
					throw new Exception("Result from insert into table is -1!");
				}

				if (i % increment == 0) {
					sendProgress(context.getString(R.string.importing_quran_data), (int) ((i * 100) / verseCount) + 1);
				}
			}

		} finally {
			// The raw stream is closed on every path, failed imports included.
			if (is != null)
				is.close();
		}

	}

	/**
	 * Broadcasts on the application context with the install action string. The message goes
	 * through NumberFormatter.format and gets "..." appended, and p goes into the PERCENT UPDATE
	 * extra. Each call sends one broadcast, so the increment steps in the importers keep each
	 * import to about a hundred.
	 */
	public void sendProgress(String s, int p) {
		Context context = NedayeTohidApplication.nedayeTohidApplication;
		Intent intent = new Intent("sega UPDATE INSTALL BR");
		intent.putExtra("UPDATE MSG", NumberFormatter.format(s) + "...");
		intent.putExtra("PERCENT UPDATE", p);
		context.sendBroadcast(intent);
	}

	public boolean isInstalled() {
		return installed;
	}

	/**
	 * Uses the same action as sendProgress, but sets the boolean error flag extra and sends the
	 * message without NumberFormatter and without a percent. A receiver tells the two kinds of
	 * broadcast apart by that flag.
	 */
	public void sendError(String s) {
		Context context = NedayeTohidApplication.nedayeTohidApplication;
		Intent intent = new Intent("sega UPDATE INSTALL BR");
		intent.putExtra("UPDATE MSG", s);
		intent.putExtra("PARAM_ERROR FLAG", true);
		context.sendBroadcast(intent);
	}

	/**
	 * All six tables are created before any data is imported. An exception from any create or
	 * import stops the remaining steps and is caught here, not rethrown, so the open helper sees
	 * onCreate return normally. The failure path deletes the database file, sets installed false,
	 * and broadcasts an error built from two string resources and the exception text, joined by CR
	 * LF.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		log.debug("creating database...");
		try {
			sqLiteDatabase.execSQL(readSqlAsset("TBL_SUREH"));
			sqLiteDatabase.execSQL(readSqlAsset("TBL_VERSE"));
			sqLiteDatabase.execSQL(readSqlAsset("TBL_MTA_QURAN"));
			sqLiteDatabase.execSQL(readSqlAsset("TBL_AUDIO"));
			sqLiteDatabase.execSQL(readSqlAsset("TBL_TRANSLATION"));
			sqLiteDatabase.execSQL(readSqlAsset("TBL_TAFSIR"));

			log.info("creating tables ok. importing data...");

			importSurehs(sqLiteDatabase, connectionSource);
			importVerses(sqLiteDatabase, connectionSource);
			importMeta(sqLiteDatabase, connectionSource);
			importTafsir(sqLiteDatabase, connectionSource);
			importTranslation(sqLiteDatabase, connectionSource, R.raw.translation_1, "1/2");
			importTranslation(sqLiteDatabase, connectionSource, R.raw.translation_2, "2/2");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_1, "1/6");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_2, "2/6");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_3, "3/6");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_4, "4/6");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_5, "5/6");
			importAudio(sqLiteDatabase, connectionSource, R.raw.audios_6, "6/6");
			log.info("done importing.");

		} catch (Exception e) {
			installed = false;
			NedayeTohidApplication.nedayeTohidApplication.deleteDatabase(DATABASE_NAME);

			log.error("failed to create tables or import data!", e);

			String errorMessage = NedayeTohidApplication.nedayeTohidApplication.getString(R.string.error_installing_database) + "\r\n" +
					NedayeTohidApplication.nedayeTohidApplication.getString(R.string.make_sure_you_have_space_on_card);

			sendError(errorMessage + "\r\n" + e.toString());

		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust the various data to match the new version number.
	 * 
	 * @param connectionSource
	 *            We are using the ConnectionSource which doesn't have to be the Android SQLite database other users is, you could adjust this connection source to your own
	 *            database type.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, com.j256.ormlite.support.ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}
}
