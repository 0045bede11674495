/*
 * Turns a Locale into a hyphenated tag, e.g. en_US becomes en-US.
 */
package com.amazon.identity.auth.device;

import java.util.Locale;

public final class LocaleTags
{
    public static String toLanguageTag(final Locale locale) {
        return locale.toString().replace("_", "-");
    }
}
