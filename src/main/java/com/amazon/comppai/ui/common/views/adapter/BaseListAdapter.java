package com.amazon.comppai.ui.common.views.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptor for a recycler view that implements methods required to support swiping items away.
 * @param <T> the type of item in the list being adapted.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ViewHolder>
        implements SwipeableItems, ItemClickListener {

    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseListAdapter() {
    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setItems(List<T> items) {
        // Passing a null list throws here, before the old items are cleared.
        List<T> newItems = new ArrayList<>(items);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public BaseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = createItemView(parent, viewType);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
        bindItemData(holder, this.items.get(position));
        // Unselectable adapters pass null, which removes both click listeners from the row.
        holder.setClickListener(isSelectable() ? this : null);
    }

    protected void bindItemData(ViewHolder holder, T item) {
        holder.binding.setVariable(36, item);
        holder.binding.executePendingBindings();
    }

    /**
     * To be overridden by subclasses to create the view of an item.
     * @param parent root view to inflate
     * @param viewType view
     * @return {@link View} item view
     */
    protected abstract View createItemView(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * The subclass sees the item before it is removed; the removal at that position is then
     * announced.
     */
    @Override
    public void dismissItem(int position, int direction) {
        onItemDismissed(this.items.get(position), direction);
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Called when item has been swiped.
     * @param item that was swiped
     * @param direction Swipe primary direction
     */
    public abstract void onItemDismissed(T item, int direction);

    @Override
    public void onItemClick(ViewHolder holder) {
        // A holder at index -1 is ignored, so clicks during a layout change do not read a wrong
        // item.
        int index = holder.getAdapterPosition();
        if (index != -1) {
            onItemClicked(items.get(index));
        }
    }

    public abstract void onItemClicked(T item);

    @Override
    public boolean onItemLongClick(ViewHolder holder) {
        // Long clicks are not consumed by default.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getSwipeFlags() {
        // swipe left/right
        return 12;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * {@link BaseListAdapter} subclass of {@link RecyclerView.ViewHolder} which needs to hold the view binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewDataBinding binding;

        protected ItemClickListener clickListener;

        /**
         * An existing binding for the view is reused; one is only created when none is found.
         */
        public ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.getBinding(view);
            if (binding == null) {
                binding = DataBindingUtil.bind(view);
            }
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
            itemView.setOnClickListener(clickListener != null ? this : null);
            itemView.setOnLongClickListener(clickListener != null ? this : null);
        }

        /**
         * Only reached while a listener is set, because setClickListener removes this handler on
         * null.
         */
        @Override
        public void onClick(View v) {
            clickListener.onItemClick(this);
        }

        @Override
        public boolean onLongClick(View v) {
            return clickListener.onItemLongClick(ViewHolder.this);
        }

    }
}
