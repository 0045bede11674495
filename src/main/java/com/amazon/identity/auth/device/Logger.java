/*
 * Static logging facade over android.util.Log that builds every tag from a shared prefix, the
 * caller's tag and a suffix, and cuts the result to 23 characters. The error-and-notify helpers
 * log first and then pass a user-facing message either to an AuthCallback or to MessageReporter.
 * Account identifiers are masked before logging. Some debug and verbose entry points only build
 * their tag or format their message and write nothing.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

public final class Logger
{
    /**
     * Volatile so a prefix set by setTagPrefix on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile String tagPrefix;
    private static volatile String tagSuffix;
    
    static {
        Logger.tagSuffix = "";
        Logger.tagPrefix = "Unknown";
    }
    
    // Formats and splits the message into 1000-character chunks; the chunks are not written anywhere.
    public static void logChunked(final String s, final Object... array) {
        final String format = String.format(s, array);
        // A 2500-character message gives the ranges 0–1000, 1000–2000 and 2000–2500; the last end
        // is clamped to the length.
        for (int i = 0; i < format.length(); i += 1000) {
            int n;
            if ((n = i + 1000) > format.length()) {
                n = format.length();
            }
            format.substring(i, n);
        }
    }
    
    public static void logDebug(final String s) {
        buildTag(s);
    }
    
    public static void logDebugFormatted(final String s, final Object... array) {
        String.format(s, array);
    }
    
    public static void logError(final String s, final String s2) {
        Log.e(buildTag(s), s2);
    }
    
    /**
     * The message s2 goes to the log, while s3 goes to the callback, or to MessageReporter when no
     * callback is given.
     */
    public static void logErrorAndNotify(final String s, final AuthCallback authCallback, final String s2, final String s3) {
        logError(s, s2);
        if (authCallback != null) {
            authCallback.reportError(s3);
            return;
        }
        MessageReporter.report(s3, new String[0]);
    }
    
    public static void logErrorAndNotify(final String s, final AuthCallback authCallback, final String s2, final String s3, final Throwable t) {
        logErrorWithThrowable(s, s2, t);
        if (authCallback != null) {
            authCallback.reportError(s3);
            return;
        }
        MessageReporter.report(s3, new String[0]);
    }
    
    public static void logErrorFormatted(final String s, final String s2, final Object... array) {
        Log.e(buildTag(s), String.format(s2, array));
    }
    
    public static void logErrorWithThrowable(final String s, final String s2, final Throwable t) {
        Log.e(buildTag(s), s2, t);
    }
    
    public static void logInfo(final String s, final String s2) {
        Log.i(buildTag(s), s2);
    }
    
    public static void logInfoFormatted(final String s, final String s2, final Object... array) {
        logInfo(s, String.format(s2, array));
    }
    
    public static void logInfoWithThrowable(final String s, final String s2, final Throwable t) {
        Log.i(buildTag(s), s2, t);
    }
    
    /**
     * For example, account "user01" with registered accounts "ab" and "x" logs "Account not
     * registered: ***01. Registered accounts are: ***ab ***x".
     */
    public static void logUnregisteredAccount(final String s, String masked, final Collection<String> col) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Account not registered: ");
        if (masked == null) {
            sb.append("null");
        }
        else {
            appendMaskedValue(sb, masked);
        }
        if (col != null) {
            sb.append(". Registered accounts are:");
            final Iterator<String> iterator = col.iterator();
            while (iterator.hasNext()) {
                masked = iterator.next();
                sb.append(' ');
                appendMaskedValue(sb, masked);
            }
        }
        // The exception is created but not thrown; it only attaches a stack trace to the log
        // entry.
        logErrorWithThrowable(s, sb.toString(), new IllegalArgumentException());
    }
    
    public static void logVerbose(final String s) {
        buildTag(s);
    }
    
    public static void logWarning(final String s, final String s2) {
        Log.w(buildTag(s), s2);
    }
    
    public static void logWarningFormatted(final String s, final String s2, final Object... array) {
        logWarning(s, String.format(s2, array));
    }
    
    public static void logWarningWithThrowable(final String s, final String s2, final Throwable t) {
        Log.w(buildTag(s), s2, t);
    }
    
    public static void logWtf(final String s, final String s2, final Throwable t) {
        Log.wtf(buildTag(s), s2, t);
    }
    
    public static void noOpDebug() {
    }
    
    public static void noOpError() {
    }
    
    public static void noOpInfo() {
    }
    
    // Keeps only the last two characters of the value visible.
    private static void appendMaskedValue(final StringBuilder sb, final String s) {
        // "user01" becomes "***01", "a" becomes "***a", and an empty string becomes just "***".
        sb.append("***").append(s.substring(s.length() - Math.min(2, s.length())));
    }
    
    // Log tags are cut to their last 23 characters, marked with a leading "...".
    private static String buildTag(final String str) {
        String string;
        if (TextUtils.isEmpty(str)) {
            string = Logger.tagPrefix + Logger.tagSuffix;
        }
        else {
            string = Logger.tagPrefix + "/" + str + Logger.tagSuffix;
        }
        // Only the last 20 characters are kept, so with the "..." the tag is exactly 23
        // characters. "Unknown/Foo" (11 characters) stays unchanged.
        if (string.length() > 23) {
            return "..." + string.substring(string.length() - 23 + 3);
        }
        return string;
    }
    
    public static void setTagPrefix(final String tagPrefix) {
        Logger.tagPrefix = tagPrefix;
    }
}
