package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link ListItem} for showing an item to add something in the list.
 *
 * <p>It is never selected.
 */
public class AddItemListItem extends TextListItem implements Selectable {

    public AddItemListItem(CharSequence text) {
        super(text);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.ADD_ITEM_LIST_ITEM;
    }

    /**
     * Always unselected, whatever setChecked was given.
     */
    @Override
    public boolean isSelectedState() {
        return false;
    }

    /**
     * Ignored so that the item can never become selected.
     */
    @Override
    // Empty body
    public void setChecked(boolean state) {}
}
