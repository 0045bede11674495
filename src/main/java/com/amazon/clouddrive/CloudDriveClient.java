/*
 * Sends calls to the metadata service over HttpURLConnection and reads the JSON answers into model
 * objects. Each public method builds a path and query string and hands it to call, which opens a
 * connection through the account's connector and may write a JSON body with a Serializer. call
 * then parses a 2xx answer with the mapper, or passes any other status to ModelJson.toException.
 * The Async methods wrap the same call in runAsync, which reports back through an AsyncCallback.
 */
package com.amazon.clouddrive;

import com.amazon.clouddrive.callback.AsyncCallback;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.model.Category;
import com.amazon.clouddrive.model.FileEntry;
import com.amazon.clouddrive.model.FileList;
import com.amazon.clouddrive.model.FolderEntry;
import com.amazon.clouddrive.model.FolderList;
import com.amazon.clouddrive.model.FolderListing;
import com.amazon.clouddrive.model.Label2;
import com.amazon.clouddrive.model.Permission;
import com.amazon.clouddrive.model.Placeholder;
import com.amazon.clouddrive.model.StorageQuota;
import com.amazon.clouddrive.model.TitledItemMetadata;
import com.amazon.clouddrive.model.TrashPatchRequest;
import com.amazon.clouddrive.serialization.DedupeRequestSerializer;
import com.amazon.clouddrive.serialization.ListNodesRequestSerializer;
import com.amazon.clouddrive.serialization.Serializer;
import com.amazon.clouddrive.serialization.StringListSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Client of the CloudDrive metadata API at the configured endpoint. Calls run on the calling
 * thread, the *Async ones on the client's own threads; an error response throws the
 * {@link CloudDriveException} its status stands for.
 */
public class CloudDriveClient {

    /**
     * Writes an object holding the op string and, under "value", the node id list in whatever form
     * StringListSerializer writes it; call opens and flushes the generator.
     */
    private static final Serializer<TrashPatchRequest> TRASH_PATCH_WRITER = (patch, jgen) -> {
        jgen.writeStartObject();
        jgen.writeStringField("op", patch.getOp());
        jgen.writeFieldName("value");
        StringListSerializer.instance.serialize(patch.getNodeIds(), jgen);
        jgen.writeEndObject();
    };

    private final AccountConfiguration account;
    private final ClientConfiguration configuration;
    /**
     * ModelJson builds it once, so every read binds through its mix-ins; the same instance serves
     * the calling thread and every pool thread.
     */
    private final ObjectMapper mapper = ModelJson.newMapper();
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so concurrent async
     * calls don't queue behind each other. Daemon threads don't keep the JVM running on their own.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CloudDriveClient");
        thread.setDaemon(true);
        return thread;
    });

    public CloudDriveClient(AccountConfiguration account, ClientConfiguration configuration) {
        this.account = account;
        this.configuration = configuration;
    }

    /** The nodes changed since the request's checkpoint, and the checkpoint to go on from. */
    public FolderListing getChanges(StorageQuota request) throws CloudDriveException, InterruptedException {
        // ListNodesRequestSerializer writes the request as the body, and the answer is read as
        // FolderListing, whose reset, checkpoint and nodes fields ModelJson binds.
        return call("POST", "changes", ListNodesRequestSerializer.instance, request, FolderListing.class);
    }

    /** One page of a node's children; the request's path is the node id, its label the page token. */
    public FolderList listChildren(FileEntry request) throws CloudDriveException, InterruptedException {
        // Each of the four values that is null is left out of the query; query encodes the rest,
        // and the node id is encoded as one path segment.
        return call("GET", "nodes/" + encode(request.getPath()) + "/children" + query(
                "filters", request.getDescription(), "startToken", request.getLabel(),
                "asset", request.getLabel2(), "tempLink", request.getEnabled()), null, null, FolderList.class);
    }

    /** Nodes matching the request's filters, in its sort order, at most its count. */
    public FileList listNodes(FolderEntry request) throws CloudDriveException, InterruptedException {
        return call("GET", "nodes" + query("filters", request.getDescription(), "sort", request.getSource(),
                "tempLink", request.getFlag(), "limit", request.getLimit()), null, null, FileList.class);
    }

    /** The node whose id the request holds, with a temporary content link when it asks for one. */
    public TitledItemMetadata getNode(Permission request) throws CloudDriveException, InterruptedException {
        return call("GET", "nodes/" + encode(request.getRole()) + query("tempLink", request.getInherited()),
                null, null, TitledItemMetadata.class);
    }

    public void moveNodeToTrashAsync(final Label2 request, AsyncCallback<Label2, Category> callback) {
        // The same request instance is captured for the body and for the callback, so the callback
        // gets back exactly the object the call started with.
        runAsync(request, callback, () -> call("PUT", "trash/" + encode(request.getPrimary()),
                DedupeRequestSerializer.instance, request, Category.class));
    }

    public void patchTrashAsync(final TrashPatchRequest request, AsyncCallback<TrashPatchRequest, Placeholder> callback) {
        runAsync(request, callback, () -> call("POST", "trash", TRASH_PATCH_WRITER, request, Placeholder.class));
    }

    /**
     * Works like Callable, but it declares only the two checked exceptions that call throws. This
     * lets the lambdas skip wrapping and lets runAsync tell an interruption from a failure.
     */
    private interface Call<R> {
        R run() throws CloudDriveException, InterruptedException;
    }

    /**
     * Returns at once; the callback runs later on a pool thread, not on the caller's thread.
     */
    private <Q, R> void runAsync(Q request, AsyncCallback<Q, R> callback, Call<R> call) {
        executor.execute(() -> {
            R result;
            try {
                result = call.run();
            } catch (InterruptedException e) {
                callback.onCancel(request);
                return;
            } catch (Exception e) {
                callback.onFailure(request, e);
                return;
            }
            // Kept outside the try, so an exception thrown by onSuccess is not reported a second
            // time as onFailure; it escapes the task instead.
            callback.onSuccess(request, result);
        });
    }

    /**
     * writer and body go together: a null writer sends no body, as the GET calls do.
     */
    private <T, R> R call(String method, String path, Serializer<T> writer, T body, Class<R> resultType)
            throws CloudDriveException, InterruptedException {
        try {
            // The endpoint and path are joined by plain concatenation, so the endpoint must end
            // where relative paths such as "nodes" can follow directly.
            HttpURLConnection connection = account.getConnector().openConnection(new URL(configuration.getEndpoint() + path));
            try {
                // The method and headers must be set before getOutputStream or getResponseCode
                // connects, because HttpURLConnection rejects request changes after that.
                connection.setRequestMethod(method);
                connection.setRequestProperty("User-Agent", configuration.getUserAgent());
                if (configuration.getAppId() != null) {
                    connection.setRequestProperty("x-amzn-app-id", configuration.getAppId());
                }
                connection.setRequestProperty("Accept", "application/json");
                if (writer != null) {
                    // Must come before getOutputStream, which fails on a connection without output
                    // enabled.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        JsonGenerator jgen = mapper.getJsonFactory().createJsonGenerator(out, JsonEncoding.UTF8);
                        writer.serialize(body, jgen);
                        // Pushes the generator's buffered JSON into the stream before
                        // try-with-resources closes the stream.
                        jgen.flush();
                    }
                }
                // Sends the request if it hasn't been sent yet, then blocks for the status line.
                int status = connection.getResponseCode();
                // Integer division catches the whole 2xx range: 204 / 100 is 2, while 301 / 100 is
                // 3.
                if (status / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        return mapper.readValue(in, resultType);
                    }
                }
                // Reached for every status outside 2xx. An IOException while reading the error
                // body lands in the catch below as a plain failure.
                throw ModelJson.toException(status, readError(connection));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Thread.interrupted also clears the flag, so the interruption goes on as the
            // exception rather than staying set on the thread.
            if (Thread.interrupted()) {
                throw new InterruptedException(method + " " + path + " interrupted");
            }
            throw new CloudDriveException(method + " " + path + " failed", e);
        }
    }

    /**
     * Always returns a node, never null, so toException can look up fields without checks.
     */
    private JsonNode readError(HttpURLConnection connection) throws IOException {
        JsonNode error = null;
        // getErrorStream can return null when the answer has no body; try-with-resources skips
        // closing a null resource.
        try (InputStream in = connection.getErrorStream()) {
            if (in != null) {
                error = mapper.readTree(in);
            }
        } catch (JsonProcessingException e) {
            // not a JSON body: the status alone tells the failure
        }
        // Example: an HTML error page fails to parse, so toException gets the empty object and
        // reads a null message, code and logref.
        return error != null ? error : mapper.createObjectNode();
    }

    /**
     * Arguments alternate name and value, so an odd count would read past the end. Names go in as
     * given; only values are encoded. Example: ("filters", "kind:FILE AND status:AVAILABLE",
     * "sort", null, "limit", 10) gives ?filters=kind%3AFILE+AND+status%3AAVAILABLE&limit=10.
     */
    private static String query(Object... namesAndValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                // The first pair that survives starts with '?' and later ones with '&'. If every
                // value is null the result is an empty string.
                query.append(query.length() == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                        .append(encode(String.valueOf(namesAndValues[i + 1])));
            }
        }
        return query.toString();
    }

    /**
     * Uses form encoding: a space becomes '+' and '/' becomes %2F, which keeps a node id inside
     * one path segment.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e); // every Java runtime has UTF-8
        }
    }
}
