package com.amazon.comppai.ui.common.views.list;

/**
 * Subclass of {@link ListItem} should implement the following methods to allow the selection of
 * an item.
 */
public interface Selectable {

    /**
     * @return whether this item is selected
     */
    boolean isSelectedState();

    /**
     * Set the selected state of item.
     */
    void setChecked(boolean state);
}
