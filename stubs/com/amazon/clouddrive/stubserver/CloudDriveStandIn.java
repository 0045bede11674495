/*
 * Stand-in for CloudDrive, the cloud store that holds the cameras' video clips, on this machine:
 * a plain HTTP server on loopback (the JDK's com.sun.net.httpserver) answering the calls of
 * com.amazon.clouddrive.CloudDriveClient under /drive/v1/ from the nodes it holds: list nodes by
 * filter and sort, get a node, list a node's children, changes since a checkpoint, move one node
 * or many to the trash; file content is served at the temporary links it hands out. Nodes are put
 * in by the tests (what the cameras upload). A call without an access token is refused. The client
 * reaches it through its endpoint setting (ClientConfiguration.setEndpoint(endpoint())), never a
 * fixed address.
 */
package com.amazon.clouddrive.stubserver;

import com.google.gson.Gson;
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
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudDriveStandIn {

    private static final String TOKEN_HEADER = "x-amz-access-token";
    private static final String API = "/drive/v1/";
    private static final String CONTENT = "/content/";
    private static final DateTimeFormatter DATES =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> nodes = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    /** The key in each file's temporary link. */
    private final Map<String, String> linkKeys = new HashMap<>();
    /** The change number of each node's last change; a checkpoint is the last change number. */
    private final Map<String, Long> changedAt = new HashMap<>();
    private long changes;
    private Instant lastCreated = Instant.EPOCH;
    private final String rootId;

    private CloudDriveStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // The root folder carries no isRoot field, so a filter on isRoot:true matches nothing
        // here, whereas CloudDrive marks its root folder with isRoot set to true.
        rootId = putNode("FOLDER", null, "CloudDrive", null, null, null);
    }

    /** Starts a stand-in on a free loopback port, holding an empty root folder. */
    public static CloudDriveStandIn start() throws IOException {
        CloudDriveStandIn standIn = new CloudDriveStandIn();
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the client's endpoint setting. */
    public String endpoint() {
        return baseUrl() + API;
    }

    public String rootId() {
        return rootId;
    }

    public String putFolder(String parentId, String createdBy) {
        return putNode("FOLDER", parentId, createdBy, null, null, null);
    }

    /**
     * An upload: a node of the kind given ("FILE", or "ASSET" for a file's thumbnail) under the
     * parent, its content, and properties kept under the uploading application's name.
     */
    public synchronized String putNode(String kind, String parentId, String createdBy, String contentType,
            byte[] content, Map<String, String> properties) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        // Dates are sent to the millisecond, so each node is created at least a millisecond after the last.
        Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        lastCreated = now.isAfter(lastCreated) ? now : lastCreated.plusMillis(1);
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        // Every node is named by its own id, whereas CloudDrive keeps the name given when the file
        // or folder was uploaded.
        node.addProperty("name", id);
        node.addProperty("kind", kind);
        node.addProperty("status", "AVAILABLE");
        JsonArray parents = new JsonArray();
        if (parentId != null) {
            parents.add(parentId);
        }
        node.add("parents", parents);
        node.addProperty("createdBy", createdBy);
        node.addProperty("createdDate", DATES.format(lastCreated));
        node.addProperty("modifiedDate", DATES.format(lastCreated));
        if (properties != null) {
            JsonObject owned = new JsonObject();
            owned.add(createdBy, gson.toJsonTree(properties));
            node.add("properties", owned);
        }
        if (content != null) {
            node.addProperty("md5", md5(content));
            JsonObject contentProperties = new JsonObject();
            contentProperties.addProperty("contentType", contentType);
            contentProperties.addProperty("size", content.length);
            node.add("contentProperties", contentProperties);
            contents.put(id, content.clone());
            linkKeys.put(id, UUID.randomUUID().toString());
        }
        nodes.put(id, node);
        changedAt.put(id, ++changes);
        return id;
    }

    /** AVAILABLE or TRASH; null for a node the store never held. */
    public synchronized String status(String id) {
        JsonObject node = nodes.get(id);
        return node == null ? null : node.get("status").getAsString();
    }

    private static final class Failure extends Exception {
        final int status;
        final String code;
        final String nodeId;

        Failure(int status, String code, String message, String nodeId) {
            super(message);
            this.status = status;
            this.code = code;
            this.nodeId = nodeId;
        }
    }

    private static Failure notFound(String what) {
        return new Failure(404, "NOT_FOUND", what + " not found", null);
    }

    private String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json";
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith(CONTENT)) {
                    String[] link = path.substring(CONTENT.length()).split("/");
                    body = download(link[0], link.length > 1 ? link[1] : "");
                    contentType = nodes.get(link[0]).getAsJsonObject("contentProperties").get("contentType").getAsString();
                } else {
                    String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
                    // Any non-empty token is accepted because its value is never checked, whereas
                    // CloudDrive answers 401 to a token that is not valid.
                    if (token == null || token.isEmpty()) {
                        throw new Failure(401, "UNAUTHORIZED", "No access token", null);
                    }
                    if (!path.startsWith(API)) {
                        throw notFound("Route " + path);
                    }
                    JsonElement result = route(exchange.getRequestMethod(), path.substring(API.length()).split("/"),
                            query(exchange), readBody(exchange.getRequestBody()));
                    body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", failure.code);
            error.addProperty("message", failure.getMessage());
            error.addProperty("logref", UUID.randomUUID().toString());
            if (failure.nodeId != null) {
                JsonObject info = new JsonObject();
                info.addProperty("nodeId", failure.nodeId);
                error.add("info", info);
            }
            body = gson.toJson(error).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"code\":\"INVALID_INPUT\",\"message\":\"Malformed request\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String method, String[] p, Map<String, String> query, JsonObject body) throws Failure {
        switch (method + " " + p[0]) {
            case "POST changes":
                // The changes come back as one JSON object with no end marker, whereas CloudDrive
                // streams a series of such objects that ends with one whose end field is true.
                return changes(body);
            case "GET nodes":
                if (p.length == 1) {
                    return page(filter(new ArrayList<>(nodes.values()), query), query);
                }
                if (p.length == 2) {
                    return view(find(p[1]), query);
                }
                if (p.length == 3 && p[2].equals("children")) {
                    return page(filter(children(find(p[1]), "ALL".equals(query.get("asset"))), query), query);
                }
                break;
            case "PUT trash":
                return view(trash(find(p[1])), query);
            case "POST trash":
                return patchTrash(body);
            default:
                break;
        }
        throw notFound("Route " + method + " " + String.join("/", p));
    }

    private JsonObject find(String id) throws Failure {
        JsonObject node = nodes.get(id);
        if (node == null) {
            throw notFound("Node " + id);
        }
        return node;
    }

    /** The node as sent: with a temporary link to its content when the call asks for one. */
    private JsonObject view(JsonObject node, Map<String, String> query) {
        JsonObject view = node.deepCopy();
        String id = node.get("id").getAsString();
        if ("true".equals(query.get("tempLink")) && linkKeys.containsKey(id)) {
            view.addProperty("tempLink", baseUrl() + CONTENT + id + "/" + linkKeys.get(id));
        }
        return view;
    }

    private List<JsonObject> children(JsonObject parent, boolean withAssets) {
        String parentId = parent.get("id").getAsString();
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject node : nodes.values()) {
            if (node.getAsJsonArray("parents").contains(gson.toJsonTree(parentId))
                    && (withAssets || !"ASSET".equals(node.get("kind").getAsString()))) {
                children.add(node);
            }
        }
        return children;
    }

    /** "field:value" terms joined by " AND "; a value ending in '*' matches by prefix. */
    private List<JsonObject> filter(List<JsonObject> candidates, Map<String, String> query) throws Failure {
        String filters = query.get("filters");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject node : candidates) {
            boolean match = true;
            for (String term : filters == null ? new String[0] : filters.split(" AND ")) {
                int colon = term.indexOf(':');
                if (colon < 0) {
                    throw new Failure(400, "INVALID_INPUT", "Bad filter term: " + term, null);
                }
                String value = field(node, term.substring(0, colon));
                String wanted = term.substring(colon + 1);
                match &= value != null && (wanted.endsWith("*")
                        ? value.startsWith(wanted.substring(0, wanted.length() - 1)) : value.equals(wanted));
            }
            if (match) {
                matches.add(node);
            }
        }
        return matches;
    }

    private static String field(JsonObject node, String path) {
        JsonElement value = node;
        for (String name : path.split("\\.")) {
            if (!value.isJsonObject() || !value.getAsJsonObject().has(name)) {
                return null;
            }
            value = value.getAsJsonObject().get(name);
        }
        return value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** Sorts by the "field ASC|DESC" list of the sort parameter, then pages by limit and startToken. */
    private JsonObject page(List<JsonObject> matches, Map<String, String> query) {
        if (query.containsKey("sort")) {
            Comparator<JsonObject> order = (a, b) -> 0;
            for (JsonElement key : new JsonParser().parse(query.get("sort")).getAsJsonArray()) {
                String[] fieldAndDirection = key.getAsString().split(" ");
                Comparator<JsonObject> byField = Comparator.comparing(
                        node -> field(node, fieldAndDirection[0]), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
                order = order.thenComparing(fieldAndDirection.length > 1 && fieldAndDirection[1].equals("DESC")
                        ? byField.reversed() : byField);
            }
            matches.sort(order);
        }
        int start = query.containsKey("startToken") ? Integer.parseInt(query.get("startToken")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 200;
        int end = Math.min(matches.size(), start + limit);
        JsonArray data = new JsonArray();
        for (JsonObject node : matches.subList(Math.min(start, end), end)) {
            data.add(view(node, query));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("count", data.size());
        if (end < matches.size()) {
            page.addProperty("nextToken", String.valueOf(end));
        }
        return page;
    }

    /**
     * The nodes changed after the checkpoint, oldest change first, and the checkpoint of the last
     * change. A checkpoint this store never gave (or past its last change) resets: every node is
     * sent again.
     */
    private JsonObject changes(JsonObject request) {
        JsonElement given = request.get("checkpoint");
        long from = 0;
        boolean reset = false;
        if (given != null && !given.isJsonNull() && !given.getAsString().isEmpty()) {
            try {
                from = Long.parseLong(given.getAsString());
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from < 0 || from > changes) {
                reset = true;
                from = 0;
            }
        }
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Long> entry : changedAt.entrySet()) {
            if (entry.getValue() > from) {
                changed.add(entry.getKey());
            }
        }
        changed.sort(Comparator.comparing(changedAt::get));
        JsonArray list = new JsonArray();
        for (String id : changed) {
            list.add(nodes.get(id).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.addProperty("checkpoint", String.valueOf(changes));
        response.addProperty("reset", reset);
        response.add("nodes", list);
        return response;
    }

    private JsonObject trash(JsonObject node) throws Failure {
        String id = node.get("id").getAsString();
        if ("TRASH".equals(node.get("status").getAsString())) {
            throw new Failure(409, "CONFLICT", "Node " + id + " is already in the trash", id);
        }
        node.addProperty("status", "TRASH");
        node.addProperty("modifiedDate", DATES.format(Instant.now()));
        changedAt.put(id, ++changes);
        return node;
    }

    /** {"op": "add", "value": [ids]}: every node named moves to the trash, or none if one is unknown. */
    private JsonObject patchTrash(JsonObject patch) throws Failure {
        if (!"add".equals(patch.get("op").getAsString())) {
            throw new Failure(400, "INVALID_INPUT", "Unsupported op " + patch.get("op"), null);
        }
        List<JsonObject> named = new ArrayList<>();
        for (JsonElement id : patch.getAsJsonArray("value")) {
            named.add(find(id.getAsString()));
        }
        for (JsonObject node : named) {
            if (!"TRASH".equals(node.get("status").getAsString())) {
                trash(node);
            }
        }
        return new JsonObject();
    }

    private byte[] download(String id, String key) throws Failure {
        JsonObject node = nodes.get(id);
        // A link here stays valid for as long as the node is out of the trash, whereas
        // CloudDrive's temporary links expire after a time.
        if (node == null || !key.equals(linkKeys.get(id)) || !"AVAILABLE".equals(node.get("status").getAsString())) {
            throw notFound("Content");
        }
        return contents.get(id);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
