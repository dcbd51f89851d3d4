/*
 * Gives the UI static access to Quran lookups through one shared instance of each DAO, held in
 * static fields. It adds a few rules on top of the DAOs. A lazily created singleton is reused, and
 * a first verse is prefixed to suras that SurehDao reports as deletable. Translation lists must
 * line up one-to-one with the verses. Translations are fetched by an index range taken from the
 * sureh's verses, and tafsir HTML is read from a data file at offsets stored in the database.
 */
package net.melsafen.tohid.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.dal.dao.AudioFileDao;
import net.melsafen.tohid.dal.dao.SimilarVerseDao;
import net.melsafen.tohid.dal.dao.SurehDao;
import net.melsafen.tohid.dal.dao.TafsirDao;
import net.melsafen.tohid.dal.dao.TranslationDao;
import net.melsafen.tohid.dal.dao.VerseDao;
import net.melsafen.tohid.dal.model.Audio;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dal.model.Tafsir;
import net.melsafen.tohid.dal.model.Translation;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.dialog.DataFileRepository;
import net.melsafen.ui.SpinnerItem;

public class QuranService {

    static Logger log = LoggerFactory.getInstance().getLogger(
	    "QService");

    static QuranService instance;

    /**
     * Each entry carries a trailing space, which stripTashkeel trims off before it uses the mark.
     */
    static String[] tashkeelMarks = new String[] { "ۛ ", "ۖ ", "ۚ ",
	    "ۙ ", "ۗ ", "ۘ " };

    static VerseDao verseDao = new VerseDao();
    static SimilarVerseDao mtaQuranDao = new SimilarVerseDao();
    static SurehDao surehDao = new SurehDao();
    static AudioFileDao audioDao = new AudioFileDao();
    static TranslationDao translationDao = new TranslationDao();

    public static List<Verse> searchVerses(Sureh sureh, String term) {
	// The term is trimmed first, so a null term throws NullPointerException.
	return verseDao.searchVerses(sureh, term.trim(), -1L);
    }

    public static QuranService getInstance() {
	// The instance is created on the first call and reused afterwards. All of its state is static
	// anyway.
	if (instance == null)
	    instance = new QuranService();
	return instance;
    }

    public List<Integer> findAudios(long qariId) {
	// The long id is narrowed to int to match the DAO.
	return audioDao.findDistinctSurehNumbersForQari((int) qariId);
    }

    public List<Audio> findAudio(int surehNo, int qariId) {
	Audio example = new Audio();
	example.setSurehNumber(surehNo);
	example.setQariId(qariId);
	return audioDao.findByExample(example);
    }

    public List<Sureh> findSurehsByName(String name) {
	return surehDao.searchByTitle(name);
    }

    public List<Verse> findVerses(Sureh s) {
	long start = System.currentTimeMillis();
	List<Verse> verses = verseDao.findVersesBySureh(s);
	if (surehDao.isDeletable(s))
	    verses.add(0, verseDao.findFirstVerse());
	log.info("findVerses took " + (System.currentTimeMillis() - start));
	return verses;
    }

    /**
     * Works out the index range from findVerses. For a deletable sureh it skips the prepended
     * first verse, then adds that verse's translation back at position 0. For example, verses with
     * indexes 8..13 plus a prefix make 7 items, the range 8..13 yields 6 translations, and the
     * prefix brings that to 7. If the sureh has no verses, get(0) throws.
     */
    public List<Translation> findTranslations(Sureh s, long translatorId) {
	long start = System.currentTimeMillis();
	List<Verse> verses = findVerses(s);
	Integer firstIndex = verses.get(0).getIndex();
	if (surehDao.isDeletable(s))
	    firstIndex = verses.get(1).getIndex();
	List<Translation> translations = translationDao
		.findByTranslatorAndIndexRange(firstIndex,
			verses.get(verses.size() - 1).getIndex(), translatorId);
	log.info("findTranslations for sureh took "
		+ (System.currentTimeMillis() - start));
	if (surehDao.isDeletable(s))
	    translations.add(0,
		    findTranslation(verseDao.findFirstVerse(), translatorId));
	// If any verse lacks a translation the counts differ, and the result is an empty list rather
	// than a misaligned one.
	if (verses.size() != translations.size())
	    return new ArrayList<Translation>();
	else
	    return translations;
    }

    public Sureh findSurehById(long id) {
	return surehDao.findById(id);
    }

    public Translation findTranslation(Verse verse, long translatorId) {
	Translation translation = new Translation();
	translation.setTranslatorId((int) translatorId);
	translation.setIndex(verse.getIndex());
	// Takes the first match. This throws IndexOutOfBoundsException when the translator has no row
	// for that verse index.
	return (Translation) translationDao.findByExample(translation).get(0);
    }

    public int countVerses(Sureh sureh) {
	return new VerseDao().countVerses(sureh);
    }

    /**
     * verseNo goes in as the verse argument of findBySurehAndVerse. The HTML is then read
     * from the data file at the row's position and size.
     */
    public String getTafsir(long surehNo, int verseNo) throws IOException {
	TafsirDao dao = new TafsirDao();
	// If no row matches, tafsir is null and the next line throws NullPointerException.
	Tafsir tafsir = dao.findBySurehAndVerse((int) surehNo, verseNo);
	return DataFileRepository.readContentHtml(tafsir.getPosition(),
		tafsir.getSize());
    }

    public String stripTashkeel(String s) {
	// replaceAll reads the trimmed mark as a regular expression. Only the mark itself is removed,
	// so spaces around it stay.
	for (String tk : tashkeelMarks)
	    s = s.replaceAll(tk.trim(), "");
	return s;
    }

    public List<SpinnerItem> findAllAudios() {
	return audioDao.findDistinctQaris();
    }

    public Sureh findSurehByNumber(int surehNo) {
	return surehDao.findById(surehNo);
    }

    public boolean isSpecialSurehOne(Sureh sureh) {
	// Both checks compare the id with a SurehDao constant. getId returns a Long, so the comparison
	// depends on the constant's type.
	return sureh.getId() == SurehDao.SECOND_PROTECTED_ID;
    }

    public boolean isSpecialSurehTwo(Sureh sureh) {
	return sureh.getId() == SurehDao.FIRST_PROTECTED_ID;
    }

    public SpinnerItem[] getAudioArray() {
	// Goes through the singleton, which uses the same static DAO. The zero-length array lets
	// toArray size the result.
	return getInstance().findAllAudios().toArray(new SpinnerItem[0]);
    }

    public List<SpinnerItem> findAllTranslations() {
	return translationDao.findDistinctTranslators();
    }
}
