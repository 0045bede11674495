package com.amazon.comppai.ui.common.views.list;

/**
 * Determines whether and how an item in a list has a disclosure item indicator.
 */
public enum DisclosureType {

    /**
     * No disclosure.
     */
    NONE,

    /**
     * Show additional text.
     */
    DISCLOSURE_TEXT,

    /**
     * Show a disclosure indicator.
     */
    DISCLOSURE_INDICATOR
}
