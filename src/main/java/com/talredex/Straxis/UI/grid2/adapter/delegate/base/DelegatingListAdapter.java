/*
 * Lets one RecyclerView adapter show several kinds of item. setup fills delegates from the
 * subclass's createDelegates, and refactorItems replaces the list and redraws. For each position
 * the view type is the index of the first delegate whose isForItem accepts the item, and that
 * delegate creates and binds the row. clickable wraps a delegate so that its rows report taps to
 * the listener given to setItemClickListener.
 */
package com.talredex.Straxis.UI.grid2.adapter.delegate.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talredex.Straxis.UI.grid2.adapter.base.ClickableItemTarget;
import com.talredex.Straxis.UI.grid2.adapter.base.ItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; each item is shown by the first delegate from
 * {@link #createDelegates()} that is for it. setup() must run before items are shown.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DelegatingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ClickableItemTarget, DelegatingAdapter {
    private AdapterDelegate[] delegates;
    // Starts as an empty list, so getItemCount is 0 before any refactorItems call.
    private List items = Collections.emptyList();
    private ItemClickListener listener;

    protected abstract AdapterDelegate[] createDelegates();

    /** Makes the rows of d hand a tap to the item click listener with their item and position. */
    protected ListAdapterDelegate clickable(final ListAdapterDelegate d) {
        // The wrapper keeps d's layout and item class, so it accepts the same items and inflates
        // the same layout; only binding adds the click.
        return new ListAdapterDelegate(d.layoutId, d.itemClass) {
            @Override
            protected RecyclerView.ViewHolder formViewHolder(View view) {
                return d.formViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final Object item, final int position) {
                d.onBindViewHolder(holder, item, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at tap time, so one set after binding still
                        // gets the tap; item and position are those of this holder's latest bind.
                        listener.onClick(item, position, view);
                    }
                });
            }
        };
    }

    @Override
    public void setup() {
        delegates = createDelegates();
    }

    @Override
    public void setItemClickListener(ItemClickListener<?> listener) {
        this.listener = listener;
    }

    public void refactorItems(List items) {
        this.items = items;
        // notifyDataSetChanged redraws every row, because the new list is not compared with the
        // old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates are tried in array order, so an earlier one wins when two accept an item; e.g.
        // with {A for String, B for Object}, a String gets type 0.
        int type = 0;
        while (!delegates[type].isForItem(items.get(position))) type++;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates[viewType].onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The delegate is looked up again from the item at this position, which gives the same
        // choice getItemViewType made when the holder was created.
        delegates[getItemViewType(position)].onBindViewHolder(holder, items.get(position), position);
    }
}
