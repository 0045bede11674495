package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link TitleListItem} for showing the list item with a subtitle.
 */
public class SubtitleListItem extends TitleListItem {

    /**
     * Shown with the subtitle layout.
     */
    public SubtitleListItem(CharSequence text) {
        super(text);
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.SUBTITLE_LIST_ITEM;
    }
}
