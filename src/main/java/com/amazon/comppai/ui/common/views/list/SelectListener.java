package com.amazon.comppai.ui.common.views.list;

/**
 * Receives the call from the view when a list item generated a click event.
 */
public interface SelectListener {

    /**
     * @param listItem which is clicked
     */
    void onSelected(ListItem listItem);
}
