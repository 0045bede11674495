package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer used to convert raw data into POJO WifiScanResult.
 */

public class NonWpaSupplicantWifiScanResultTypeAdapter implements JsonDeserializer<WifiScanResult> {

    /**
     * Set once per adapter instance by the initializer block below.
     */
    final Gson mGson;

    {
        mGson = new Gson();
    }

    private static final String SSID = "ssid";
    private static final String KEY_MANAGEMENT = "keyMgmt";
    private static final String FREQUENCY = "freqMhz";
    private static final String RSSI = "rssi";

    /**
     * Given input wifi scan result in JSON, return a deserialized object.
     *
     * @param json               Json Representation of a wifi scan result
     * @param typeOfT            Serialized Type
     * @param jsonDeserialization Context for deserialization
     */
    @Override
    public WifiScanResult deserialize(
            final JsonElement json,
            final Type typeOfT,
            final JsonDeserializationContext jsonDeserialization) throws JsonParseException {

        // Map the WPA2_PSK key management name to the standard WifiKeyManagement.
        if (json.toString().contains("WPA2_PSK")) {
            // Matches anywhere in the raw JSON text, including the SSID, so a network named with
            // WPA2_PSK is also rewritten to WPA_PSK. This mutates the caller's JsonElement.
            json.getAsJsonObject().addProperty(KEY_MANAGEMENT, WifiKeyManagement.WPA_PSK.toString());
        }

        JsonObject jObject = json.getAsJsonObject();
        // Re-adds surrounding quotes so the SSID matches wpa_supplicant's quoted notation used
        // elsewhere.
        String ssid = "\"" + jObject.get(SSID).getAsString() + "\"";
        // valueOf throws IllegalArgumentException for any key management name not in
        // WifiKeyManagement; a missing field fails before that.
        WifiKeyManagement keyMgmt = WifiKeyManagement.valueOf(jObject.get(KEY_MANAGEMENT).getAsString());

        // Frequency and RSSI are optional, so defaults are used if they are not set.
        int frequency = 0;
        // Defaults apply only when the field is absent; a present but non-numeric value still
        // throws.
        int rssi = -100;

        if (jObject.has(FREQUENCY)) {
            frequency = jObject.get(FREQUENCY).getAsInt();
        }

        if (jObject.has(RSSI)) {
            rssi = jObject.get(RSSI).getAsInt();
        }

        return new WifiScanResult(ssid, keyMgmt, frequency, rssi);
    }
}
