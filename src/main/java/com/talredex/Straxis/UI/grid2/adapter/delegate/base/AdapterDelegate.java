package com.talredex.Straxis.UI.grid2.adapter.delegate.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one kind of item for a {@link DelegatingListAdapter}.
 */
public interface AdapterDelegate {
    /**
     * DelegatingListAdapter uses the first delegate answering true, so earlier delegates take
     * precedence.
     */
    boolean isForItem(Object item);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position);
}
