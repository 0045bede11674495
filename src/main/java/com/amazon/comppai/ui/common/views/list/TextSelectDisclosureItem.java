package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link TextSelectListItem} for showing the list item with disclosure text.
 */
public class TextSelectDisclosureItem extends TextSelectListItem {

    /**
     * Uses the same view type as TextSelectListItem; only the disclosure type differs.
     */
    public TextSelectDisclosureItem(CharSequence text) {
        super(text);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TEXT_SELECT_LIST_ITEM;
    }

    @Override
    public DisclosureType getDisclosureType() {
        return DisclosureType.DISCLOSURE_TEXT;
    }
}
