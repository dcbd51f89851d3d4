/*
 * Stacks child blocks vertically. Layout places each child directly below the one before it and
 * sums their heights, and draw passes the canvas to every child in insertion order. cancel sets a
 * flag that the layout loop checks once the current child is laid out and its progress is
 * reported. When the flag is set, the loop reports onCancel and stops, so height covers only the
 * children laid out so far.
 */
package net.melsafen.tohid.text.layout;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.listener.ProgressListener;
import net.melsafen.tohid.text.model.Block;

public class SectionBlock extends LayoutBlock {
    static Logger log = LoggerFactory.getInstance().getLogger("MaritaDocument");

    public void cancel() {
        cancelled = true;
    }

    private boolean cancelled;

    /**
     * Children in insertion order; addChild makes this section their parent, so their attribute
     * lookups fall back to it.
     */
    private List children = new ArrayList();

    @Override
    public void layout(float top) {
        layoutWithListener(top, null);
    }

    public void layoutWithListener(float top, ProgressListener listener) {
        log.info("preapring...");

        height = 0;
        // A cancel ends only the layout that was running; this one starts afresh.
        cancelled = false;
        offset = top;
        int count = 0;
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            count++;
            Block content = (Block) it.next();
            content.layout(offset + height);
            height += content.height;

            if (listener != null)
                listener.onProgress(count * 100 / children.size(), height, 0, 0);
            if (cancelled) {
                if (listener != null)
                    listener.onCancel();
                break;
            }
        }

        log.info("done. prepared. height is " + height);
    }

    @Override
    public void draw(Canvas canvas, net.melsafen.tohid.text.model.ShortRect rect, float scrollY) {
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            Block block = (Block) it.next();
            block.draw(canvas, rect, scrollY);
        }
    }

    public void addChild(LayoutBlock block) {
        children.add(block);
        block.setParent(this);
    }

}
