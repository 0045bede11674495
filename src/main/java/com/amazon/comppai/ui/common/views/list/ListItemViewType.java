package com.amazon.comppai.ui.common.views.list;

import com.amazon.comppai.R;

/**
 * Maps the view types of list items to their layout resource ids,
 * so that the mapping is kept in one place.
 */
public enum ListItemViewType {

    TITLE_LIST_ITEM(R.layout.item_title),
    SUBTITLE_LIST_ITEM(R.layout.item_subtitle),
    TEXT_SELECT_LIST_ITEM(R.layout.item_radiobutton_text_select),
    ADD_ITEM_LIST_ITEM(R.layout.item_add);

    /**
     * Public and not final, so code holding the enum can change the layout mapping.
     */
    public int layoutResId;

    ListItemViewType(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Returns null for an out-of-range ordinal instead of throwing, so callers must check for
     * null.
     */
    public static ListItemViewType fromOrdinal(int ordinal) {
        return (ordinal < 0 || ordinal >= values().length) ? null : values()[ordinal];
    }
}
