package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.QuoteStrippedWifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Adapter to map WifiConfiguration to their Json representations.
 */
public class NonWpaSupplicantWifiConfigurationTypeAdapter implements JsonSerializer<WifiConfiguration> {

    /**
     * A plain Gson is used so the nested object is serialized by field names, not by this adapter
     * again.
     */
    private final Gson mGson = new Gson();

    /**
     * Serializes WifiConfiguration back into json.
     *
     * The schema of the json object this function is expected to return is:
     *      {
     *          "ssid":string,
     *          "psk":string,
     *          "wepKey":string,
     *          "priority":int,
     *          "keyMgmt":string,
     *          "hidden":bool
     *      }
     *
     * @throws
     *     UnsupportedSupplicantEncodingException If the spec is out of bounds for our scope of operation.
     */
    @Override
    public JsonElement serialize(
        final WifiConfiguration networkRequest,
        final Type typeOfSrc,
        final JsonSerializationContext context) {

        // Serialize a QuoteStrippedWifiConfiguration instead of the provided WifiConfiguration. The
        // purpose of this is to strip leading and trailing quotes and convert the WEP key to hex
        // notation. This string manipulation is handled by the QuoteStrippedWifiConfiguration
        // constructor.
        QuoteStrippedWifiConfiguration quoteStrippedWifiConfiguration = new QuoteStrippedWifiConfiguration(networkRequest);

        // Any UnsupportedSupplicantEncodingException from the constructor propagates out of
        // serialize, so invalid configurations produce no JSON at all.
        return mGson.toJsonTree(quoteStrippedWifiConfiguration);
    }
}
