/*
 * Each key check accepts a value in one of two forms: quoted, where only the inner text is
 * measured, or bare, where the whole string must be hex. The SSID has no bare form. Each key check
 * also demands its own key management, so a valid PSK passed with WEP fails. Every check returns
 * false on null rather than throwing.
 */
package com.amazon.whisperjoin.utils;

import com.amazon.whisperjoin.wifi.WifiKeyManagement;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks user-entered Wi-Fi values in wpa_supplicant notation before they are sent to a device:
 * quoted values are ASCII text, bare values are hex.
 */
public final class InputValidator {
    private static final Pattern HEX = Pattern.compile("\\p{XDigit}+");
    private static final List<Integer> WEP_ASCII_KEY_LENGTHS = Arrays.asList(5, 13, 16, 29);
    /**
     * Each hex length is twice the ASCII length beside it, two digits per byte, e.g. 13 characters
     * or 26 digits.
     */
    private static final List<Integer> WEP_HEX_KEY_LENGTHS = Arrays.asList(10, 26, 32, 58);

    private InputValidator() {
    }

    /** A quoted SSID of 1 to 32 bytes. */
    public static boolean isValidSsid(String ssid) {
        if (!isQuoted(ssid)) {
            return false;
        }
        // Counted in UTF-8 bytes, not characters, e.g. "\"café\"" holds 4 characters but 5 bytes.
        int length = unquote(ssid).getBytes(Charset.forName("UTF-8")).length;
        return length >= 1 && length <= 32;
    }

    /** WPA-PSK with a quoted ASCII passphrase of 8 to 63 characters or a 64-digit hex key. */
    public static boolean isValidWPAWifiConfiguration(WifiKeyManagement keyMgmt, String psk) {
        if (keyMgmt != WifiKeyManagement.WPA_PSK || psk == null) {
            return false;
        }
        if (isQuoted(psk)) {
            String passphrase = unquote(psk);
            // isAscii runs first, so length() counts one char per byte; e.g. "\"password\""
            // unquotes to 8 characters and passes.
            return isAscii(passphrase) && passphrase.length() >= 8 && passphrase.length() <= 63;
        }
        return psk.length() == 64 && HEX.matcher(psk).matches();
    }

    /** WEP with a quoted ASCII key of 5, 13, 16 or 29 characters or a hex key of 10, 26, 32 or 58. */
    public static boolean isValidWEPWifiConfiguration(WifiKeyManagement keyMgmt, String wepKey) {
        if (keyMgmt != WifiKeyManagement.WEP || wepKey == null) {
            return false;
        }
        if (isQuoted(wepKey)) {
            String key = unquote(wepKey);
            return isAscii(key) && WEP_ASCII_KEY_LENGTHS.contains(key.length());
        }
        return HEX.matcher(wepKey).matches() && WEP_HEX_KEY_LENGTHS.contains(wepKey.length());
    }

    private static boolean isQuoted(String value) {
        // At least two characters, so a lone quote cannot count as both opening and closing quote,
        // which would break unquote.
        return value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"");
    }

    private static String unquote(String value) {
        return value.substring(1, value.length() - 1);
    }

    private static boolean isAscii(String value) {
        return Charset.forName("US-ASCII").newEncoder().canEncode(value);
    }
}
