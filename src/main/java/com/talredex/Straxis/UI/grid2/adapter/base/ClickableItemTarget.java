package com.talredex.Straxis.UI.grid2.adapter.base;

/**
 * An adapter that reports taps on its items to an {@link ItemClickListener}.
 */
public interface ClickableItemTarget {
    /**
     * Called with the listener that should receive this adapter's item taps.
     */
    void setItemClickListener(ItemClickListener<?> listener);
}
