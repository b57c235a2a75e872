/*
 * Base for delegates that show one item class. isForItem tests the item with isInstance.
 * onCreateViewHolder inflates layoutId and lets the subclass wrap the view in formViewHolder. The
 * default binding casts the holder to ViewAdapterHolder and hands it the item and position.
 */
package com.talredex.Straxis.UI.grid2.adapter.delegate.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talredex.Straxis.UI.grid2.adapter.base.ViewAdapterHolder;

/**
 * Delegate for the items of class T: inflates layoutId for each row and binds the item through
 * the holder's {@link ViewAdapterHolder#setData}.
 */
public abstract class ListAdapterDelegate<T> implements AdapterDelegate {
    /**
     * Package-private so that DelegatingListAdapter.clickable can copy both into its wrapper.
     */
    final int layoutId;
    final Class<T> itemClass;

    public ListAdapterDelegate(int layoutId, Class<T> itemClass) {
        this.layoutId = layoutId;
        this.itemClass = itemClass;
    }

    protected abstract RecyclerView.ViewHolder formViewHolder(View view);

    @Override
    public boolean isForItem(Object item) {
        // isInstance also accepts subclasses of itemClass and rejects a null item.
        return itemClass.isInstance(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false uses the parent's layout params without attaching the view; RecyclerView
        // adds it itself.
        return formViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        ((ViewAdapterHolder) holder).setData(item, position);
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolder(View view) {
            super(view);
        }
    }
}
