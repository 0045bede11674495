package com.amazon.clouddrive;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.clouddrive.callback.AsyncCallback;
import com.amazon.clouddrive.exceptions.BadToken;
import com.amazon.clouddrive.exceptions.ConflictError;
import com.amazon.clouddrive.exceptions.ResourceNotFound;
import com.amazon.clouddrive.filter.FilterBuilder;
import com.amazon.clouddrive.filter.KindFilter;
import com.amazon.clouddrive.filter.StatusFilter;
import com.amazon.clouddrive.model.Category;
import com.amazon.clouddrive.model.FileEntry;
import com.amazon.clouddrive.model.FolderEntry;
import com.amazon.clouddrive.model.FolderListing;
import com.amazon.clouddrive.model.Label2;
import com.amazon.clouddrive.model.Node2;
import com.amazon.clouddrive.model.Permission;
import com.amazon.clouddrive.model.Placeholder;
import com.amazon.clouddrive.model.StorageQuota;
import com.amazon.clouddrive.model.TrashPatchRequest;
import com.amazon.clouddrive.stubserver.CloudDriveStandIn;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The client's calls, as the app's clip code makes them, against the clip store stand-in. */
public class CloudDriveClientTest {

    /**
     * Used both as the folder name and as the owner key under which putNode stores clip
     * attributes, which is why attributes are read back with get(CAMERAS).
     */
    private static final String CAMERAS = "PieRouterClient";

    private CloudDriveStandIn store;

    @Before
    public void setUp() throws Exception {
        store = CloudDriveStandIn.start();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void listsClipsNewestFirstDownloadsOneAndTrashesOne() throws Exception {
        CloudDriveClient client = client("token");
        String folder = store.putFolder(store.rootId(), CAMERAS);
        String older = store.putNode("FILE", folder, CAMERAS, "video/mp4", "clip 1".getBytes(UTF_8), singletonMap("CameraName", "Porch"));
        String newer = store.putNode("FILE", folder, CAMERAS, "video/mp4", "clip 2".getBytes(UTF_8), singletonMap("CameraName", "Yard"));
        String thumbnail = store.putNode("ASSET", newer, CAMERAS, "image/jpeg", new byte[] {1}, null);
        store.putNode("FILE", folder, "Photos", "image/jpeg", new byte[] {2}, null);
        // Taken after seeding, so the change feed read since this token later shows only what the
        // trash call changed.
        String checkpoint = client.getChanges(new StorageQuota()).getNextToken();

        // Only available FILE nodes with a video content type match, so the photo and the ASSET
        // thumbnail drop out; createdDate DESC puts newer, put second, ahead of older.
        List<Node2> clips = client.listNodes(new FolderEntry()
                .withFilters(FilterBuilder.of(KindFilter.file()).and(() -> "contentProperties.contentType:video*")
                        .and(StatusFilter.available()).build())
                .withSort("[\"createdDate DESC\"]").withFlag(true).withCount(10)).getItems();
        assertEquals(Arrays.asList(newer, older), ids(clips));
        assertEquals("Yard", clips.get(0).getAttributes().get(CAMERAS).get("CameraName"));
        assertEquals(Arrays.asList(CAMERAS, "FILE", "AVAILABLE", singletonList(folder)), Arrays.asList(
                clips.get(0).getOwner(), clips.get(0).getKind(), clips.get(0).getEtag(), clips.get(0).getNotes()));
        assertEquals(singletonList(thumbnail), ids(client.listChildren(new FileEntry(newer)
                .withPath("contentProperties.contentType:image*").updateLabel("ALL").withEnabled(true)).getItems()));

        Permission get = new Permission(newer);
        get.setInherited(true);
        try (InputStream content = new URL(client.getNode(get).getUrl()).openStream()) {
            assertArrayEquals("clip 2".getBytes(UTF_8), content.readAllBytes());
        }

        Outcome<Label2, Category> trashed = new Outcome<>();
        client.moveNodeToTrashAsync(new Label2(older), trashed);
        // Waits for the trash to finish so the change feed below already includes it.
        trashed.get(5, TimeUnit.SECONDS);
        StorageQuota since = new StorageQuota();
        since.setUnit(checkpoint);
        FolderListing changes = client.getChanges(since);
        assertFalse(changes.isComplete());
        assertEquals(singletonList(older), ids(changes.getChildren()));
        assertEquals("TRASH", changes.getChildren().get(0).getEtag());
    }

    @Test
    public void errorStatusesBecomeTheirExceptions() throws Exception {
        String clip = store.putNode("FILE", store.rootId(), CAMERAS, "video/mp4", new byte[] {1}, null);
        // With a null token the connection factory sends no access-token header.
        try {
            client(null).getNode(new Permission(clip));
            fail();
        } catch (BadToken expected) {
            // 401: no access token
        }
        CloudDriveClient client = client("token");
        try {
            client.getNode(new Permission("missing"));
            fail();
        } catch (ResourceNotFound expected) {
            // 404
        }
        Outcome<TrashPatchRequest, Placeholder> patched = new Outcome<>();
        // One real and one missing id: the call must fail as ResourceNotFound, and the next assert
        // requires the real clip to stay AVAILABLE, so the patch must not be partly applied.
        client.patchTrashAsync(new TrashPatchRequest(Arrays.asList(clip, "missing"), "add"), patched);
        assertTrue(failure(patched) instanceof ResourceNotFound);
        assertEquals("AVAILABLE", store.status(clip));

        Outcome<Label2, Category> first = new Outcome<>();
        client.moveNodeToTrashAsync(new Label2(clip), first);
        // The first trash must finish before the second starts, so the second meets an already
        // trashed node and must fail with ConflictError mentioning trash.
        first.get(5, TimeUnit.SECONDS);
        Outcome<Label2, Category> again = new Outcome<>();
        client.moveNodeToTrashAsync(new Label2(clip), again);
        Exception conflict = failure(again);
        assertTrue(conflict instanceof ConflictError && conflict.getMessage().contains("trash"));
    }

    private CloudDriveClient client(String token) {
        ClientConfiguration configuration = new ClientConfiguration("test/1.0");
        configuration.setEndpoint(store.endpoint());
        return new CloudDriveClient(new AccountConfiguration(url -> {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (token != null) {
                connection.setRequestProperty("x-amz-access-token", token);
            }
            return connection;
        }), configuration);
    }

    private static List<String> ids(List<? extends Node2> nodes) {
        List<String> ids = new ArrayList<>();
        for (Node2 node : nodes) {
            ids.add(node.getName());
        }
        return ids;
    }

    /**
     * Returns the failure's cause; a success raises AssertionError and a call still pending after
     * 5 seconds raises TimeoutException, and either fails the test.
     */
    private static Exception failure(Outcome<?, ?> outcome) throws Exception {
        try {
            outcome.get(5, TimeUnit.SECONDS);
            throw new AssertionError("call succeeded");
        } catch (ExecutionException e) {
            return (Exception) e.getCause();
        }
    }

    /**
     * Adapts the callback interface to a future. Success completes it, and failure completes it
     * exceptionally so get throws ExecutionException with the error as cause. Cancel makes get
     * throw CancellationException. The request argument is ignored.
     */
    private static final class Outcome<Q, R> extends CompletableFuture<R> implements AsyncCallback<Q, R> {
        @Override
        public void onSuccess(Q request, R result) {
            complete(result);
        }

        @Override
        public void onFailure(Q request, Exception error) {
            completeExceptionally(error);
        }

        @Override
        public void onCancel(Q request) {
            cancel(false);
        }
    }
}
