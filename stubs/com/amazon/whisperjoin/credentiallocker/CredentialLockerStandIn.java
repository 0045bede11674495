// Stand-in for the credential locker service (a server that cannot be had) on this machine: a plain
// HTTP server on a loopback port (the JDK's HTTP server) that answers SaveWifiConfigurations and
// GetAllWifiConfigurations, keeping what it is sent per access token and refusing a request
// without one. The client reaches it through the app's endpoint setting, never a fixed address.
package com.amazon.whisperjoin.credentiallocker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class CredentialLockerStandIn {
    private final HttpServer mServer;
    private final Map<String, JsonArray> mConfigurations = new HashMap<>();

    public CredentialLockerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String endpoint() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Every configuration kept, of all accounts (for tests to read). */
    public synchronized JsonArray configurations() {
        JsonArray all = new JsonArray();
        mConfigurations.values().forEach(all::addAll);
        return all;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-amz-access-token");
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonObject request = new JsonParser().parse(read(exchange.getRequestBody())).getAsJsonObject();
        JsonObject response = new JsonObject();
        int code = 200;
        if (token == null) {
            code = 401;
            response.addProperty("__type", "AuthenticationFailedException");
        } else if (target.equals("CredentialLockerService.SaveWifiConfigurations")) {
            JsonArray kept = mConfigurations.computeIfAbsent(token, key -> new JsonArray());
            for (JsonElement configuration : request.getAsJsonArray("wifiConfigurations")) {
                String ssid = configuration.getAsJsonObject().get("ssid").getAsString();
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).getAsJsonObject().get("ssid").getAsString().equals(ssid)) {
                        kept.remove(i);
                    }
                }
                kept.add(configuration);
            }
        } else if (target.equals("CredentialLockerService.GetAllWifiConfigurations")) {
            response.add("wifiConfigurations", mConfigurations.getOrDefault(token, new JsonArray()));
        } else {
            code = 400;
            response.addProperty("__type", "InvalidParameterException");
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
