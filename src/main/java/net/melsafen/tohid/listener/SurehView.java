/*
 * Shows a surah's text as a vertically scrollable page drawn by a VerseRenderer. Drags and
 * Scroller flings change a vertical offset, which scrollOffsetBy and scrollOffsetTo clamp to the
 * laid-out height. After each change, recordPicture redraws the page into a Picture through
 * drawPage (background bitmap plus the model's text inside the padded content rectangle), and
 * onDraw replays that Picture over the theme colour. applySettings pushes zoom, size, colour and
 * font attributes into the model and starts layout on a new thread, which also writes offset.
 * restoreScroll later returns to a pending targetVerse or the saved verse.
 */
package net.melsafen.tohid.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.arabic.TextHolder;
import net.melsafen.tohid.arabic.ThemeManager;
import net.melsafen.tohid.arabic.ThemeStyle;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.text.model.AttributeMap;
import net.melsafen.tohid.text.model.ShortRect;
import net.melsafen.tohid.text.model.TextRun;

@SuppressWarnings("deprecation")
public class SurehView extends android.view.View {

	/**
	 * Chosen in reloadBackground from the settings label; supplies the paddings, background
	 * resource, background colour and night flag used for layout and drawing.
	 */
	private ThemeStyle theme;

	static Logger log = LoggerFactory.getInstance().getLogger("SurehView");

	static ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Replaced by each initModel call; reload cancels the old one before building the next.
	 */
	VerseRenderer model;

	private Bitmap background;
	private net.melsafen.tohid.dal.model.Sureh surah;
	/**
	 * Passed to Scroller.fling and checked in onLayout; this class only ever sets it to
	 * Integer.MAX_VALUE, so the real bottom limit comes from the clamps in scrollOffsetBy and
	 * scrollOffsetTo.
	 */
	int maxOffset;
	private net.melsafen.tohid.arabic.TextHolder settings;

	private float zoom;

	/**
	 * Verse to come back to after a reload; null until applySettings or reload sets it.
	 */
	Integer verse;

	/**
	 * Pixels scrolled from the top of the laid-out text; model.draw uses it to pick the visible
	 * part.
	 */
	public float offset;
	public ShortRect contentRect;

	public boolean loading;

	private DisplayMetrics displayMetrics;

	private Picture picture;

	/**
	 * loadDisplayMetrics must run before reloadBackground, which reads displayMetrics to pick the
	 * theme and stretch the bitmap.
	 */
	public SurehView(Context context, ProgressListener callback, Sureh surah, TextHolder settings) {
		super(context);
		maxOffset = Integer.MAX_VALUE;
		zoom = 1;
		this.surah = surah;
		this.settings = settings;
		initModel(surah, callback);
		setFocusable(true);
		setKeepScreenOn(true);
		loadDisplayMetrics();
		reloadBackground();
		maxOffset = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
	}

	/**
	 * Unchecked cast, so verseOffsets must hold Float values; a verse with no recorded offset
	 * gives 0, the top.
	 */
	private Float getVerseOffset(int verse) {
		Float verseOffset = (Float) model.verseOffsets.get(verse);
		if (verseOffset == null) {
			verseOffset = 0f;
		}
		return verseOffset;
	}

	/**
	 * Scrolls so the verse's first word, taken from model.words, is at the top. A null model or a
	 * failed lookup leaves the view as it is, and a null word scrolls to the top.
	 */
	private void goToVerse(Integer verse) {
		if (model == null) {
			return;
		}
		TextRun currentWord;
		try {
			currentWord = (TextRun) model.words.get(verse);
		} catch (Exception ex) {
			return;
		}
		scrollOffsetTo(currentWord != null ? currentWord.y : 0);
		recordPicture();
		invalidate();
	}

	/**
	 * Clears loading so maybeLoadNext can fire again, and gives the renderer the screen height
	 * plus a line-spacing attribute under "l-s".
	 */
	private void initModel(Sureh surah, ProgressListener callback) {
		loading = false;
		model = new VerseRenderer(surah, callback, getResources().getDisplayMetrics().heightPixels);
		AttributeMap map = new AttributeMap();
		map.put("l-s", FontSettings.getLineSpacing(1));
		model.setAttributes(map);
	}

	/**
	 * With model height 5000, content height 1800 and free 3000: 5000 > 4800, so true.
	 */
	private boolean hasMoreBelow(float free) {
		return model.height > contentRect.height + free;
	}

	/**
	 * Width is the view width minus both side paddings, e.g. 1080 - (40 + 40) = 1000. Before the
	 * view is measured, getWidth is 0 and the size comes out negative.
	 */
	private ShortRect computeContentRect() {
		return new ShortRect(theme.paddingLeft, theme.paddingTop,
				getWidth() - (theme.paddingLeft + theme.paddingRight), getHeight() - (theme.paddingTop + theme.paddingBottom));
	}

	/**
	 * The old bitmap is recycled first to release its pixels. For labels other than DAY and NIGHT
	 * the image is stretched to the display, e.g. 540x960 on a 1080x1920 screen scales by 2 both
	 * ways.
	 */
	public void reloadBackground() {
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}

		if (settings == null) {
			settings = new TextHolder(getContext());
		}

		theme = ThemeManager.getInstance(displayMetrics).getTheme(settings.getLabel());

		if ("DAY".equals(settings.getLabel()) || "NIGHT".equals(settings.getLabel())) { // day or night
			background = BitmapFactory.decodeResource(this.getResources(), theme.backgroundResId);
		} else {
			Bitmap tmp = BitmapFactory.decodeResource(this.getResources(), theme.backgroundResId);
			float scaleWidth = ((float) displayMetrics.widthPixels) / tmp.getWidth();
			float scaleHeight = ((float) displayMetrics.heightPixels) / tmp.getHeight();
			Matrix m = new Matrix();
			m.postScale(scaleWidth, scaleHeight);
			background = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), m, true);
		}
		// Starts with an empty picture, so nothing but the background colour shows until
		// recordPicture draws the background bitmap and the text.
		picture = new Picture();
	}

	/**
	 * GestureDetector gives a positive distanceY when the finger moves up, so the offset grows and
	 * later text comes into view.
	 */
	public void scrollAndRedraw(float delta) {
		scrollOffsetBy(delta);
		recordPicture();
		invalidate();
	}

	/**
	 * verse must be non-null here because it is unboxed. Setting loading means this fires at most
	 * once until initModel clears it.
	 */
	public void maybeLoadNext(float maxOffset, int lastVerse, int firsVerse) {
		// The maxOffset parameter shadows the field. This fires only when the saved verse is at or
		// before firsVerse, lastVerse is past targetVerse, and text continues beyond the saved
		// verse's offset plus one view height.
		if (!loading && firsVerse >= verse && maxOffset >= displayMetrics.heightPixels && lastVerse > targetVerse
				&& hasMoreBelow(getVerseOffset(verse))) {
			loading = true;
			restoreScroll();
		}
	}

	/**
	 * The owner has to feed touch events to a GestureDetector built on this listener. onDown stops
	 * any running fling, and requestLayout in onFling starts the animation that onLayout drives.
	 */
	public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(final MotionEvent me) {
			scroller.forceFinished(true);
			return super.onDown(me);
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			// Velocity is negated because a downward finger motion (positive velocityY) should
			// lower the offset.
			scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, 0, maxOffset);
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollAndRedraw(distanceY);
			return false;
		}
	};

	/**
	 * Subtracting the current offset turns the relative scroll into an absolute jump to the
	 * verse's offset, still clamped. goesToAnotherPage has no effect here.
	 */
	public void jumpToVerse(int verse, boolean goesToAnotherPage) {
		scrollAndRedraw(getVerseOffset(verse) - offset);
	}

	/**
	 * Update viewport and draw. This is the core paint method.
	 */
	public void drawPage(Canvas canvas, float bgX, float bgY) {
		contentRect = computeContentRect();

		// The theme's background goes under the text; DAY and NIGHT have none.
		if (background != null) {
			canvas.drawBitmap(background, bgX, bgY, null);
		}

		// Save and restore keep the translation from reaching any later drawing on the same
		// canvas.
		int saveCount = canvas.save();

		canvas.translate(contentRect.left, contentRect.top);
		model.draw(canvas, contentRect, offset);

		canvas.restoreToCount(saveCount);
	}

	/**
	 * Zoom is cumulative: factors 1.2 and then 1.2 give 1.44. When no verse is passed, an earlier
	 * one must exist, and it is raised to at least 1.
	 */
	public void applySettings(Float zoom, Integer verse, Integer color, DisplayMode mode, long translationId) {
		// The mode is set before the attributes so the layout started at the end uses both.
		model.setMode(mode, translationId);
		if (zoom != null) {
			this.zoom *= zoom;
		}
		if (verse != null) {
			this.verse = verse;
		}
		if (this.verse <= 0) {
			this.verse = 1;
		}
		AttributeMap attrs = model.getAttributes();
		// The cell size is the padded view size read now, so it is 0 or negative if the view has
		// not been measured yet.
		attrs.put("cell_width", (float) (getWidth() - (theme.paddingLeft + theme.paddingRight)));
		attrs.put("cell_height", (float) (getHeight() - (theme.paddingTop + theme.paddingBottom)));
		if (color != null) {
			attrs.put("c", color);
		}
		// The accumulated zoom is passed on, not the factor given in this call.
		attrs.put("t-ss", this.zoom);
		attrs.put("t-sm", 0f);
		attrs.put("t-fs", "n");
		attrs.put("f", settings.getText());
		attrs.put("rc", theme.nightMode);
		contentRect = computeContentRect();
		reloadInBackground();
	}

	/**
	 * Remembers the verse at the top of the view and clears any pending target. The listener is
	 * detached before cancelling, so the old model's progress no longer reaches the callback.
	 */
	public void reload(ProgressListener callback, boolean backgroundChanged) {
		if (model != null) {
			int v = getCurrentVisibleVerse();
			targetVerse = 0;
			verse = v;
			model.listener = null;
			model.cancel();
		}
		initModel(surah, callback);
	}

	/**
	 * With keepAlive the listener stays attached while the layout is cancelled.
	 */
	public void refresh(boolean keepAlive) {
		if (model != null) {
			if (!keepAlive) {
				model.listener = null;
			}
			model.cancel();
		}
	}

	public void loadDisplayMetrics() {
		displayMetrics = getContext().getResources().getDisplayMetrics();
	}

	/**
	 * Clamps to 0..(model.height - contentRect.height), lower bound last, so content shorter than
	 * the view gives 0. With height 5000 and rect height 1800, 3100 + 300 stops at 3200.
	 */
	public synchronized void scrollOffsetBy(float deltaY) {
		contentRect = computeContentRect();

		float y = offset + deltaY;

		if (y > model.height - contentRect.height) {
			y = model.height - contentRect.height;
		}

		if (y < 0) {
			y = 0;
		}
		offset = y;
	}

	/**
	 * The picture is sized to the display rather than the view. It must be re-recorded after every
	 * scroll or model change, because onDraw only replays it.
	 */
	public void recordPicture() {
		picture = new Picture();
		drawPage(picture.beginRecording(displayMetrics.widthPixels, displayMetrics.heightPixels), 0, 0);
		picture.endRecording();
	}

	protected Scroller scroller;
	/**
	 * Nonzero means a pending jump; restoreScroll prefers it over verse, and reload resets it to
	 * 0.
	 */
	int targetVerse = 0;

	public void restoreScroll() {
		// Posted so it runs on the UI thread. A pending targetVerse takes precedence over verse.
		post(new Runnable() {
			@Override
			public void run() {
				if (targetVerse != 0) {
					goToVerse(targetVerse);
				} else if (verse != null)
					jumpToVerse(verse, false);
				recordPicture();
				invalidate();
			}
		});
	}

	/**
	 * Each call starts a new thread. The offset is reset first so an old position can't exceed the
	 * new height. Failures are only logged, and nothing is redrawn here; restoreScroll does that.
	 */
	public void reloadInBackground() {
		(new Thread(new Runnable() {
			public void run() {
				try {
					offset = 0;
					model.layout(0);
				} catch (Exception ex) {
					log.error("Error On HyperTextQuran run", ex);
				}
				System.gc();
			}
		})).start();
	}

	/**
	 * Finds the verse at the current offset, which is the top edge of the visible text.
	 */
	public int getCurrentVisibleVerse() {
		return model.findVerseAt(offset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The theme colour is filled first so any area the picture leaves empty shows it.
		canvas.drawColor(theme.backgroundColor);
		canvas.drawPicture(picture);
	}

	/**
	 * Drives fling animation: each layout pass advances the scroller, applies its clamped position
	 * and redraws. Reaching 0 or maxOffset stops the scroller. While it still runs, another
	 * requestLayout is posted so the next frame continues.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (scroller.computeScrollOffset()) {
			scrollOffsetTo((float) scroller.getCurrY());
			recordPicture();
			invalidate();
		}
		if (offset <= 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (offset >= maxOffset) {
			offset = maxOffset;
			scroller.forceFinished(true);
		}
		if (!scroller.isFinished()) {
			post(new Runnable() {
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Same clamp as scrollOffsetBy but to an absolute position; height 5000, content 1800 and y
	 * 4000 give 3200. A null y throws on unboxing.
	 */
	public synchronized void scrollOffsetTo(Float y) {
		contentRect = computeContentRect();

		offset = y;

		if (offset > model.height - contentRect.height) {
			offset = model.height - contentRect.height;
		}

		if (offset < 0) {
			offset = 0;
		}
	}

}
