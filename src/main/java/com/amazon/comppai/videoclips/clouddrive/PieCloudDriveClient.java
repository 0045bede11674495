/*
 * Wraps the cloud drive client to turn remote nodes into VideoClip objects, fetch their URLs and
 * move them to trash. syncClips pages through the change feed, resuming from a token kept in the
 * preference store, and splits the clip nodes it meets into available and deleted lists; folders
 * met during a reset are walked recursively through listChildren. toClip builds each clip from the
 * attribute map stored under the same key that marks clip owners, plus the node's title date and
 * score. Every remote call reports success or failure to CloudDriveMetrics, and the asynchronous
 * delete callbacks are posted to the main-thread executor before they reach the caller.
 */
package com.amazon.comppai.videoclips.clouddrive;

import android.text.TextUtils;
import android.util.Pair;

import com.amazon.clouddrive.model.TrashPatchRequest;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.exceptions.ConflictError;
import com.amazon.clouddrive.exceptions.ResourceNotFound;
import com.amazon.clouddrive.model.Category;
import com.amazon.clouddrive.model.Node2;
import com.amazon.clouddrive.model.Record;
import com.amazon.clouddrive.model.StorageQuota;
import com.amazon.clouddrive.model.FolderListing;
import com.amazon.clouddrive.model.Permission;
import com.amazon.clouddrive.model.TitledItemMetadata;
import com.amazon.clouddrive.model.FileEntry;
import com.amazon.clouddrive.model.FolderList;
import com.amazon.clouddrive.model.FolderEntry;
import com.amazon.clouddrive.model.Label2;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class PieCloudDriveClient {
    private static final String TAG = "PieCloudDriveClient";

    /**
     * True when the scrub_log_messages resource is false, and only then does toClip write each
     * clip's metadata to the debug log; it is read once, when the class loads.
     */
    private static final boolean scrubLogs = !ResourceUtils.getBoolean(R.bool.scrub_log_messages);

    private static final String CACHE_KEY_PREFIX = "cloud_drive";
    /**
     * Preference key for the change-feed token; an empty stored value makes fetchChanges send no
     * token at all.
     */
    private static final String KEY_CHECK_POINT = CACHE_KEY_PREFIX + "_check_point";

    /**
     * Used in two roles: as the owner a changed node must have for syncClips to handle it, and as
     * the attribute key under which each clip's metadata map is stored.
     */
    private static final String KEY_CLOUD_DRIVE_METADATA = "PieRouterClient";

    private final com.amazon.clouddrive.CloudDriveClient cloudDrive;
    private final PreferenceStoreWrapper storage;
    private final CloudDriveMetrics metrics;
    private final AppExecutors executorProvider;

    /**
     * Exceptions
     */
    public static class PieCloudDriveException extends Exception {
        public PieCloudDriveException() {
            super();
        }

        public PieCloudDriveException(String message) {
            super(message);
        }

        public PieCloudDriveException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Thrown when a listing returned during a reset sync reports complete, or when listing a
     * folder's children gives ResourceNotFound; it carries no message.
     */
    public static class PieResetCloudDriveCacheException extends PieCloudDriveException {}


    public PieCloudDriveClient(com.amazon.clouddrive.CloudDriveClient cloudDrive, PreferenceStoreWrapper storage,
                               CloudDriveMetrics metrics, AppExecutors executorProvider) {
        this.cloudDrive = cloudDrive;
        this.storage = storage;
        this.metrics = metrics;
        this.executorProvider = executorProvider;
    }

    /**
     * Returns the most recently created clips, newest first.
     */
    public List<VideoClip> getRecentClips(int count) throws PieCloudDriveException {
        // Nodes lacking the clip attribute map are dropped, so fewer than count clips can come
        // back even when count nodes were listed.
        List<Node2> nodes = fetchRecentNodes(count);
        List<VideoClip> clips = new ArrayList<>();
        for (Node2 node : nodes) {
            if (hasClipMetadata(node)) {
                clips.add(toClip(node));
            }
        }
        return clips;
    }

    /**
     * Syncs clips.
     * <p>
     * Clips are pulled based on the current cloud drive node iteration token which is stored as a checkpoint value in
     * the preference store.
     * </p>
     *
     * @throws PieCloudDriveException
     */
    public Pair<List<VideoClip>, List<VideoClip>> syncClips(boolean resetCursor) throws PieCloudDriveException {
        // The returned pair is (available clips, deleted clips); a clip lands in the first when
        // its node etag is AVAILABLE and in the second otherwise.
        List<VideoClip> clips = new ArrayList<>();
        List<VideoClip> deleted = new ArrayList<>();
        // The checkpoint to go back to when the sync fails, so the pages taken so far are
        // fetched again next time instead of being lost with their clips.
        String startCheckpoint = loadCheckpoint();

        // Each pass makes fetchChanges read the checkpoint saved by the pass before, so the feed
        // advances page by page; the loop stops after the first page with no children, and that
        // page's next token is still saved.
        try {
            boolean hasMoreChanges;
            do {
                FolderListing listing = fetchChanges(resetCursor);
                // With resetCursor, any listing flagged complete aborts the sync. This exception
                // is not a CloudDriveException, so the catch below does not rewind to
                // startCheckpoint and the checkpoint stays at the last saved page.
                if (listing.isComplete() && resetCursor) {
                    throw new PieResetCloudDriveCacheException();
                }
                hasMoreChanges = !listing.getChildren().isEmpty();

                for (Node2 node : listing.getChildren()) {
                    // Changes with any other owner are skipped entirely, folders included.
                    if (!KEY_CLOUD_DRIVE_METADATA.equals(node.getOwner())) {
                        continue;
                    }

                    // Folders are expanded only during a reset; without resetCursor a folder goes
                    // to sortClip, which keeps it only if it carries clip metadata.
                    if ("FOLDER".equals(node.getKind()) && resetCursor) {
                        if (node.getEtag() != null) {
                            switch (node.getEtag()) {
                                case "AVAILABLE":
                                    // Only take the folder when its parent is part of the same change set
                                    if (node.getNotes() != null && !node.getNotes().isEmpty()) {
                                        // The parent id is the first note, and it is matched
                                        // against node names in this page only, not in earlier
                                        // pages.
                                        String parentId = node.getNotes().get(0);
                                        if (!TextUtils.isEmpty(parentId)) {
                                            for (Node2 parentNode : listing.getChildren()) {
                                                if (parentNode.getName().equals(parentId)) {
                                                    LogUtils.logDebug(TAG, "adding clips from a new cloud drive folder");
                                                    addClipsFromFolder(clips, deleted, node);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // TRASH and PURGED folders are walked the same way; their files
                                // still pass through sortClip and are filed by each file's own
                                // etag.
                                case "TRASH":
                                case "PURGED":
                                    LogUtils.logDebug(TAG, "removing clips from a deleted cloud drive folder");
                                    removeClipsFromFolder(clips, deleted, node);
                                    break;
                                // Other etags, and folders with no etag at all, are ignored.
                                default:
                                    break;
                            }
                        }
                    } else {
                        sortClip(clips, deleted, node);
                    }
                }

                // Saving after every page lets the next fetchChanges continue from this token; if
                // a later page fails, the catch rewinds to startCheckpoint.
                saveCheckpoint(listing.getNextToken());
            } while (hasMoreChanges);
        } catch (CloudDriveException | InterruptedException e) {
            saveCheckpoint(startCheckpoint);
            throw new PieCloudDriveException("failed to get list of clips from cloud drive", e);
        }

        LogUtils.logDebug(
            TAG,
            String.format(
                Locale.US,
                "finished clip sync, new clips:%d, clips to delete:%d",
                clips.size(), deleted.size()
            )
        );

        return new Pair<>(clips, deleted);
    }

    /**
     * Builds the change request from the stored checkpoint, adds the reset flag when asked, and
     * counts the outcome in metrics before rethrowing any failure unchanged.
     */
    private FolderListing fetchChanges(boolean resetCursor) throws CloudDriveException, InterruptedException {
        try {
            StorageQuota request = new StorageQuota();

            String checkpoint = loadCheckpoint();
            // An empty checkpoint, as on a first run or after resetCheckpoint, leaves the token
            // unset.
            if (!TextUtils.isEmpty(checkpoint)) {
                request.setUnit(checkpoint);
            }

            if (resetCursor) {
                // The reset flag goes out on every page of a reset sync, not only the first,
                // because syncClips passes the same resetCursor on each pass.
                request.setName("true");
            }

            FolderListing changes = cloudDrive.getChanges(request);
            metrics.markGetChangesSucceeded();
            return changes;
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markGetChangesFailed();
            throw e;
        }
    }

    /**
     * Pages through the folder's children, starting with a null label and continuing while the
     * returned token is non-empty; files are filed by sortClip and subfolders are walked
     * recursively to any depth.
     */
    private void addClipsFromFolder(List<VideoClip> clips, List<VideoClip> deleted, Node2 folder) throws
        InterruptedException, CloudDriveException, PieResetCloudDriveCacheException {
        String label = null;
        try {
            do {
                FileEntry request = new FileEntry(folder.getName()).withLabel(label);
                FolderList fileList = executeListChildren(request);
                label = fileList.getToken();
                List<Node2> items = fileList.getItems();
                if (items != null) {
                    for (Node2 node : items) {
                        if ("FILE".equals(node.getKind())) {
                            sortClip(clips, deleted, node);
                        } else if ("FOLDER".equals(node.getKind())) {
                            LogUtils.logDebug(TAG, "adding recursively clips from a cloud drive folder");
                            addClipsFromFolder(clips, deleted, node);
                        }
                    }
                }
            } while (!TextUtils.isEmpty(label));
        } catch (ResourceNotFound e) {
            // ResourceNotFound from any page here becomes PieResetCloudDriveCacheException; one
            // raised in a nested call arrives already converted and passes through untouched.
            LogUtils.logWarn(TAG, "failed to list child nodes of a new cloud drive folder, resetting checkpoint");
            throw new PieResetCloudDriveCacheException();
        }
    }

    /**
     * Same paging and recursion as addClipsFromFolder with different log text; files are still
     * split into clips or deleted by their own etag, not by the folder's state.
     */
    private void removeClipsFromFolder(List<VideoClip> clips, List<VideoClip> deleted, Node2 folder)
        throws CloudDriveException, InterruptedException, PieResetCloudDriveCacheException {
        String label = null;
        try {
            do {
                FileEntry request = new FileEntry(folder.getName()).withLabel(label);
                FolderList fileList = executeListChildren(request);
                label = fileList.getToken();
                List<Node2> items = fileList.getItems();
                if (items != null) {
                    for (Node2 node : items) {
                        if ("FILE".equals(node.getKind())) {
                            sortClip(clips, deleted, node);
                        } else if ("FOLDER".equals(node.getKind())) {
                            LogUtils.logDebug(TAG, "removing recursively clips from a deleted cloud drive folder");
                            removeClipsFromFolder(clips, deleted, node);
                        }
                    }
                }
            } while (!TextUtils.isEmpty(label));
        } catch (ResourceNotFound e) {
            LogUtils.logWarn(TAG, "failed to list child nodes of a removed folder, resetting checkpoint");
            throw new PieResetCloudDriveCacheException();
        }
    }

    /**
     * Every listChildren call, thumbnail lookups included, goes through here so each one is
     * counted in metrics; the exception is rethrown unchanged.
     */
    private FolderList executeListChildren(FileEntry request) throws CloudDriveException, InterruptedException {
        try {
            FolderList fileList = cloudDrive.listChildren(request);
            metrics.markListChildrenSucceeded();
            return fileList;
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markListChildrenFailed();
            throw e;
        }
    }

    /**
     * Nodes without the clip attribute map are dropped silently; any etag other than AVAILABLE,
     * null included, puts the clip in deleted.
     */
    private void sortClip(List<VideoClip> clips, List<VideoClip> deleted, Node2 node) {
        if (!hasClipMetadata(node)) {
            return;
        }

        VideoClip clip = toClip(node);
        if ("AVAILABLE".equals(node.getEtag())) {
            clips.add(clip);
        } else {
            deleted.add(clip);
        }
    }

    public void resetCheckpoint() {
        // The empty string matches the default that loadCheckpoint returns, so the next
        // fetchChanges sends no token.
        saveCheckpoint("");
    }

    private void saveCheckpoint(String checkpoint) {
        storage.putString(KEY_CHECK_POINT, checkpoint);
    }

    private String loadCheckpoint() {
        return storage.getString(KEY_CHECK_POINT, "");
    }

    public String getClipUrl(VideoClip clip) throws PieCloudDriveException, FileNotFoundException {
        return getDownloadUrl(clip.getRemoteId());
    }

    /** returns the URL for the specified node. */
    public String getDownloadUrl(String nodeId) throws PieCloudDriveException, FileNotFoundException {
        Permission request = new Permission(nodeId);
        request.setInherited(true);

        try {
            TitledItemMetadata result = cloudDrive.getNode(request);

            metrics.markGetNodeSucceeded();
            return result.getUrl();
        } catch (ResourceNotFound e) {
            metrics.markGetNodeFailed();
            throw new FileNotFoundException("video clip file not found on cloud drive");
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markGetNodeFailed();
            throw new PieCloudDriveException("failed to get url for clip", e);
        }
    }

    private List<Node2> fetchRecentNodes(int count) throws PieCloudDriveException {
        List<Node2> nodes = new ArrayList<>();
        try {
            // The query keeps only available file nodes whose content type starts with video,
            // sorts them newest created first, and limits the result to count items.
            final FolderEntry request = new FolderEntry()
                .withFilters(com.amazon.clouddrive.filter.FilterBuilder.of(com.amazon.clouddrive.filter.KindFilter.file())
                    .and(ContentTypeFilter.video())
                    .and(com.amazon.clouddrive.filter.StatusFilter.available())
                    .build()
                ).withSort("[\"createdDate DESC\"]")
                .withFlag(true)
                .withCount(count);
            nodes.addAll(cloudDrive.listNodes(request).getItems());
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markListNodesFailed();
            throw new PieCloudDriveException("failed to get list of clips from cloud drive", e);
        }
        metrics.markListNodesSucceeded();
        return nodes;
    }

    /**
     * A node counts as a clip only when its attributes hold a map under KEY_CLOUD_DRIVE_METADATA;
     * toClip depends on this check having passed, since it reads that map without a null check.
     */
    private boolean hasClipMetadata(Node2 node) {
        Map<String, Map<String, String>> nodeMetadata = node.getAttributes();
        return nodeMetadata != null && nodeMetadata.get(KEY_CLOUD_DRIVE_METADATA) != null;
    }

    private VideoClip toClip(Node2 node) {
        Record contentProperties = null;

        if (node.getItem() != null) {
            contentProperties = node.getItem().getOwner();
        } else {
            LogUtils.logDebug(TAG, "Cloud Drive Node is missing ContentProperties: " + node.getName());
        }

        // The node title is parsed as an ISO 8601 date; when parsing fails the clip is stamped
        // with the current time.
        Date dateTaken = parseDate(node.getTitle(), new Date());
        // The score is scaled by 1000, truncated, then raised to at least 1: a score of 0.4567
        // gives 456, a score of 0.0004 gives 0 and then 1, and a node without content properties
        // also ends at 1.
        int relevance = contentProperties != null ? (int) (contentProperties.getScore() * 1000) : 0;
        relevance = Math.max(relevance, 1);
        String checksum = node.getChecksum();
        Map<String, String> metadata = node.getAttributes().get(KEY_CLOUD_DRIVE_METADATA);

        // Values are logged as stored, except SessionToken, which is masked.
        if (scrubLogs) {
            String metadataString = "Clip Metadata: ";
            metadataString += "ClipId='" + node.getName() + "', ";
            metadataString += "TimeStamp='" + ISO8601Utils.format(dateTaken, true) + "', ";
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                String value = "SessionToken".equals(entry.getKey()) ? "***" : entry.getValue();
                metadataString += entry.getKey() + "=" + "'" + value + "', ";
            }
            LogUtils.logDebug(TAG, metadataString);
        }

        // Any of these keys may be absent and read as null; only camera name and event id get
        // defaults below.
        String cameraName = metadata.get("CameraName");
        String eventId = metadata.get("EventId");
        String dsn = metadata.get("Dsn");
        String deviceType = metadata.get("DeviceType");
        String sessionToken = metadata.get("SessionToken");
        String eventType = metadata.get("EventType");
        String eventTypes = metadata.get("EventTypes");
        String personIds = metadata.get("PersonIds");

        int[] detectionTypes;
        // A comma-separated EventTypes value takes priority over the single EventType; with
        // neither present, detectionTypes is a one-element array holding 0.
        if (eventTypes != null) {
            detectionTypes = parseEventTypes(eventTypes);
        } else {
            detectionTypes = new int[]{eventTypeCode(eventType)};
        }

        if (TextUtils.isEmpty(cameraName)) {
            cameraName = ResourceUtils.getString(R.string.video_clip_unknown_camera);
        }

        if (TextUtils.isEmpty(eventId)) {
            eventId = "";
        }

        VideoClip clip = new VideoClip(node.getName(), eventId, dateTaken,
            relevance, new DetectionTypes(detectionTypes), cameraName, dsn, deviceType, checksum, sessionToken
            , personIds);
        // The video URL comes straight from the node, and the timestamp records when this URL was
        // read.
        clip.setVideoUrl(node.getUrl());
        clip.setLastUpdatedVideoUrlTimestamp(System.currentTimeMillis());
        return clip;
    }

    /**
     * Parts are not trimmed, so "motion,human" yields [1, 2] while "motion, human" yields [1, 0]
     * because " human" matches no case.
     */
    private int[] parseEventTypes(String eventTypes) {
        String[] splits = eventTypes.split(",");
        int[] types = new int[splits.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = eventTypeCode(splits[i]);
        }
        return types;
    }

    /**
     * Matching ignores case through Locale.US lowercasing; null, empty and unrecognized names all
     * map to 0.
     */
    private int eventTypeCode(String eventType) {
        int eventTypeCode = 0;
        if (!TextUtils.isEmpty(eventType)) {
            switch (eventType.toLowerCase(Locale.US)) {
                case "motion":
                    eventTypeCode = 1;
                    break;
                case "human":
                    eventTypeCode = 2;
                    break;
                case "pet":
                    eventTypeCode = 3;
                    break;
                case "maybe_pet":
                    eventTypeCode = 4;
                    break;
                case "audio_anomaly":
                    eventTypeCode = 6;
                    break;
                case "baby_cry":
                    eventTypeCode = 7;
                    break;
                case "dog_bark":
                    eventTypeCode = 8;
                    break;
                case "smoke_alarm":
                    eventTypeCode = 9;
                    break;
                case "glass_break":
                    eventTypeCode = 10;
                    break;
            }
        }

        return eventTypeCode;
    }

    /**
     * Any string ISO8601Utils cannot parse yields deafultValue instead of an exception.
     */
    private Date parseDate(String dateString, Date deafultValue) {
        try {
            return ISO8601Utils.parse(dateString, new ParsePosition(0));
        } catch (ParseException e) {
            // fall back to the default date
        }
        return deafultValue;
    }

    /**
     * Gets thumbnail for a clip
     */
    public String getThumbnailUrl(VideoClip clip) throws PieCloudDriveException, FileNotFoundException {
        // The thumbnail is looked up as an image child of the clip node, through the same counted
        // listChildren path.
        FileEntry request = new FileEntry(clip.getRemoteId())
                                .withPath(ContentTypeFilter.image().getExpression())
                                .updateLabel("ALL").withEnabled(true);

        try {
            FolderList fileList = executeListChildren(request);
            if (fileList.getItems() != null && !fileList.getItems().isEmpty()) {
                // Only the first image child is used, with a viewBox=500 query appended to its
                // URL.
                return fileList.getItems().get(0).getUrl() + "?viewBox=500";
            } else {
                // This exception is not a CloudDriveException, so it leaves the try directly
                // instead of being rewrapped below.
                throw new PieCloudDriveException("thumbnail isn't available for a video");
            }
        } catch (ResourceNotFound e) {
            throw new FileNotFoundException("video clip file not found on cloud drive");
        } catch (CloudDriveException | InterruptedException e) {
            throw new PieCloudDriveException("failed to get a thumbnail for a video", e);
        }
    }

    /**
     * Delete a clip from cloud drive
     * @param clipId remote id of the video clip
     * @param callback custom callback
     */
    public void deleteClip(String clipId, ResponseCallback<Void> callback) {
        // Both callbacks are re-posted to the main-thread executor, so the metric update and the
        // caller's callback run there.
        Label2 removedClips = new Label2(clipId);
        cloudDrive.moveNodeToTrashAsync(removedClips, new com.amazon.clouddrive.callback.AsyncCallback<Label2, Category>() {
            @Override
            public void onSuccess(Label2 request, Category result) {
                executorProvider.mainThread().execute(() -> {
                    // move node to trash succeeded
                    metrics.markTrashSucceeded();
                    callback.onSuccess(null);
                });
            }

            @Override
            public void onFailure(Label2 request, Exception exception) {
                executorProvider.mainThread().execute(() -> {
                    // move node to trash failed
                    metrics.markTrashFailed();
                    // A failure that looks like the clip is already in trash reaches the caller as
                    // success, although the failure counter was already marked above.
                    if (isAlreadyTrashed(exception)) {
                        LogUtils.logException(PieCloudDriveClient.class.getSimpleName(),
                                "Looks like video clip is already moved to trash, acting as if successful", exception);
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(new PieCloudDriveException("failed to delete video clip:" + clipId, exception));
                    }
                });
            }

            @Override
            public void onCancel(Label2 request) {
                // Cancellation is routed through onFailure with a CancellationException, which
                // never matches isAlreadyTrashed, so the caller always sees a failure.
                onFailure(request, new CancellationException());
            }
        });
    }

    private boolean isAlreadyTrashed(Exception exception) {
        // ResourceNotFound always counts; a ConflictError counts only when its message contains
        // "trash" in any case, for example "Node is in TRASH".
        return (exception instanceof ResourceNotFound)
                || (exception instanceof ConflictError &&
                        exception.getMessage() != null &&
                        exception.getMessage().toLowerCase(Locale.ROOT).contains("trash"));
    }

    /**
     * Deletes multiple video clips from the Cloud Drive
     * @param remoteIds list of video clip remote ids
     * @param listener custom listener
     */
    public void deleteClips(List<String> remoteIds, ResponseCallback<Void> listener) {
        // An empty list succeeds at once on the calling thread, with no remote call and no metric.
        if (remoteIds.isEmpty()) {
            LogUtils.logWarn(TAG, "Video clips to delete is empty, ignoring");
            listener.onSuccess(null);
        } else if (remoteIds.size() > 50) {
            String msg = String.format(
                    Locale.US,
                    "Video clips to delete exceeds max count (%d)",
                    50
            );
            LogUtils.logError(TAG, msg);
            listener.onFailure(new IllegalArgumentException(msg));
        } else {
            // All ids go in one trash patch with operation "add", so one success or failure covers
            // the whole batch; the listener receives the raw error, not a PieCloudDriveException.
            TrashPatchRequest patch = new TrashPatchRequest(remoteIds, "add");
            cloudDrive.patchTrashAsync(patch, new com.amazon.clouddrive.callback.AsyncCallback<TrashPatchRequest, com.amazon.clouddrive.model.Placeholder>() {
                @Override
                public void onSuccess(TrashPatchRequest request, com.amazon.clouddrive.model.Placeholder result) {
                    executorProvider.mainThread().execute(() -> {
                        // move nodes to trash succeeded
                        metrics.markTrashSucceeded();
                        LogUtils.logInfo(TAG, String.format(Locale.US, "Successfully deleted %d video clips", remoteIds.size()));
                        listener.onSuccess(null);
                    });
                }

                @Override
                public void onFailure(TrashPatchRequest request, Exception error) {
                    executorProvider.mainThread().execute(() -> {
                        // move nodes to trash failed
                        metrics.markTrashFailed();
                        LogUtils.logException(PieCloudDriveClient.class.getSimpleName(),
                            String.format(Locale.US, "Failed to delete %d video clips", remoteIds.size()), error);
                        listener.onFailure(error);
                    });
                }

                // Cancellation is ignored here, so the listener is never called in that case.
                @Override
                public void onCancel(TrashPatchRequest request) {}
            });
        }
    }

    /**
     * Filter whose expression matches content types by prefix, for example video() yields
     * contentProperties.contentType:video*; it serves as a node filter and, through getExpression,
     * as the listChildren path for thumbnails.
     */
    private static class ContentTypeFilter implements com.amazon.clouddrive.filter.Filter {
        private final String contentType;

        private ContentTypeFilter(String contentType) {
            this.contentType = contentType;
        }

        public static ContentTypeFilter video() {
            return new ContentTypeFilter("video");
        }

        public static ContentTypeFilter image() {
            return new ContentTypeFilter("image");
        }

        @Override
        public String getExpression() {
            return "contentProperties.contentType:" + contentType + "*";
        }
    }
}
