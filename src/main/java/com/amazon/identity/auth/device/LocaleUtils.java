/*
 * Maps a domain name to a language tag: Japanese for domains ending in amazon.co.jp, Chinese for
 * amazon.cn, and the device default locale otherwise, including for null.
 */
package com.amazon.identity.auth.device;

import java.util.Locale;

public final class LocaleUtils
{
    public static String getLocaleForDomain(final String s) {
        if (s == null) {
            return LocaleTags.toLanguageTag(Locale.getDefault());
        }
        if (s.endsWith("amazon.co.jp")) {
            return LocaleTags.toLanguageTag(Locale.JAPAN);
        }
        if (s.endsWith("amazon.cn")) {
            return LocaleTags.toLanguageTag(Locale.CHINA);
        }
        return LocaleTags.toLanguageTag(Locale.getDefault());
    }
}
