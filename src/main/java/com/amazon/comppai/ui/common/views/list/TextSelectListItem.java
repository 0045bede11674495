package com.amazon.comppai.ui.common.views.list;

import android.view.View;

/**
 * Subclass of {@link CheckableListItem} for showing the list item with checkable accessory.
 */
public class TextSelectListItem extends CheckableListItem {

    /**
     * Callback listener for clicks on this item.
     */
    private SelectListener selectListener = null;

    public TextSelectListItem(CharSequence text) {
        super(text);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TEXT_SELECT_LIST_ITEM;
    }

    /**
     * A null listener makes clicks on this item do nothing.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Callback for the view when click event has been generated on this item.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectListener != null) {
                selectListener.onSelected(TextSelectListItem.this);
            }
        }
    };

    /**
     * NONE by default; subclasses override it to add a disclosure.
     */
    public DisclosureType getDisclosureType() {
        return DisclosureType.NONE;
    }
}
