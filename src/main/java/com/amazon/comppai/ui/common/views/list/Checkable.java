package com.amazon.comppai.ui.common.views.list;

/**
 * Reports whether a list item is enabled.
 */
public interface Checkable {

    boolean isEnabledState();
}
