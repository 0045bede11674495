package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link ListItem} should implement the {@link #getViewType()} method to
 * get the {@link ListItemViewType} of recycle view.
 */
public abstract class ListItem {

    /**
     * Each concrete item picks the layout used to show it.
     */
    public abstract ListItemViewType getViewType();
}
