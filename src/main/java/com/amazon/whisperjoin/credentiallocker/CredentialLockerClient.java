/*
 * Both public operations convert between the app's WifiConfiguration and the service model through
 * toLocker and fromLocker, build a JSON request and pass it to call. call opens one
 * HttpURLConnection per request and signs and posts the body. It then reads the reply from the
 * input or error stream, depending on the status, and parses it into a JsonObject. Every failure
 * surfaces as WhisperJoinException: thrown directly for a missing endpoint, an error status or a
 * non-object reply, or wrapping an I/O or runtime error. The endpoint is read once in the
 * constructor, and one Gson instance serves all calls.
 */
package com.amazon.whisperjoin.credentiallocker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.amazon.credentiallocker.CredentialConfiguration;
import com.amazon.identity.auth.device.RequestBodySource;
import com.amazon.identity.auth.device.api.Authenticator;
import com.amazon.whisperjoin.credentiallocker.metrics.TargetDevice;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the credential locker service, which keeps a customer's Wi-Fi configurations for
 * setting up further devices. Each call is one JSON request, posted to the service with its
 * operation named in the X-Amz-Target header and signed by the given authenticator. The service
 * address is the app's setting of the name {@link #ENDPOINT_META_DATA} in its default shared
 * preferences (where its debug settings live), else the manifest meta-data of that name; without
 * either every call fails.
 */
public class CredentialLockerClient {
    /**
     * One name serves as both the shared preference key and the manifest meta-data key.
     */
    public static final String ENDPOINT_META_DATA = "com.amazon.whisperjoin.credentiallocker.ENDPOINT";
    /**
     * Ends in a dot so call can append the operation: "SaveWifiConfigurations" becomes the header
     * value "CredentialLockerService.SaveWifiConfigurations".
     */
    private static final String SERVICE = "CredentialLockerService.";

    private final Authenticator mAuthenticator;
    /**
     * Fixed at construction, so a later change of the preference takes effect only in a new
     * client.
     */
    private final String mEndpoint;
    private final Gson mGson = new Gson();

    /**
     * @throws PackageManager.NameNotFoundException when the context's own package cannot be read
     */
    public CredentialLockerClient(Context context, Authenticator authenticator)
            throws PackageManager.NameNotFoundException {
        // metaData is null when the manifest declares no meta-data, which the next statement
        // handles.
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The preference wins, and the meta-data value serves only as getString's default; with
        // neither, the endpoint stays null.
        mEndpoint = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(ENDPOINT_META_DATA, metaData == null ? null : metaData.getString(ENDPOINT_META_DATA));
        mAuthenticator = authenticator;
    }

    /**
     * Keeps the given configurations, with their secrets, for the customer.
     */
    public void saveWifiConfigurations(String userId, String deviceType, List<WifiConfiguration> wifiConfigurations)
            throws WhisperJoinException {
        // An empty list still posts a request, with an empty wifiConfigurations array.
        List<com.amazon.credentiallocker.WifiConfiguration> lockerConfigurations = new ArrayList<>();
        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            lockerConfigurations.add(toLocker(wifiConfiguration));
        }
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        request.addProperty("deviceType", deviceType);
        // Gson turns each converted configuration, secrets included, into a JSON object in this
        // array.
        request.add("wifiConfigurations", mGson.toJsonTree(lockerConfigurations));
        call("SaveWifiConfigurations", request);
    }

    /**
     * Every configuration kept for the customer, for setting up the given kind of device.
     */
    public List<WifiConfiguration> getAllWifiConfigurations(TargetDevice targetDevice) throws WhisperJoinException {
        JsonObject request = new JsonObject();
        request.add("targetDevice", mGson.toJsonTree(targetDevice));
        // A reply without this key, or with a non-array value, gives an empty list rather than an
        // error.
        JsonElement kept = call("GetAllWifiConfigurations", request).get("wifiConfigurations");
        List<WifiConfiguration> wifiConfigurations = new ArrayList<>();
        if (kept != null && kept.isJsonArray()) {
            for (JsonElement element : kept.getAsJsonArray()) {
                // fromLocker runs outside call. A key management name with no matching
                // WifiKeyManagement constant therefore throws IllegalArgumentException from
                // valueOf, not wrapped in WhisperJoinException.
                wifiConfigurations.add(fromLocker(mGson.fromJson(element, com.amazon.credentiallocker.WifiConfiguration.class)));
            }
        }
        return wifiConfigurations;
    }

    private JsonObject call(String operation, JsonObject request) throws WhisperJoinException {
        // Checked before any connection is opened.
        if (mEndpoint == null) {
            throw new WhisperJoinException("No credential locker endpoint is configured");
        }
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(mEndpoint).openConnection();
            // Encoded once, so the bytes given to the authenticator and the bytes written are the
            // same array.
            final byte[] body = request.toString().getBytes(Charsets.UTF_8);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("X-Amz-Target", SERVICE + operation);
            // Signing comes before getOutputStream because HttpURLConnection refuses new request
            // headers once it has connected.
            mAuthenticator.authenticate(new RequestBodySource<HttpURLConnection>(connection) {
                @Override
                public byte[] getBody() {
                    return body;
                }
            });
            // Closing the stream ends the body before getResponseCode reads the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which is null when the server
            // sent no body; that case reads as an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : new String(ByteStreams.toByteArray(in), Charsets.UTF_8);
            if (code >= 400) {
                // A 500 reply with body "busy" gives "SaveWifiConfigurations failed (500): busy".
                throw new WhisperJoinException(String.format("%s failed (%d): %s", operation, code, response));
            }
            // An empty body counts as an empty object, so operations that return nothing succeed;
            // a body such as "[]" parses but fails the object check.
            JsonElement json = new JsonParser().parse(response.isEmpty() ? "{}" : response);
            if (!json.isJsonObject()) {
                throw new WhisperJoinException(operation + " returned no object");
            }
            return json.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new WhisperJoinException(operation + " failed", e);
        }
    }

    private static com.amazon.credentiallocker.WifiConfiguration toLocker(WifiConfiguration wifiConfiguration) {
        // Both secrets are copied as given, nulls included.
        CredentialConfiguration credential = new CredentialConfiguration();
        credential.setPreSharedKey(wifiConfiguration.getPsk());
        credential.setWepKey(wifiConfiguration.getWepKey());
        com.amazon.credentiallocker.WifiConfiguration lockerConfiguration = new com.amazon.credentiallocker.WifiConfiguration();
        lockerConfiguration.setSsid(wifiConfiguration.getSsid());
        // The constant's name travels as the string and fromLocker maps it back with valueOf, so
        // renaming a WifiKeyManagement constant stops configurations saved under the old name from
        // being read.
        lockerConfiguration.setKeyManagement(wifiConfiguration.getKeyMgmt().name());
        lockerConfiguration.setPriority(wifiConfiguration.getPriority());
        lockerConfiguration.setCredentialConfiguration(credential);
        return lockerConfiguration;
    }

    private static WifiConfiguration fromLocker(com.amazon.credentiallocker.WifiConfiguration lockerConfiguration) {
        // A stored configuration without a credential object gives null for both secrets.
        CredentialConfiguration credential = lockerConfiguration.getCredentialConfiguration();
        return new WifiConfiguration(lockerConfiguration.getSsid(),
                WifiKeyManagement.valueOf(lockerConfiguration.getKeyManagement()),
                credential == null ? null : credential.getPreSharedKey(),
                credential == null ? null : credential.getWepKey(),
                lockerConfiguration.getPriority(), false);
    }
}
