package com.amazon.comppai.videoclips.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.ui.common.views.list.Checkable;
import com.amazon.comppai.ui.common.views.list.ListItemViewType;
import com.amazon.comppai.ui.common.views.list.Selectable;
import com.amazon.comppai.ui.common.views.list.TextListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single-selection list: a click unchecks every other selectable item and checks the clicked one.
 */
public class VideoClipListAdapter extends BaseListAdapter<TextListItem> {

    MetricsRecorder metrics;

    /**
     * Bound to the main looper so the posted item refreshes run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    Set<TextListItem> selectedItems;

    SelectionListener listener;

    public interface SelectionListener {
        void onItemSelected(TextListItem selectedItem);
    }

    public VideoClipListAdapter(List<TextListItem> items) {
        super(items);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        selectedItems = new HashSet<>();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the item's list view type, decoded again in
        // createItemView.
        return items.get(position).getViewType().ordinal();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        ListItemViewType viewType1 = ListItemViewType.fromOrdinal(viewType);
        return inflater.inflate(viewType1.layoutResId, parent, false);
    }

    @Override
    public void onItemDismissed(TextListItem item, int direction) {
    }

    /**
     * Selects the specified item and marks all other selectable items as unselected.
     *
     * @param item target item
     */
    @Override
    public void onItemClicked(TextListItem item) {
        // With no items there is nothing to select, and the listener is not called.
        if (getItemCount() == 0) {
            // Prevent selecting anything if this is an empty list
            return;
        }

        // Remove the existing selection
        for (TextListItem other : getItems()) {
            // Compared by reference, so an equal but distinct item is still unchecked.
            if (other != item && other instanceof Selectable) {
                ((Selectable) other).setChecked(false);
                // Each unchecked item is refreshed later rather than during the click.
                selectPositionLater(items.indexOf(other));
            }
        }

        // Clear the previous selection and select the new item
        selectedItems.clear();
        // The set is cleared first, so it holds at most one item.
        selectedItems.add(item);

        // An already selected item is not checked again or refreshed, but the listener is still
        // told.
        if (item instanceof Selectable && !(((Selectable) (item)).isSelectedState())) {
            // It's not already selected, so select it now
            ((Selectable) item).setChecked(true);

            selectPositionLater(items.indexOf(item));
        }


        if (listener != null) {
            listener.onItemSelected(item);
        }

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Posts a refresh of the item at the specified position to the main thread.
     *
     * @param position target position
     */
    private void selectPositionLater(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindItemData(ViewHolder holder, TextListItem item) {
        super.bindItemData(holder, item);
        // Click ability is set per bind, so it follows the item's current enabled state.
        holder.itemView.setClickable(isItemClickable(item));
    }

    /**
     * @return true if this item should be clickable
     */
    private boolean isItemClickable(TextListItem item) {
        // Non-selectable items can never be clicked and so never reach onItemClick.
        if (!(item instanceof Selectable)) {
            // A non-selectable item
            return false;
        }

        if (item instanceof Checkable) {
            // Checkable items enable clicking when enabled state is true
            return ((Checkable) item).isEnabledState();
        }
        return true;
    }

}
