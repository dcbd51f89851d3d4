/*
 * Layout block base; setContent discards content unless a subclass overrides it.
 */
package net.melsafen.tohid.text.layout;

import net.melsafen.tohid.text.model.Block;

public abstract class LayoutBlock extends Block {
    public void setContent(Object content) {
        // do nothing
    }
}
