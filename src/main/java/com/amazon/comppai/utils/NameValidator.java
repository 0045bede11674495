/*
 * Accepts a name only when every character lies in the printable ASCII range.
 */
package com.amazon.comppai.utils;

/**
 * Checks a camera name chosen by the user. The camera keeps its name in ASCII, like the Wi-Fi
 * names and keys it is given.
 */
public final class NameValidator {

    private NameValidator() {
    }

    /**
     * @return true when every character is printable ASCII (space to '~').
     */
    public static boolean hasSupportedCharacters(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Anything below 0x20 or above 0x7E fails, so tabs, newlines and all non-ASCII letters
            // are rejected; an empty name passes.
            if (c < ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }
}
