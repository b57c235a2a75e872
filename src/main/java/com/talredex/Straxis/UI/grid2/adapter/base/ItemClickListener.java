package com.talredex.Straxis.UI.grid2.adapter.base;

import android.view.View;

/**
 * Told which item was tapped, at which adapter position, on which view.
 */
public interface ItemClickListener<T> {
    /**
     * In DelegatingListAdapter, position is the one the row had when bound.
     */
    void onClick(T item, int position, View view);
}
