package com.amazon.comppai.ui.common.views.list;

/**
 * Reports a checked flag for a list item.
 */
public interface Checkable {

    boolean isChecked();
}
