/*
 * Checks the JSON mapping between the Wi-Fi types and bytes through a JsonSerializer that has the
 * two NonWpaSupplicant adapters registered. Scan results are read from bytes, and every bad input
 * becomes UnparsableOutputDataException. Configurations are written with the quotes the app keeps
 * around SSIDs and passphrases stripped, and values that cannot be mapped throw
 * UnsupportedSupplicantEncodingException. The readScanResult and write helpers do the UTF-8
 * conversion both ways.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.UnparsableOutputDataException;
import com.amazon.whisperjoin.provisioning.exceptions.UnsupportedSupplicantEncodingException;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;
import com.google.common.reflect.TypeToken;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * The JSON the phone sends to and reads from a camera, with the adapters the GATT connection uses.
 */
public class SerializersTest {
    /**
     * With serializeNulls, Gson writes null fields as JSON null. So the missing wepKey and psk
     * asserted below show that the adapter leaves those names out itself.
     */
    private final JsonSerializer serializer = new JsonSerializer(new GsonBuilder()
            .registerTypeAdapter(WifiScanResult.class, new NonWpaSupplicantWifiScanResultTypeAdapter())
            .registerTypeAdapter(WifiConfiguration.class, new NonWpaSupplicantWifiConfigurationTypeAdapter())
            .serializeNulls().create());

    @Test
    public void scanResultGetsQuotedSsidAndStandardKeyManagement() {
        // The bare SSID comes back wrapped in quotes, and "WPA2_PSK" maps to WPA_PSK. When freqMhz
        // and rssi are absent, the result holds 0 and -100.
        WifiScanResult result = readScanResult("{\"ssid\":\"Home\",\"keyMgmt\":\"WPA2_PSK\"}");
        assertEquals("\"Home\"", result.getSsid());
        assertEquals(WifiKeyManagement.WPA_PSK, result.getKeyMgmt());
        assertEquals(0, result.getFrequency());
        assertEquals(-100, result.getRssi());

        result = readScanResult("{\"ssid\":\"Cafe\",\"keyMgmt\":\"NONE\",\"freqMhz\":5180,\"rssi\":-60}");
        assertEquals(5180, result.getFrequency());
        assertEquals(-60, result.getRssi());
    }

    @Test
    public void unreadableScanResultsAreUnparsable() {
        // An unknown key management value, a missing keyMgmt and text that is not JSON must all
        // end as UnparsableOutputDataException; any other exception would escape the loop and fail
        // the test.
        for (String json : new String[] {"{\"ssid\":\"Lab\",\"keyMgmt\":\"WPA3_SAE\"}", "{\"ssid\":\"Lab\"}", "not json"}) {
            try {
                readScanResult(json);
                fail(json);
            } catch (UnparsableOutputDataException expected) {
            }
        }
    }

    @Test
    public void configurationIsSentQuoteStrippedWithOnlyItsOwnSecret() {
        // Quotes around the SSID and passphrase are removed on the wire, and priority and hidden
        // go through unchanged.
        JsonObject wpa = write(WifiConfiguration.createWpaWifiConfiguration("\"Home\"", "\"secret123\"", 3, true));
        assertEquals("Home", wpa.get("ssid").getAsString());
        assertEquals("secret123", wpa.get("psk").getAsString());
        assertEquals("WPA_PSK", wpa.get("keyMgmt").getAsString());
        assertEquals(3, wpa.get("priority").getAsInt());
        assertEquals(true, wpa.get("hidden").getAsBoolean());
        assertFalse(wpa.has("wepKey"));

        // A quoted five-character WEP key goes out as ten hex digits, while an unquoted ten-digit
        // hex key is passed as it stands.
        assertEquals("6162636465", write(WifiConfiguration.createWepWifiConfiguration("\"Home\"", "\"abcde\"", 0, false)).get("wepKey").getAsString());
        assertEquals("0123456789", write(WifiConfiguration.createWepWifiConfiguration("\"Home\"", "0123456789", 0, false)).get("wepKey").getAsString());
        // A psk left on a NONE configuration is not sent.
        assertFalse(write(new WifiConfiguration("\"Home\"", WifiKeyManagement.NONE, "\"left\"", null, 0, false)).has("psk"));
    }

    @Test
    public void configurationsTheCameraCannotTakeAreRefused() {
        // Each entry breaks a different rule: an unquoted SSID, an empty passphrase, an unquoted
        // passphrase, a quoted four-character WEP key, ten characters with a non-hex digit, and
        // nine hex digits.
        WifiConfiguration[] refused = {
                WifiConfiguration.createOpenWifiConfiguration("Home", 0, false),
                WifiConfiguration.createWpaWifiConfiguration("\"Home\"", "", 0, false),
                WifiConfiguration.createWpaWifiConfiguration("\"Home\"", "secret123", 0, false),
                WifiConfiguration.createWepWifiConfiguration("\"Home\"", "\"abcd\"", 0, false),
                WifiConfiguration.createWepWifiConfiguration("\"Home\"", "012345678Z", 0, false),
                WifiConfiguration.createWepWifiConfiguration("\"Home\"", "012345678", 0, false),
        };
        for (WifiConfiguration configuration : refused) {
            try {
                serializer.serialize(configuration);
                fail(configuration.getSsid() + " " + configuration.getPsk() + " " + configuration.getWepKey());
            } catch (UnsupportedSupplicantEncodingException expected) {
            }
        }
    }

    private WifiScanResult readScanResult(String json) {
        return serializer.deserialize(json.getBytes(StandardCharsets.UTF_8), new TypeToken<WifiScanResult>() {});
    }

    private JsonObject write(WifiConfiguration configuration) {
        // Decodes the written bytes as UTF-8 and parses them, so fields can be checked by name.
        return new JsonParser().parse(new String(serializer.serialize(configuration), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
