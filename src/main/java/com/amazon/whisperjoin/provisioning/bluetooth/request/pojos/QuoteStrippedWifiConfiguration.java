package com.amazon.whisperjoin.provisioning.bluetooth.request.pojos;

import com.amazon.whisperjoin.provisioning.exceptions.UnsupportedSupplicantEncodingException;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

/**
 * DTO that matches the schema of a wpa_supplicant network configuration for BLE provisioning.
 * This differs from wpa_supplicant by requiring that wepKey be hex encoded and by stripping the
 * leading and trailing quotes of ssid and psk. Additionally only the following WifiConfiguration
 * fields are mapped:
 * <ul>
 *  <li>ssid</li>
 *  <li>psk</li>
 *  <li>wepKey</li>
 *  <li>priority</li>
 *  <li>keyMgmt</li>
 *  <li>hidden</li>
 * </ul>
 */
@Data
public class QuoteStrippedWifiConfiguration {
    // Supported WEP key lengths in hex notation.
    private static final Set<Integer> WEP_HEX_KEY_LENGTHS;
    private static final Set<Integer> WEP_ASCII_KEY_LENGTHS;

    static {
        // Hex lengths are twice the ASCII lengths, since each ASCII byte becomes two hex digits: 5
        // characters give 10 digits, 13 give 26.
        WEP_HEX_KEY_LENGTHS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(10, 26, 32, 58)));
        WEP_ASCII_KEY_LENGTHS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(5, 13, 16, 29)));
    }

    private final String ssid;
    private final String psk;
    private final String wepKey;
    private final int priority;
    private final WifiKeyManagement keyMgmt;
    private final boolean hidden;

    /**
     * Validation runs in the constructor, so an instance only exists for a configuration whose
     * ssid, psk and WEP key passed; failures throw UnsupportedSupplicantEncodingException.
     */
    public QuoteStrippedWifiConfiguration(WifiConfiguration wifiConfiguration) {
        ssid = getValidatedSsidCopy(wifiConfiguration);
        psk = getValidatedPskCopy(wifiConfiguration);
        wepKey = getValidatedWepKeyCopy(wifiConfiguration);
        priority = wifiConfiguration.getPriority();
        keyMgmt = wifiConfiguration.getKeyMgmt();
        hidden = wifiConfiguration.isHidden();

    }

    /**
     * Get a valid, quote-stripped SSID.
     */
    private String getValidatedSsidCopy(WifiConfiguration wifiConfiguration) {
        // A null SSID throws NullPointerException here rather than the encoding exception.
        if (!isAsciiNotation(wifiConfiguration.getSsid())) {
            throw new UnsupportedSupplicantEncodingException("Invalid SSID. Remote device does not support non-Ascii encoded SSIDs.");
        }

        // Drops one leading and one trailing quote: "\"home\"" becomes "home". A lone "\"" passes
        // the check and would throw on substring(1, 0).
        return wifiConfiguration.getSsid().substring(1, wifiConfiguration.getSsid().length() - 1);
    }

    /**
     * Get a valid, quote-stripped WPA psk if necessary.
     *
     * @return null if the supplicant config is not using psk.
     */
    private String getValidatedPskCopy(WifiConfiguration wifiConfiguration) {
        // If the supplicant config isn't using PSK, don't validate the field and just serialize it
        // as null.
        if (!WifiKeyManagement.WPA_PSK.equals(wifiConfiguration.getKeyMgmt())) {
            // Any psk present is discarded for non-PSK networks.
            return null;
        }

        // The empty check comes before the quote check so a null psk is reported as missing rather
        // than failing on startsWith.
        if (StringUtils.isEmpty(wifiConfiguration.getPsk())) {
            throw new UnsupportedSupplicantEncodingException("Invalid PSK. PSK can not be null or empty");
        }

        if (!isAsciiNotation(wifiConfiguration.getPsk())) {
            throw new UnsupportedSupplicantEncodingException("Invalid PSK. Remote device does not support non-Ascii encoded PSKs.");
        }

        return wifiConfiguration.getPsk().substring(1, wifiConfiguration.getPsk().length() - 1);

    }

    /**
     * Get a valid, hex-encoded, quote-stripped WEP key if necessary.
     *
     * @return null if the supplicant config is not using WEP.
     */
    private String getValidatedWepKeyCopy(WifiConfiguration wifiConfiguration) {
        // If the supplicant config isn't using WEP, don't validate the field and just serialize it
        // as null.
        if (!WifiKeyManagement.WEP.equals(wifiConfiguration.getKeyMgmt())) {
            // Any WEP key present is discarded for non-WEP networks.
            return null;
        }

        if (StringUtils.isEmpty(wifiConfiguration.getWepKey())) {
            throw new UnsupportedSupplicantEncodingException("Invalid WEP key. WEP key can not be null or empty");
        }

        // Either the WEP key is given as an ASCII key or as a hex key. Assume that if the user
        // wanted to input their WEP key as an ASCII string i.e., " " notation they would do so.
        if (isAsciiNotation(wifiConfiguration.getWepKey())) {
            // Assume it's a valid ASCII key and apply standard conversion.
            String quoteStrippedAsciiWepKey = wifiConfiguration.getWepKey()
                .substring(1, wifiConfiguration.getWepKey().length() - 1);


            // Length is checked after quote stripping, so "\"abcde\"" counts as 5 characters and
            // is accepted.
            assertValidAsciiWepKeyLength(quoteStrippedAsciiWepKey);

            // Convert it to equivalent hex string
            return toHexNotation(quoteStrippedAsciiWepKey);
        } else {
            // Since not surrounded by quotes assume it's already hex encoded. Hex notation doesn't
            // use quotes. 
            assertHexEncoded(wifiConfiguration.getWepKey());
            // Hex keys are sent unchanged, so case and content reach the device as entered.
            assertValidHexWepKeyLength(wifiConfiguration.getWepKey());
            return wifiConfiguration.getWepKey();
        }
    }

    private boolean isAsciiNotation(String value) {
        return value.startsWith("\"") && value.endsWith("\"");
    }

    /**
     * Takes the plain ASCII key and returns its hex form; "abcde" becomes ten hex digits.
     */
    private String toHexNotation(String asciiKey) {
        return BaseEncoding
                .base16()
                .lowerCase()
                .encode(asciiKey.getBytes(Charset.forName("UTF-8")));
    }

    private void assertHexEncoded(String hex) {
        // The + requires at least one digit, though the earlier empty check already rules out an
        // empty key.
        if (!Pattern.matches("\\p{XDigit}+", hex)) {
            throw new UnsupportedSupplicantEncodingException("Invalid Hex-encoded WEP.");
        }
    }

    private void assertValidHexWepKeyLength(String hexWepKey) {
        if (!WEP_HEX_KEY_LENGTHS.contains(hexWepKey.length())) {
            throw new UnsupportedSupplicantEncodingException("Invalid length for hex WEP key.");
        }
    }

    private void assertValidAsciiWepKeyLength(String asciiWepKey) {
        if (!WEP_ASCII_KEY_LENGTHS.contains(asciiWepKey.length())) {
            // The message says hex even though this rejects ASCII key lengths.
            throw new UnsupportedSupplicantEncodingException("Invalid length for hex WEP key.");
        }
    }
}
