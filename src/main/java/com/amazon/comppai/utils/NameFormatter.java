/*
 * Gives a null-safe display form of a name, with every underscore replaced by a space.
 */
package com.amazon.comppai.utils;

/**
 * Formats a camera's advertised name for display in the setup lists.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    /**
     * @return the name with its underscores shown as spaces; null stays null.
     */
    public static String format(String name) {
        // Example: "Front_Door" becomes "Front Door".
        return name == null ? null : name.replace('_', ' ');
    }
}
