/*
 * Checks the rules of InputValidator. An SSID must be quoted, with 1 to 32 characters inside. A
 * WPA key is either a quoted passphrase of 8 to 63 characters or 64 bare hex digits. A WEP key is
 * quoted ASCII or bare hex of a WEP length. Each key check fails when given the other key
 * management type.
 */
package com.amazon.whisperjoin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperjoin.wifi.WifiKeyManagement;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void ssidIsQuotedAndOneTo32Bytes() {
        assertTrue(InputValidator.isValidSsid("\"Home\""));
        assertTrue(InputValidator.isValidSsid("\"" + repeat('a', 32) + "\""));
        assertFalse(InputValidator.isValidSsid("\"" + repeat('a', 33) + "\""));
        // Quotes with nothing inside are rejected, so the lower bound is one character.
        assertFalse(InputValidator.isValidSsid("\"\""));
        assertFalse(InputValidator.isValidSsid("Home"));
    }

    @Test
    public void wpaKeyIsQuotedPassphraseOf8To63OrHexOf64() {
        assertTrue(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WPA_PSK, "\"12345678\""));
        assertFalse(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WPA_PSK, "\"1234567\""));
        // Sixty-four characters pass only as bare hex and are rejected when quoted.
        assertFalse(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WPA_PSK, "\"" + repeat('a', 64) + "\""));
        assertTrue(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WPA_PSK, repeat('f', 64)));
        assertFalse(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WPA_PSK, repeat('g', 64)));
        assertFalse(InputValidator.isValidWPAWifiConfiguration(WifiKeyManagement.WEP, "\"12345678\""));
    }

    @Test
    public void wepKeyIsAsciiOrHexOfAWepLength() {
        assertTrue(InputValidator.isValidWEPWifiConfiguration(WifiKeyManagement.WEP, "\"abcde\""));
        assertFalse(InputValidator.isValidWEPWifiConfiguration(WifiKeyManagement.WEP, "abcde"));
        assertTrue(InputValidator.isValidWEPWifiConfiguration(WifiKeyManagement.WEP, "0123456789"));
        assertFalse(InputValidator.isValidWEPWifiConfiguration(WifiKeyManagement.WEP, "012345678"));
        assertFalse(InputValidator.isValidWEPWifiConfiguration(WifiKeyManagement.WPA_PSK, "0123456789"));
    }

    private static String repeat(char c, int count) {
        // new char[count] is filled with '\0', which replace turns into count copies of c.
        return new String(new char[count]).replace('\0', c);
    }
}
