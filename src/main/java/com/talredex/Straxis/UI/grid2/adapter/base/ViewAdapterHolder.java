package com.talredex.Straxis.UI.grid2.adapter.base;

/**
 * A view holder that shows the item it is given.
 */
public interface ViewAdapterHolder<T> {
    /**
     * Called on every bind, including when a holder is reused for another item.
     */
    void setData(T item, int position);
}
