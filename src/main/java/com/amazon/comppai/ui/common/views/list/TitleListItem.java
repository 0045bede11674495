package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link TextListItem} for showing the list item with a title.
 *
 * <p>Has a view with a title.
 */
public class TitleListItem extends TextListItem {

    /**
     * Shown with the title layout.
     */
    public TitleListItem(CharSequence text) {
        super(text);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TITLE_LIST_ITEM;
    }
}
