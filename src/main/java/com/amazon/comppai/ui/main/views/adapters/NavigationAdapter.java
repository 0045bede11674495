/*
 * Supplies the drawer's rows to the BaseListAdapter it extends. Each DrawerItem chooses its own
 * view type, which picks the header or the normal row layout, and a tap is forwarded to the item's
 * own listener. Long-press dragging is off and getSwipeFlags returns 0.
 */
package com.amazon.comppai.ui.main.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.ui.main.drawer.DrawerItem;

import javax.inject.Inject;

/**
 * The navigation drawer's rows: the account header, then the cameras and the menu entries. A tap
 * runs the row's click listener.
 */
public class NavigationAdapter extends BaseListAdapter<DrawerItem> {

    /**
     * createItemView compares view types against getValue; only 0 means the header.
     */
    public enum ItemType {
        ITEM_TYPE_HEADER(0),
        ITEM_TYPE_NORMAL(1);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Inject
    public NavigationAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // Only the header value picks the header layout; any other view type gets the normal row.
        int layout = viewType == ItemType.ITEM_TYPE_HEADER.getValue()
                ? R.layout.navigation_list_header : R.layout.navigation_list_item;
        return DataBindingUtil.inflate(inflater, layout, parent, false).getRoot();
    }

    @Override
    public void onItemClicked(DrawerItem item) {
        // Items without a click listener do nothing on tap.
        if (item.getClickListener() != null) {
            item.getClickListener().onClick();
        }
    }

    @Override
    public void onItemDismissed(DrawerItem item, int direction) {
        // rows are not swiped away
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getSwipeFlags() {
        return 0;
    }
}
