/*
 * Lays out a string as word runs. It breaks the words into rows greedily against a usable width
 * taken from inherited cell attributes. Each row's words are then placed right to left from an
 * anchor chosen by block alignment and text alignment. layout must follow setContent; it rebuilds
 * the cells vector of TextRun entries and sets height. draw reads both to paint each word, shifted
 * by the block's top and the scroll position.
 */
package net.melsafen.tohid.text.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Vector;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.arabic.ArabicShaper;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.text.model.TextRun;

public class TextBlock extends LayoutBlock {
    private String text;

    private float measureText(Paint paint, String text) {
        // When the application's doEncode flag is set, widths are measured on the ArabicShaper
        // output rather than on the raw string.
        if (NedayeTohidApplication.doEncode)
            return paint.measureText(ArabicShaper.shape(text));
        return paint.measureText(text);
    }

    private Paint createPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        Typeface typeface = FontSettings.getTertiaryTypeface();
        // t-fs picks bold for b or italic for i over the tertiary typeface; any other value keeps
        // it plain.
        if ("b".equals(getAttribute("t-fs", "n")))
            typeface = Typeface.create(typeface, Typeface.BOLD);
        else if ("i".equals(getAttribute("t-fs", "n")))
            typeface = Typeface.create(typeface, Typeface.ITALIC);
        p.setTypeface(typeface);

        // With rc set, XOR with 0xffffff inverts the RGB and keeps alpha: opaque black 0xFF000000
        // becomes opaque white 0xFFFFFFFF.
        if ((Boolean) getAttribute("rc", false))
            p.setColor(((Integer) getAttribute("c", Color.BLACK)) ^ 0xffffff);
        else
            p.setColor((Integer) getAttribute("c", Color.BLACK));

        // The size is t-s (by default the alternate font size) plus t-sm, times t-ss.
        Float fontSize = (Float) getAttribute("t-s", (float) FontSettings.getAltFontSize()) + (Float) getAttribute("t-sm", 0.0f);
        Float fontSizeScale = (Float) getAttribute("t-ss", 1.0f);
        fontSize *= fontSizeScale;

        // The paint size is the block's font size times the application's text scale.
        p.setTextSize(fontSize * NedayeTohidApplication.nedayeTohidApplication.getTextScale());
        return p;
    }

    /**
     * TextRun entries from the last layout, rebuilt by each call; draw locks on this vector while
     * painting.
     */
    private Vector cells;

    public TextRun newCell() {
        return new TextRun();
    }

    @Override
    public void layout(float top) {
        offset = top;
        cells = new Vector();
        Vector<String> rows = new Vector<String>();

        String[] wordList = text.split(" ");

        // cell_width and cell_height have no default, so each must resolve to a Number from this
        // block or an ancestor.
        Float cellWidth = ((Number) getAttribute("cell_width", null)).floatValue();
        Float textHeight = ((Number) getAttribute("cell_height", null)).floatValue();

        // "w" is the usable width as a percentage of the cell width
        Float maxWidth = (Float) getAttribute("w", 100.0f);
        // For example, w 80 with a cell width of 300 gives a maxWidth of 240.
        maxWidth *= cellWidth;
        maxWidth /= 100;

        String alignValue = (String) getAttribute("a", "r");
        // Block alignment a: l gives 0, c gives 2, and anything else (default r) gives 1; it
        // decides where the usable width sits in the cell.
        int align = alignValue.equalsIgnoreCase("l") ? 0 : alignValue.equalsIgnoreCase("c") ? 2 : 1;
        alignValue = (String) getAttribute("t-a", "j");
        // Text alignment t-a: l is 0, r is 1, c is 2, fj is 4 (full justify), and any other value,
        // including the default j, is 3 (justify).
        int textAlign = alignValue.equalsIgnoreCase("l") ? 0 : alignValue.equalsIgnoreCase("c") ? 2 : alignValue.equalsIgnoreCase("r") ? 1
                : alignValue.equalsIgnoreCase("fj") ? 4 : 3;
        Float ls = (Float) getAttribute("l-s", null);
        if (ls == null)
            ls = 1f;

        Paint p = createPaint();

        StringBuffer lineBuffer = new StringBuffer();
        float lineWidth = 0;
        // A space counts as 0.8 of its measured width, both when breaking rows and when advancing
        // between words.
        float spaceWidth = measureText(p, " ") * 0.8f;
        for (String word : wordList) {
            float w = measureText(p, word);
            // Greedy break, with the space after each word counted: at maxWidth 240, words 100 and
            // 90 wide with spaces of 10 reach 210, so a third word 50 wide (260) starts a new row.
            if (lineWidth + w > maxWidth) {
                rows.addElement(lineBuffer.toString().trim());
                lineBuffer = new StringBuffer();
                lineBuffer.append(word).append(" ");
                lineWidth = w + spaceWidth;
            } else {
                lineBuffer.append(word).append(" ");
                lineWidth += w + spaceWidth;
            }
        }
        // The row still being filled is flushed after the loop.
        rows.addElement(lineBuffer.toString().trim());

        float y = 0;
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.elementAt(i);

            final String[] cellWords = row.split(" ");
            // x is the right edge of the row's first word. For example, block right and text left
            // with a cell of 300, maxWidth 240 and a row 100 wide gives x = 60 + 100 = 160, so the
            // row spans 60 to 160.
            float x = -1;
            switch (align) {
                case 0: // left
                    switch (textAlign) {
                        case 0: // left
                            x = measureText(p, row);
                            break;
                        case 1: // right
                        case 3: // justify
                        case 4: // fulljustify
                            x = maxWidth;
                            break;
                        case 2: // center
                            x = maxWidth + measureText(p, row);
                            x /= 2;
                            break;
                    }
                    break;
                case 1: // right
                    switch (textAlign) {
                        case 0: // left
                            x = cellWidth - maxWidth;
                            x += measureText(p, row);
                            break;
                        case 1: // right
                        case 3: // justify
                        case 4: // fulljustify
                            x = cellWidth;
                            break;
                        case 2: // center
                            x = cellWidth - maxWidth;
                            x += (maxWidth + measureText(p, row)) / 2;
                            break;
                    }
                    break;
                case 2: // center
                    // A centred block starts its usable width (cellWidth - maxWidth) / 2 from the
                    // left.
                    x = cellWidth - maxWidth;
                    x /= 2;
                    switch (textAlign) {
                        case 0: // left
                            x += measureText(p, row);
                            break;
                        case 1: // right
                        case 3: // justify
                        case 4: // fulljustify
                            x += maxWidth;
                            break;
                        case 2: // center
                            x += (maxWidth + measureText(p, row)) / 2;
                            break;
                    }
                    break;
            }
            float extra = 0;
            if ((textAlign == 3 || textAlign == 4) && cellWords.length > 1) {
                // Slack spread over the gaps: maxWidth 240, a row 200 wide and 3 words give 40 / 2
                // = 20 extra per gap.
                extra = (maxWidth - measureText(p, row));
                extra /= cellWords.length - 1;
            }

            for (int nwords = 0; nwords < cellWords.length; nwords++) {
                String word = cellWords[nwords];
                TextRun item = newCell();
                item.text = word;
                item.paint = p;
                // The advance starts as the rounded word width, which is also stored as textWidth
                // before spacing is added.
                item.advance = Math.round(measureText(item.paint, item.text));
                item.textWidth = item.advance;
                // Justify (3) stretches every row but the last, and full justify (4) stretches the
                // last row too; single-word rows get only the space.
                if (textAlign == 3 && cellWords.length > 1 && i != rows.size() - 1) {
                    item.advance += spaceWidth + extra;
                } else if (textAlign == 4 && cellWords.length > 1) {
                    item.advance += spaceWidth + extra;
                } else {
                    item.advance += spaceWidth;
                }
                // item.x is the word's left edge; subtracting the advance moves the next word
                // further left, so rows flow right to left.
                item.x = x - item.textWidth;
                item.y = y;
                cells.addElement(item);
                x -= item.advance;
            }

            // Rows step down by the paint's font spacing times l-s, which defaults to 1.
            y += p.getFontSpacing() * ls;
        }

        // Height is the summed row spacing plus 10 units of padding.
        this.height = 10 + y;
    }

    @Override
    public void draw(Canvas canvas, net.melsafen.tohid.text.model.ShortRect rect, float scrollY) {
        if (cells == null || cells.size() == 0)
            return;

        synchronized (cells) {
            // Nothing is drawn when the block's span does not overlap the view of rect.height that
            // starts at scrollY.
            if (!intersects(scrollY, rect.height))
                return;

            Float ls = (Float) getAttribute("l-s", null);
            if (ls == null)
                ls = 1f;
            // One line height is taken from the first run's paint, since every run shares the
            // single paint built in layout.
            float height = ((TextRun) cells.get(0)).paint.getFontSpacing();
            height *= ls;
            for (int i = 0; i < cells.size(); i++) {
                TextRun item = (TextRun) cells.elementAt(i);
                float x = item.x;
                float y = item.y;
                if (y < 0)
                    continue;
                if (y > -height)
                    canvas.drawText(item.text, x, y + (offset - scrollY) - item.paint.getFontMetrics().top, item.paint);
                else
                    break;
            }
        }
    }

    @Override
    public void setContent(Object value) {
        // This must be called before layout, which splits this string on single spaces.
        text = (String) value;
    }
}
