/*
 * Shows a SectionBlock supplied from outside as a vertically scrollable page. The constructor
 * loads display metrics and the theme background. setRenderer and then configure must run before
 * any drawing or scrolling, since configure is the only place contentRect is set. configure builds
 * the margin-reduced content rectangle, pushes zoom, size and font attributes, and lays out on a
 * new thread that reports to the ProgressListener. redrawOnUiThread then re-records the Picture
 * that onDraw replays. Drags and Scroller flings move the offset, clamped to the renderer's
 * height.
 */
package net.melsafen.tohid.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.util.List;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.arabic.TextHolder;
import net.melsafen.tohid.arabic.ThemeManager;
import net.melsafen.tohid.arabic.ThemeStyle;
import net.melsafen.tohid.text.layout.SectionBlock;
import net.melsafen.tohid.text.model.AttributeMap;
import net.melsafen.tohid.text.model.ShortRect;

public class XBookView extends android.view.View {
    static Logger log = LoggerFactory.getInstance().getLogger("XBookView");

    public ShortRect contentRect;

    /**
     * Set through setRenderer; its height bounds scrolling.
     */
    SectionBlock renderer;
    /**
     * Stored by configure and handed to resetScroll.
     */
    int pageIndex;
    /**
     * When null or empty, redrawOnUiThread first returns to the top.
     */
    List items;
    ProgressListener callback;

    private TextHolder settings;

    private Bitmap background;

    /**
     * Product of every zoom factor given to configure, sent to the renderer as "t-ss".
     */
    private float zoom;

    public float offset;

    private DisplayMetrics displayMetrics;

    private Picture picture;

    private PointF point;

    private ThemeStyle theme;

    /**
     * loadDisplayMetrics must run before reloadBackground, which needs displayMetrics for the
     * theme and scaling.
     */
    public XBookView(Context context, TextHolder settings) {
        super(context);
        maxOffset = Integer.MAX_VALUE;
        zoom = 1;
        point = new PointF();
        this.settings = settings;
        setFocusable(true);
        setKeepScreenOn(true);
        zoom = 1f;
        loadDisplayMetrics();
        reloadBackground();
        maxOffset = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
    }

    /**
     * Goes back to the top and redraws; position is not read.
     */
    private void resetScroll(int position) {
        scrollOffsetTo(0f);
        recordPicture();
        invalidate();
    }

    /**
     * Draws the whole page into a display-sized Picture for onDraw to replay; contentRect and
     * renderer must already be set.
     */
    final void recordPicture() {
        picture = new Picture();
        drawPage(picture.beginRecording(displayMetrics.widthPixels, displayMetrics.heightPixels), 0, 0);
        picture.endRecording();
    }

    /**
     * Recycles the previous bitmap, reads the theme for the settings label, and for labels other
     * than DAY and NIGHT stretches the image to the display, e.g. 720x1280 on 1440x2560 scales by
     * 2.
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
        picture = new Picture();
    }

    /**
     * Clamps to 0..(renderer.height - contentRect.height). Content shorter than the view always
     * gives 0.
     */
    public void scrollOffsetBy(float deltaY) {
        float y = offset + deltaY;
        if (y > this.renderer.height - contentRect.height) {
            y = this.renderer.height - contentRect.height;
        }
        if (y < 0) {
            y = 0;
        }
        offset = y;
    }

    /**
     * Padding and margin both shrink the content area. A view 1080 wide with paddings 40/40 and
     * margins 20/20 gives left 60 and width 960. A null margin counts as none. The text colour is
     * always black here.
     */
    public void configure(float zoom, int position, List items, ProgressListener callback, Rect margin) {
        this.callback = callback;
        this.zoom *= zoom;
        this.pageIndex = position;
        this.items = items;
        if (margin == null) {
            margin = new Rect(0, 0, 0, 0);
        }
        contentRect = new ShortRect(theme.paddingLeft + margin.left, theme.paddingTop + margin.top, getWidth()
                - (theme.paddingLeft + theme.paddingRight + margin.left + margin.right), getHeight()
                - (theme.paddingTop + theme.paddingBottom + margin.top + margin.bottom));
        AttributeMap attrs = renderer.getAttributes();

        attrs.put("cell_width", contentRect.width);
        attrs.put("cell_height", contentRect.height);
        attrs.put("c", Color.BLACK);
        attrs.put("t-ss", this.zoom);
        attrs.put("t-sm", 0f);
        attrs.put("t-fs", "n");
        attrs.put("f", settings.getText());
        attrs.put("rc", theme.nightMode);
        // onLoadStart runs on the caller's thread before layout begins. onDone comes later from the
        // layout thread.
        if (callback != null) {
            callback.onLoadStart();
        }
        reloadInBackground();
    }

    /**
     * contentRect is not recomputed here, so the rectangle from the last configure is used.
     */
    public void drawPage(Canvas canvas, float bgX, float bgY) {
        // The theme's background goes under the text; DAY and NIGHT have none.
        if (background != null) {
            canvas.drawBitmap(background, bgX, bgY, null);
        }
        // Save and restore keep the translation from reaching later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.translate(contentRect.left, contentRect.top);

        renderer.draw(canvas, contentRect, offset);
        canvas.restoreToCount(saveCount);
    }

    public void setRenderer(SectionBlock renderer) {
        this.renderer = renderer;
    }

    public void loadDisplayMetrics() {
        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * A positive delta, as GestureDetector reports for an upward drag, moves later text into view.
     */
    public void scrollAndRedraw(float delta) {
        scrollOffsetBy(delta);
        recordPicture();
        invalidate();
    }

    protected Scroller scroller;
    int maxOffset;

    /**
     * Cancels any layout in progress; with no renderer it does nothing.
     */
    public void refreshRenderer() {
        if (renderer != null) {
            renderer.cancel();
        }
    }

    /**
     * Each call starts a new thread and resets the offset to 0 first. onDone is called on that
     * thread even when layout threw, after the error is logged.
     */
    public void reloadInBackground() {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    offset = 0;
                    renderer.layoutWithListener(0, callback);
                } catch (Exception e) {
                    log.error("Error On HyperTextQuran run", e);
                }
                if (callback != null) {
                    callback.onDone();
                }
                System.gc();
            }
        })).start();
    }

    /**
     * The context must be an Activity, because the recording is handed to its UI thread.
     */
    public void redrawOnUiThread() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                if (items == null || items.size() <= 0) {
                    resetScroll(pageIndex);
                }
                recordPicture();
                invalidate();
            }
        });
    }

    protected void onDraw(Canvas canvas) {
        // The theme colour shows wherever the recorded picture draws nothing.
        canvas.drawColor(theme.backgroundColor);
        canvas.drawPicture(picture);
    }

    /**
     * Each pass advances the fling, applies its clamped position and redraws. The scroller stops
     * at 0 or maxOffset, and while it runs a posted requestLayout schedules the next step.
     */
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
     * Renderer height 3000 and content height 1200 with y 2500 give 1800; content shorter than the
     * view gives 0.
     */
    public void scrollOffsetTo(Float y) {
        offset = y;
        if (offset > this.renderer.height - contentRect.height) {
            offset = this.renderer.height - contentRect.height;
        }
        if (offset < 0) {
            offset = 0;
        }
    }

    /**
     * onDown stops any fling. onScroll scrolls directly, and onFling starts the scroller from the
     * current offset.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent me) {
            scroller.forceFinished(true);
            return super.onDown(me);
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // The negated velocity makes a downward finger motion lower the offset, within 0 to
            // maxOffset.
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
}
