/*
 * Lays out a sureh's verses, its translation or both as positioned word runs, and draws them onto
 * a canvas scrolled by a vertical offset. layout fetches text through QuranService according to
 * the DisplayMode and appends a {n} marker after each verse. It hands each block to layoutText,
 * which wraps words into right-to-left lines, stacks blocks through the shared height field, and
 * records verse start heights and 150-pixel line bands. draw uses those bands to start near the
 * visible area and paints each run, showing markers as a scaled end-of-verse bitmap with the
 * number over it. cancel can stop a running layout, which then reports onCancel to the
 * ProgressListener.
 */
package net.melsafen.tohid.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dal.model.Translation;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.tohid.arabic.ArabicShaper;
import net.melsafen.tohid.text.layout.LayoutBlock;
import net.melsafen.tohid.text.model.RichTextRun;
import net.melsafen.tohid.text.model.ShortRect;
import net.melsafen.util.NumberFormatter;

public class VerseRenderer extends LayoutBlock {

	/**
	 * Smallest top offset used when the opening line carries a {1} marker; layout only raises
	 * offset to this value and never lowers it.
	 */
	public static int minPosition = 30;

	private DisplayMode mode = DisplayMode.QURAN_ONLY;

	/**
	 * Passed to QuranService.findTranslations and stays -1 until setMode supplies a value.
	 */
	private long translationId = -1;

	Logger log = LoggerFactory.getInstance().getLogger("QuranElement");

	/**
	 * Index into words where draw starts; it is recomputed from lineIndexes on each call.
	 */
	private Integer currentIndex = 0;

	/**
	 * Matches one verse marker such as {12}; being non-greedy, two markers on one line match
	 * separately.
	 */
	Pattern verseMarkerPattern = Pattern.compile("\\{.+?\\}");

	/**
	 * Maps a verse number to the y where that verse begins: verse 1 sits at 0, and verse n+1 gets
	 * the y of the line holding marker {n}. Access is synchronized on the map itself.
	 */
	public Map verseOffsets = new HashMap();

	/**
	 * Maps a 150-pixel band of y (y / 150) to the index in words of the first run laid out in that
	 * band.
	 */
	public Map lineIndexes = new HashMap();

	/**
	 * Every laid-out RichTextRun in layout order, line by line from top to bottom; draw relies on
	 * this order to stop at the first run below the clip.
	 */
	public Vector words = new Vector();

	/**
	 * Set by cancel and cleared by reset; layoutText checks it after each word and before each
	 * line, and throws to abort.
	 */
	private boolean cancelled = false;

	private String currentText = null;

	Sureh sureh;

	private float viewWidth;

	public ProgressListener listener;

	/**
	 * Sign drawn behind each verse number; its aspect ratio also sets the width of every marker.
	 */
	private Bitmap endOfVerseBitmap;

	public VerseRenderer(Sureh sureh, ProgressListener listener,
			float viewWidth) {
		this.sureh = sureh;
		this.viewWidth = viewWidth;
		this.listener = listener;

		// Reads the static application instance, which must already be set, and loads the sign
		// bitmap once per renderer.
		endOfVerseBitmap = BitmapFactory.decodeResource(NedayeTohidApplication.nedayeTohidApplication
				.getResources(), R.drawable.bg_end_of_verse);
	}

	/**
	 * Measures text as it will be drawn: markers are removed and, when doEncode is set, the rest
	 * is shaped with ArabicShaper first. With includeLastWhite false, each marker adds one sign
	 * width sized from the primary line spacing; with true, markers add nothing. Sign widths add
	 * up in an int, so each one's fraction is dropped.
	 */
	private float measureWidth(Paint paint, String text, boolean includeLastWhite) {

		int textWidth = 0;

		if (!includeLastWhite) {
			// verse markers are drawn as end-of-verse signs, so count their width
			Matcher m = verseMarkerPattern.matcher(text);
			// The line height is computed only once, and only if a marker is found.
			float lineHeight = 0;
			while (m.find()) {
				if (lineHeight == 0) {
					lineHeight = paint.getFontSpacing()
							* FontSettings.getLineSpacing(1);
				}
				textWidth += getEndOfVerseSize(lineHeight)[0];
			}
		}

		if (NedayeTohidApplication.doEncode) {
			text = ArabicShaper.shape(text.replaceAll("\\{.+?\\}", ""));
		} else {
			text = text.replaceAll("\\{.+?\\}", "");
		}
		return textWidth + paint.measureText(text);
	}

	/**
	 * Records where the verse after each marker in the line begins and returns the last marker's
	 * number, or -1 if there is none. In a 7-verse sureh, a line at y 420 holding {3} stores 4 →
	 * 420, while {7} stores nothing.
	 */
	private int registerVerseMarks(String line, float y) {
		synchronized (verseOffsets) {
			// Seeds verse 1 at the top the first time after reset.
			if (verseOffsets.size() == 0) {
				verseOffsets.put(1, 0f);
			}
			int verseMark = -1;
			Matcher m = verseMarkerPattern.matcher(line);
			while (m.find()) {
				// Takes the text between the braces; a non-numeric marker makes parseInt throw,
				// and layout's catch turns that into onCancel.
				verseMark = Integer.parseInt(line.substring(m.start() + 1,
						m.end() - 1));
				if (verseMark < sureh.getVerses()) {
					verseOffsets.put(verseMark + 1, Math.max(0, y));
				}
			}
			return verseMark;
		}
	}

	/**
	 * Builds an anti-aliased paint sized to the style size times the application font scale; for
	 * example, 20 at scale 1.5 gives 30.
	 */
	private Paint createPaint(int color, Typeface typeface, float size) {
		Paint paint = new Paint();

		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);

		paint.setColor(color);

		paint.setTextSize(NedayeTohidApplication.nedayeTohidApplication.getFontScale()
				* size);
		return paint;
	}

	/**
	 * Returns a copy of paint, leaving the original untouched, shrunk in 15% steps until both the
	 * measured width and the bounds height of text fit within three fifths of maxWidth. The limit
	 * uses int arithmetic, so maxWidth 42 gives 25.
	 */
	private Paint fitTextSize(String text, Paint paint, int maxWidth) {
		Paint newPaint = new Paint(paint);

		float size = maxWidth * 3 / 5;

		while (measureWidth(newPaint, text, true) > size) {
			newPaint.setTextSize(newPaint.getTextSize() * 0.85f);
		}
		Rect bounds = new Rect();
		newPaint.getTextBounds(text, 0, text.length(), bounds);
		int height = bounds.height();
		while (height > size) {
			newPaint.setTextSize(newPaint.getTextSize() * 0.85f);
			newPaint.getTextBounds(text, 0, text.length(), bounds);
			height = bounds.height();
		}

		return newPaint;
	}

	/**
	 * Wraps text into lines no wider than w percent of the cell width, then places words right to
	 * left starting at y. It appends the runs to words and leaves height just below the last line.
	 * printMark centres each line instead of justifying it. A cancel or a bad marker raises an
	 * exception.
	 */
	private void layoutText(String text, float top, boolean printMark,
			float y, ProgressListener progresser, TextStyle style) throws Exception {
		if (text == null)
			return;

		long start = System.currentTimeMillis();

		Paint paint = createPaint(style.color, style.typeface, style.fontSize);

		// Resets the inherited offset to top; the caller computed the y argument before this runs.
		offset = top;
		List lines = new ArrayList();
		String[] words = text.split(" ");
		// cell_width must already be set; a missing attribute fails when unboxed below.
		Float cellWidth = (Float) getAttribute("cell_width", null);

		// w is a percentage of the cell and defaults to all of it; a cell of 400 with w 90 gives a
		// column 360 wide.
		float width = (Float) getAttribute("w", 100f) * cellWidth / 100;

		float lineHeight = style.lineSpacing * paint.getFontSpacing();
		StringBuffer line = new StringBuffer();
		float currentWidth = 0;
		float spaceWidth = measureWidth(paint, " ", true);

		int counter = 0;
		int progress = 0;
		for (String word : words) {

			if (word == null || word.trim().length() == 0)
				continue;

			if (progresser != null && !cancelled) {
				// The word-count percentage is reported only when it rises, and never below 2.
				int p = (counter * 100) / (words.length);
				if (p > progress) {
					progress = p;
					progresser.onProgress(Math.max(2, progress), 0, 0, 0);
				}
			}
			counter++;

			boolean marker = false;
			float textWidth = 0;
			// Markers are measured with their sign width, so wrapping leaves room for the sign.
			if (isVerseMarker(word)) {
				textWidth = measureWidth(paint, word, false);
				marker = true;
			} else {
				textWidth = measureWidth(paint, word, true);
			}
			float nextWidth = 0;
			// Greedy wrap: a word that would reach or pass the column width starts a new line.
			if (currentWidth + textWidth >= width) { // new line
				lines.add(line.toString().trim());
				line = new StringBuffer();
				line.append(word).append(" ");
				nextWidth = textWidth + spaceWidth;
			} else {
				line.append(word).append(" ");
				nextWidth = textWidth + spaceWidth + currentWidth;
			}
			// In MIXED mode a marker fills its line, so any later word wraps.
			currentWidth = (marker && mode == DisplayMode.MIXED) ? width
					: nextWidth;

			if (cancelled) {
				throw new Exception("cancelled quranelement.");
			}
		}
		// Flushes the last line, which may be short.
		lines.add(line.toString().trim());

		float sign[] = getEndOfVerseSize(lineHeight);

		for (int i = 0; i < lines.size(); i++) {
			if (cancelled) {
				throw new Exception("cancelled quranelement.");
			}
			// Index of this line's first run, stored in lineIndexes.
			int startIndex = this.words.size();
			String s = (String) lines.get(i);
			String[] ws = s.split(" ");
			// Right edge of the centred column; words are placed leftward from here. With cell 400
			// and width 360 it is 380.
			float xpos = (cellWidth - width) / 2 + width;
			if (printMark) {
				// if it is verse, center it within the side margins
				xpos = (cellWidth - width) / 2 + (width + measureWidth(paint, s, false)) / 2;
			}
			float space = 0;
			if (ws.length > 1 && !printMark) {
				space = (width - measureWidth(paint, s, false))
						/ (ws.length - 1);
			}
			for (int j = 0; j < ws.length; j++) {
				RichTextRun word = createWord(ws[j]);
				// A marker run takes the sign width as its advance, its digits from normalizeText
				// and a paint shrunk by fitTextSize to sit inside the sign. Its bounds are kept
				// for vertical centring in draw.
				if (isVerseMarker(word.text)) {
					int signWidth = (int) sign[0];
					word.markText = normalizeText(word.text);
					word.paint = fitTextSize(word.markText, paint, signWidth);
					word.advance = Math.round(signWidth);
					word.verseMark = true;
					word.bounds = new Rect();
					word.paint.getTextBounds(word.markText, 0,
							word.markText.length(), word.bounds);
					word.paint.setFlags(Paint.FILTER_BITMAP_FLAG
							| Paint.ANTI_ALIAS_FLAG);

				} else {
					word.paint = paint;
					word.advance = Math.round(measureWidth(
							word.paint, word.text, true));
				}
				// textWidth keeps the bare width before gaps are added to advance.
				word.textWidth = word.advance;
				word.style = style;
				word.lineHeight = style.lineSpacing * paint.getFontSpacing();
				// Lines other than the last get the justified gap, except in MIXED mode when the
				// line holds a marker; every other line gets only a plain space.
				if (ws.length > 1 && i != lines.size() - 1
						&& (mode != DisplayMode.MIXED || (!s.contains("{") && !s
								.contains("}")))) {
					word.advance += spaceWidth + space;
				} else if (ws.length > 1 && i == lines.size() - 1
						|| (mode == DisplayMode.MIXED && s.contains("{") && s
								.contains("}"))) {
					word.advance += spaceWidth;
				} else {
					word.advance += spaceWidth;
				}
				// x is the run's left edge, placed so its right edge meets xpos.
				word.x = xpos - word.textWidth;
				word.y = y;
				this.words.addElement(word);
				xpos -= word.advance;
			}
			// Registration happens per line, so a verse starts at the y of the line that holds the
			// previous marker.
			int verseMark = registerVerseMarks(s, y);
			// Only the first line falling into a 150-pixel band is kept; y 320 goes to band 2.
			if (lineIndexes.get((int) (y / 150f)) == null) {
				lineIndexes.put((int) (y / 150f), startIndex);
			}

			y += lineHeight;
			height = y;
			// Per-line progress is sent only for lines that contain a marker.
			if (progresser != null && verseMark != -1 && !cancelled) {
				progresser.onProgress((i * 100) / (lines.size()), y,
						this.words.size(), verseMark);
			}
		}
		height = y;
		log.info("formatting took " + (System.currentTimeMillis() - start));
	}

	/**
	 * Drops a marker's braces and formats its digits with NumberFormatter.
	 */
	private String normalizeText(String string) {
		string = string.replaceAll("\\{", "");
		string = string.replaceAll("\\}", "");
		string = NumberFormatter.format(string);
		return string;
	}

	/**
	 * Clears all layout results before a new layout; verseOffsets is locked because
	 * registerVerseMarks and findVerseAt use the same lock.
	 */
	private void reset() {
		synchronized (verseOffsets) {
			verseOffsets.clear();
		}
		lineIndexes.clear();
		words.clear();
		cancelled = false;
	}

	public RichTextRun createWord(String text) {
		RichTextRun run = new RichTextRun();
		run.text = text;
		return run;
	}

	/**
	 * Only raises the flag; the running layoutText sees it at its next word or line and aborts
	 * with an exception.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Builds the text for the current mode and lays it out, stacking blocks through height. The
	 * first verse or translation becomes the opening line unless isSpecialSurehOne holds. Under
	 * isSpecialSurehTwo that line also carries {1}, and offset is raised to at least minPosition.
	 * Progress goes 10, 70, 90, then per line or verse, and ends in onDone, or in onCancel on any
	 * exception.
	 */
	@Override
	public void layout(float top) {
		long start = System.currentTimeMillis();
		String displayArabic = null;
		String displayTranslation = null;
		String content = "";
		StringBuffer arabic = new StringBuffer();

		reset();

		if (listener != null) {
			listener.onLoadStart();
		}

		if (listener != null) {
			listener.onProgress(10, 0, 0, 0);
		}

		List translations = null;
		List verses = null;

		if (mode == DisplayMode.QURAN_ONLY) {
			verses = QuranService.getInstance().findVerses(sureh);
			if (listener != null) {
				listener.onProgress(70, 0, 0, 0);
			}
			String bismellah = null;
			if (QuranService.getInstance().isSpecialSurehOne(sureh)) {
				bismellah = null;
			} else {
				// Removed from the list so the opening line is not repeated in content.
				bismellah = ((Verse) verses.remove(0)).getContent();
			}

			if (bismellah != null) {
				if (QuranService.getInstance().isSpecialSurehTwo(sureh)) {
					displayArabic = (bismellah + " {1}");
					if (offset < minPosition) {
						offset = minPosition;
					}
				} else {
					displayArabic = bismellah;
				}
			}
			for (Iterator iterator = verses.iterator(); iterator.hasNext();) {
				Verse verse = (Verse) iterator.next();

				// Each verse is followed by its order as a marker, e.g. "... {5} ".
				arabic.append(verse.getContent() + " {" + verse.getOrder()
						+ "} ");
			}
			// Diacritics are stripped from the verses but not from the opening line.
			content = QuranService.getInstance().stripTashkeel(
					arabic.toString());

		} else if (mode == DisplayMode.TRANSLATION_ONLY) {
			translations = QuranService.getInstance().findTranslations(sureh,
					translationId);
			if (listener != null) {
				listener.onProgress(70, 0, 0, 0);
			}

			String bismellah = ((Translation) translations.get(0)).getContent();
			// Translations are numbered by counting: from 2 when the opening line already holds
			// {1}, otherwise from 1.
			int orderStart = 1;
			if (QuranService.getInstance().isSpecialSurehOne(sureh)) {
				bismellah = null;
			} else {
				translations.remove(0);
			}

			if (bismellah != null) {
				if (QuranService.getInstance().isSpecialSurehTwo(sureh)) {
					displayTranslation = bismellah + " {1}";
					orderStart = 2;
					if (offset < minPosition) {
						offset = minPosition;
					}
				} else {
					displayTranslation = bismellah;
				}
			}

			for (Iterator iterator = translations.iterator(); iterator.hasNext();) {
				Translation verse = (Translation) iterator.next();

				arabic.append(verse.getContent() + " {" + orderStart + "} ");
				orderStart++;
			}
			content = arabic.toString();

		} else if (mode == DisplayMode.MIXED) {
			verses = QuranService.getInstance().findVerses(sureh);
			translations = QuranService.getInstance().findTranslations(sureh,
					translationId);
			if (listener != null) {
				listener.onProgress(70, 0, 0, 0);
			}
			// Verses and translations are consumed in parallel; below, translation i is paired
			// with verse i.
			String bismellah = ((Verse) verses.get(0)).getContent();
			String bismellahTranslation = ((Translation) translations.get(0))
					.getContent();
			if (QuranService.getInstance().isSpecialSurehOne(sureh)) {
				bismellah = null;
				bismellahTranslation = null;
			} else {
				verses.remove(0);
				translations.remove(0);
			}

			if (bismellah != null) {
				if (QuranService.getInstance().isSpecialSurehTwo(sureh)) {
					displayArabic = (bismellah + " {1} ");
					displayTranslation = bismellahTranslation + " {1} ";
					if (offset < minPosition) {
						offset = minPosition;
					}
				} else {
					displayArabic = bismellah;
					displayTranslation = bismellahTranslation;
				}
			} else {
				displayArabic = null;
				displayTranslation = null;
			}
		}

		log.info("preparing done in " + (System.currentTimeMillis() - start));

		if (listener != null) {
			listener.onProgress(90, 0, 0, 0);
		}

		try {
			// Each layoutText call leaves height at the y after its last line, so the next block
			// begins beneath it.
			height = 0;

			// The Arabic style uses the primary spacing and size with a fixed color; the
			// translation style uses the alternate spacing and size.
			TextStyle arabicStyle = new TextStyle(this, FontSettings
					.getLineSpacing(1), -10927830, FontSettings
					.getFontSize(), FontSettings.getSecondaryTypeface());
			// Arabic

			if (displayArabic != null) {
				// Opening lines are centred (printMark true) and report no progress.
				layoutText(displayArabic, top, true, offset + height, null,
						arabicStyle);
			}

			TextStyle translationStyle = new TextStyle(this, FontSettings
					.getLineSpacing(4), -16758144, FontSettings
					.getAltFontSize(), FontSettings.getTertiaryTypeface());
			// Translation

			if (displayTranslation != null) {
				layoutText(displayTranslation, top, true, offset + height, null,
						translationStyle);
			}

			if (mode == DisplayMode.MIXED) {
				int i = 0;
				for (Iterator iterator = verses.iterator(); iterator.hasNext();) {

					Verse verse = (Verse) iterator.next();

					// The Arabic text and the translation of one verse are laid out back to back,
					// each ending in the same marker.
					String verseText = verse.getContent() + " {" + verse.getOrder()
							+ "} ";
					String translationText = ((Translation) translations.get(i++)).getContent()
							+ " {" + verse.getOrder() + "} ";

					verseText = QuranService.getInstance().stripTashkeel(verseText);

					layoutText(verseText, top, false, offset + height, null, arabicStyle);
					layoutText(translationText, top, false, offset + height, null,
							translationStyle);

					// Reports progress every fifth verse, or after every verse when there are
					// fewer than five.
					if ((i % 5 == 0 || verses.size() < 5) && listener != null) {
						listener.onProgress((i * 100) / (verses.size()), height,
								words.size(), i);
					}

				}
			} else {
				if (mode == DisplayMode.QURAN_ONLY) {
					layoutText(content, top, false, offset + height,
							listener, arabicStyle);
				} else if (mode == DisplayMode.TRANSLATION_ONLY) {
					layoutText(content, top, false, offset + height,
							listener, translationStyle);
				}
			}

			if (listener != null) {
				listener.onDone();
			}
		} catch (Exception e) {
			// Cancellation and any other failure end up here, and onDone is skipped.
			log.warn("cancelled maybe, exception while loading", e);
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	/**
	 * Draws the runs that can overlap the clip when the content is scrolled by offsetY. It starts
	 * from the first run of the 150-pixel band just above offsetY, skips runs still above the view
	 * and stops at the first run below it.
	 */
	@Override
	public void draw(Canvas canvas, ShortRect clip, float offsetY) {

		if (words == null || words.size() == 0)
			return;

		// Starts one band earlier so lines straddling the top are included; offsetY 460 gives band
		// 2, and the loop walks back to lower bands until one has an entry.
		int lineIndex = (int) (offsetY / 150f) - 1;
		currentIndex = (Integer) lineIndexes.get(lineIndex);
		while (currentIndex == null && lineIndex > 0) {
			currentIndex = (Integer) lineIndexes.get(--lineIndex);
		}
		if (currentIndex == null)
			currentIndex = 0;

		// The run before the start seeds oldPaint, the text paint that verse numbers align to.
		int startPos = currentIndex > 0 ? currentIndex - 1 : currentIndex;
		Paint oldPaint = ((RichTextRun) words.get(startPos)).paint;

		// draw
		for (int i = currentIndex; i < words.size(); i++) {
			RichTextRun run = (RichTextRun) words.elementAt(i);

			float maxTextHeight = 0;
			// The tolerance comes from the taller of the previous text paint and this run's paint.
			maxTextHeight = Math.max(oldPaint.getFontSpacing()
					* run.style.lineSpacing, run.paint.getFontSpacing()
					* run.style.lineSpacing);

			if (offset - offsetY + run.y < -maxTextHeight) {
				continue;
			}
			float x = run.x;
			float y = run.y;
			float top = run.paint.getFontMetrics().top;
			// Runs are in top-to-bottom order, so once one falls below the clip no later run can
			// be visible.
			if (offset - offsetY + y - top > maxTextHeight + clip.height) {
				break;
			}
			// Verse-mark runs: the sign bitmap is scaled to sign width and the number
			// is centred over it.
			if (run.verseMark) {
				float[] endOfVerseSize = getEndOfVerseSize(run.lineHeight);

				currentText = run.markText;
				Rect bounds = run.bounds;

				// The bitmap is scaled so its width equals the sign width.
				float scale = endOfVerseSize[0] / endOfVerseBitmap.getWidth();
				// Baseline of the number, taken from the preceding text's font so it shares that
				// line's baseline.
				float vty = y + (offset - offsetY) - oldPaint.getFontMetrics().top;

				float textW = measureWidth(run.paint, currentText, true);

				// Top of the bitmap: centres the digit height inside the sign, then lifts it by
				// the scaled amount the bitmap is taller than it is wide.
				float vty2 = vty - (endOfVerseSize[0] - (-bounds.top)) / 2f
						- getEndOfVerseOffset() * scale - (-bounds.top);

				// try to draw on line
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				matrix.postTranslate(x, vty2);

				canvas.drawBitmap(endOfVerseBitmap, matrix, run.paint);

				// The number is centred horizontally over the sign.
				canvas.drawText(currentText, x + (endOfVerseSize[0] - textW) / 2f,
						vty, run.paint);

			} else {
				// Remembers this text paint for any verse mark that follows.
				oldPaint = run.paint;
				float ty = y + (offset - offsetY) - top;

				canvas.drawText(run.text, x, ty, run.paint);
			}
		}
	}

	@Override
	public void setContent(Object c) {
		// not used
	}

	/**
	 * Takes effect at the next layout call.
	 */
	public void setMode(DisplayMode mode, long translationId) {
		this.mode = mode;
		this.translationId = translationId;
	}

	/**
	 * Returns the lowest-numbered verse starting at or after y, or the number of recorded verses
	 * if none does, and never less than 1. With {1:0, 2:100, 3:200}, y 150 gives 3, y 250 gives 3
	 * and y 0 gives 1.
	 */
	public int findVerseAt(float y) {
		synchronized (verseOffsets) {
			int currentVerse = verseOffsets.size();
			for (Iterator iterator = verseOffsets.keySet().iterator(); iterator.hasNext();) {
				Integer verseMark = (Integer) iterator.next();
				if (((Float) verseOffsets.get(verseMark)).floatValue() >= y
						&& verseMark.intValue() < currentVerse) {
					currentVerse = verseMark.intValue();
				}
			}
			return Math.max(1, currentVerse);
		}
	}

	/**
	 * True only when the whole word is a marker: {7} matches, but {7}. does not.
	 */
	public boolean isVerseMarker(String word) {
		return word.matches("\\{.+?\\}");
	}

	/**
	 * Pixels by which the sign bitmap is taller than it is wide; draw scales this to lift the
	 * sign.
	 */
	public int getEndOfVerseOffset() {
		return endOfVerseBitmap.getHeight() - endOfVerseBitmap.getWidth();
	}

	/**
	 * Returns width then height: the height is four fifths of the given line height, and the width
	 * keeps the bitmap's aspect ratio. A line height of 50 with a 60 by 80 bitmap gives 30 wide by
	 * 40 high.
	 */
	public float[] getEndOfVerseSize(float maxTextSize) {
		maxTextSize = (4 * maxTextSize) / 5;

		return new float[] {
				maxTextSize * endOfVerseBitmap.getWidth()
						/ endOfVerseBitmap.getHeight(), maxTextSize };
	}
}
