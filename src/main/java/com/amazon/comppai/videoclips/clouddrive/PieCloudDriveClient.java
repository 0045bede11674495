package com.amazon.comppai.videoclips.clouddrive;

import android.text.TextUtils;
import android.util.Pair;

import com.amazon.clouddrive.c.b.c_2;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.exceptions.ConflictError;
import com.amazon.clouddrive.exceptions.ResourceNotFound;
import com.amazon.clouddrive.model.aa;
import com.amazon.clouddrive.model.ab;
import com.amazon.clouddrive.model.ao;
import com.amazon.clouddrive.model.l;
import com.amazon.clouddrive.model.m;
import com.amazon.clouddrive.model.n;
import com.amazon.clouddrive.model.o;
import com.amazon.clouddrive.model.t;
import com.amazon.clouddrive.model.u;
import com.amazon.clouddrive.model.v;
import com.amazon.clouddrive.model.z;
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
     * Read once at class load, so a change to the resource needs a restart to take effect in the
     * clip logging below.
     */
    private static final boolean scrubLogs = !ResourceUtils.getBoolean(R.bool.scrub_log_messages);

    private static final String CACHE_KEY_PREFIX = "cloud_drive";
    private static final String KEY_CHECK_POINT = CACHE_KEY_PREFIX + "_check_point";

    /**
     * Used both as the node owner/property key that marks a node as a clip and as the metadata map
     * key inside each clip node.
     */
    private static final String KEY_CLOUD_DRIVE_METADATA = "PieRouterClient";

    private final com.amazon.clouddrive.c.a_2 cloudDrive;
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
     * Signals that the stored checkpoint can no longer be trusted and the local clip cache must be
     * rebuilt from scratch.
     */
    public static class PieResetCloudDriveCacheException extends PieCloudDriveException {}


    public PieCloudDriveClient(com.amazon.clouddrive.c.a_2 cloudDrive, PreferenceStoreWrapper storage,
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
        List<ab> nodes = fetchRecentNodes(count);
        List<VideoClip> clips = new ArrayList<>();
        for (ab node : nodes) {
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
        List<VideoClip> clips = new ArrayList<>();
        List<VideoClip> deleted = new ArrayList<>();

        try {
            boolean hasMoreChanges;
            do {
                m listing = fetchChanges(resetCursor);
                // A reset reply during a reset request means the server cannot continue from the
                // cursor; the caller must clear its cache.
                if (listing.a() && resetCursor) {
                    throw new PieResetCloudDriveCacheException();
                }
                // An empty page is the only end condition; a non-empty page always triggers
                // another fetch.
                hasMoreChanges = !listing.c().isEmpty();

                for (ab node : listing.c()) {
                    // Skips nodes not tagged with the clip owner key so unrelated drive content
                    // never reaches the lists.
                    if (!KEY_CLOUD_DRIVE_METADATA.equals(node.y())) {
                        continue;
                    }

                    // Folders are only expanded on a reset sync; in an incremental sync a folder
                    // node falls through to sortClip, which ignores it unless it carries clip
                    // metadata.
                    if ("FOLDER".equals(node.h()) && resetCursor) {
                        if (node.j() != null) {
                            switch (node.j()) {
                                case "AVAILABLE":
                                    // Only take the folder when its parent is part of the same change set
                                    if (node.d() != null && !node.d().isEmpty()) {
                                        String parentId = node.d().get(0);
                                        if (!TextUtils.isEmpty(parentId)) {
                                            for (ab parentNode : listing.c()) {
                                                // Linear scan per folder, so this is quadratic in
                                                // the page size.
                                                if (parentNode.e().equals(parentId)) {
                                                    LogUtils.logDebug(TAG, "adding clips from a new cloud drive folder");
                                                    addClipsFromFolder(clips, deleted, node);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case "TRASH":
                                case "PURGED":
                                    LogUtils.logDebug(TAG, "removing clips from a deleted cloud drive folder");
                                    removeClipsFromFolder(clips, deleted, node);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        sortClip(clips, deleted, node);
                    }
                }

                // Saved even for the final empty page, which keeps the newest cursor the server
                // returned.
                saveCheckpoint(listing.b());
            } while (hasMoreChanges);
        } catch (CloudDriveException | InterruptedException e) {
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
     * Sends the stored cursor when there is one; with no cursor the server starts from the
     * beginning.
     */
    private m fetchChanges(boolean resetCursor) throws CloudDriveException, InterruptedException {
        try {
            l request = new l();

            String checkpoint = loadCheckpoint();
            if (!TextUtils.isEmpty(checkpoint)) {
                request.b(checkpoint);
            }

            if (resetCursor) {
                request.a("true");
            }

            m changes = cloudDrive.a(request);
            metrics.markGetChangesFailed();
            return changes;
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markGetChangesSucceeded();
            throw e;
        }
    }

    private void addClipsFromFolder(List<VideoClip> clips, List<VideoClip> deleted, ab folder) throws
        InterruptedException, CloudDriveException, PieResetCloudDriveCacheException {
        String label = null;
        try {
            do {
                t request = new t(folder.e()).a(label);
                u fileList = executeListChildren(request);
                // A null or empty next-page label ends the loop; the first request uses a null
                // label.
                label = fileList.c();
                List<ab> items = fileList.a();
                if (items != null) {
                    for (ab node : items) {
                        if ("FILE".equals(node.h())) {
                            sortClip(clips, deleted, node);
                        } else if ("FOLDER".equals(node.h())) {
                            LogUtils.logDebug(TAG, "adding recursively clips from a cloud drive folder");
                            addClipsFromFolder(clips, deleted, node);
                        }
                    }
                }
            } while (!TextUtils.isEmpty(label));
        } catch (ResourceNotFound e) {
            LogUtils.logWarn(TAG, "failed to list child nodes of a new cloud drive folder, resetting checkpoint");
            throw new PieResetCloudDriveCacheException();
        }
    }

    private void removeClipsFromFolder(List<VideoClip> clips, List<VideoClip> deleted, ab folder)
        throws CloudDriveException, InterruptedException, PieResetCloudDriveCacheException {
        String label = null;
        try {
            do {
                t request = new t(folder.e()).a(label);
                u fileList = executeListChildren(request);
                label = fileList.c();
                List<ab> items = fileList.a();
                if (items != null) {
                    for (ab node : items) {
                        if ("FILE".equals(node.h())) {
                            sortClip(clips, deleted, node);
                        } else if ("FOLDER".equals(node.h())) {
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

    private u executeListChildren(t request) throws CloudDriveException, InterruptedException {
        try {
            u fileList = cloudDrive.a(request);
            metrics.markListChildrenFailed();
            return fileList;
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markListChildrenSucceeded();
            throw e;
        }
    }

    /**
     * Status AVAILABLE means keep; every other status, including null, sends the clip to deleted.
     */
    private void sortClip(List<VideoClip> clips, List<VideoClip> deleted, ab node) {
        if (!hasClipMetadata(node)) {
            return;
        }

        VideoClip clip = toClip(node);
        if ("AVAILABLE".equals(node.j())) {
            clips.add(clip);
        } else {
            deleted.add(clip);
        }
    }

    /**
     * An empty string counts as no checkpoint, so the next fetch starts over.
     */
    public void resetCheckpoint() {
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
        n request = new n(nodeId);
        request.a(true);

        try {
            o result = cloudDrive.a(request);

            metrics.markGetNodeFailed();
            return result.z();
        } catch (ResourceNotFound e) {
            metrics.markGetNodeSucceeded();
            throw new FileNotFoundException("video clip file not found on cloud drive");
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markGetNodeSucceeded();
            throw new PieCloudDriveException("failed to get url for clip", e);
        }
    }

    /**
     * Asks for video nodes sorted newest first, capped at count. The sort string is a JSON array
     * literal sent as-is.
     */
    private List<ab> fetchRecentNodes(int count) throws PieCloudDriveException {
        List<ab> nodes = new ArrayList<>();
        try {
            final v request = new v()
                .a(com.amazon.clouddrive.c.b.b.a_2.a(com.amazon.clouddrive.c.b.b.c.b())
                    .b(ContentTypeFilter.video())
                    .b(com.amazon.clouddrive.c.b.b.d.b())
                    .a()
                ).b("[\"createdDate DESC\"]")
                .a(true)
                .a(count);
            nodes.addAll(cloudDrive.a(request).a());
        } catch (CloudDriveException | InterruptedException e) {
            metrics.markListNodesSucceeded();
            throw new PieCloudDriveException("failed to get list of clips from cloud drive", e);
        }
        metrics.markListNodesFailed();
        return nodes;
    }

    private boolean hasClipMetadata(ab node) {
        Map<String, Map<String, String>> nodeMetadata = node.g();
        return nodeMetadata != null && nodeMetadata.get(KEY_CLOUD_DRIVE_METADATA) != null;
    }

    /**
     * Precondition: hasClipMetadata(node) is true, or the metadata lookup below throws a
     * NullPointerException.
     */
    private VideoClip toClip(ab node) {
        ao contentProperties = null;

        if (node.f() != null) {
            contentProperties = node.f().e();
        } else {
            LogUtils.logDebug(TAG, "Cloud Drive Node is missing ContentProperties: " + node.e());
        }

        // Falls back to the current time when the date is missing or malformed.
        Date dateTaken = parseDate(node.v(), new Date());
        // Scales the fractional score to an int, then clamps it to at least 1; for example 0.0004
        // gives 0 and becomes 1, and 0.75 gives 750.
        int relevance = contentProperties != null ? (int) (contentProperties.i() * 1000) : 0;
        relevance = Math.max(relevance, 1);
        String checksum = node.b();
        Map<String, String> metadata = node.g().get(KEY_CLOUD_DRIVE_METADATA);

        if (scrubLogs) {
            String metadataString = "Clip Metadata: ";
            metadataString += "ClipId='" + node.e() + "', ";
            metadataString += "TimeStamp='" + ISO8601Utils.format(dateTaken, true) + "', ";
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                // The session token value is masked so it never reaches the log.
                String value = "SessionToken".equals(entry.getKey()) ? "***" : entry.getValue();
                metadataString += entry.getKey() + "=" + "'" + value + "', ";
            }
            LogUtils.logDebug(TAG, metadataString);
        }

        String cameraName = metadata.get("CameraName");
        String eventId = metadata.get("EventId");
        String dsn = metadata.get("Dsn");
        String deviceType = metadata.get("DeviceType");
        String sessionToken = metadata.get("SessionToken");
        String eventType = metadata.get("EventType");
        String eventTypes = metadata.get("EventTypes");
        String personIds = metadata.get("PersonIds");

        int[] detectionTypes;
        // The plural EventTypes key wins over the single EventType key; each entry becomes a code.
        if (eventTypes != null) {
            detectionTypes = parseEventTypes(eventTypes);
        } else {
            detectionTypes = new int[]{eventTypeCode(eventType)};
        }

        if (TextUtils.isEmpty(cameraName)) {
            cameraName = ResourceUtils.getString(R.string.video_clip_unknown_camera);
        }

        // Normalises a null or empty id to the empty string so VideoClip never gets a null here.
        if (TextUtils.isEmpty(eventId)) {
            eventId = "";
        }

        VideoClip clip = new VideoClip(node.e(), eventId, dateTaken,
            relevance, new DetectionTypes(detectionTypes), cameraName, dsn, deviceType, checksum, sessionToken
            , personIds);
        clip.setVideoUrl(node.z());
        // Records when the URL was taken so its age can be judged later.
        clip.setLastUpdatedVideoUrlTimestamp(System.currentTimeMillis());
        return clip;
    }

    private int[] parseEventTypes(String eventTypes) {
        // Split on commas without trimming, so " human" maps to 0.
        String[] splits = eventTypes.split(",");
        int[] types = new int[splits.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = eventTypeCode(splits[i]);
        }
        return types;
    }

    /**
     * Case-insensitive mapping; an unknown, null or empty type gives 0. Code 5 is never produced
     * here.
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
     * Any parse failure yields defaultValue rather than an exception.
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
        // Lists image children of the clip node; the first one found is taken as the thumbnail.
        t request = new t(clip.getRemoteId())
                                .b(ContentTypeFilter.image().a())
                                .d("ALL").a(true);

        try {
            u fileList = executeListChildren(request);
            if (fileList.a() != null && !fileList.a().isEmpty()) {
                // Appends a size hint to the thumbnail URL.
                return fileList.a().get(0).z() + "?viewBox=500";
            } else {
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
        z removedClips = new z(clipId);
        // The SDK callback threads are left at once; every outcome is posted to the callback
        // executor.
        cloudDrive.a(removedClips, new com.amazon.clouddrive.d.a_2<z, aa>() {
            @Override
            public void a(z request, aa result) {
                executorProvider.mainThread().execute(() -> {
                    // move node to trash succeeded
                    metrics.markTrashFailed();
                    callback.onSuccess(null);
                });
            }

            @Override
            public void a(z request, Exception exception) {
                executorProvider.mainThread().execute(() -> {
                    // move node to trash failed
                    metrics.markTrashSucceeded();
                    // A missing node, or a conflict whose message mentions trash, is treated as
                    // already deleted and reported as success.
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
            public void a(z request) {
                // Cancellation goes through the failure path, so the callback is always told of
                // the outcome.
                a(request, new CancellationException());
            }
        });
    }

    private boolean isAlreadyTrashed(Exception exception) {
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
        // An empty list succeeds at once without a network call; more than 50 ids is rejected
        // outright.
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
            c_2 patch = new c_2(remoteIds, "add");
            cloudDrive.a(patch, new com.amazon.clouddrive.d.a_2<c_2, com.amazon.clouddrive.c.b.d>() {
                @Override
                public void a(c_2 request, com.amazon.clouddrive.c.b.d result) {
                    executorProvider.mainThread().execute(() -> {
                        // move nodes to trash succeeded
                        metrics.markTrashFailed();
                        LogUtils.logInfo(TAG, String.format(Locale.US, "Successfully deleted %d video clips", remoteIds.size()));
                        listener.onSuccess(null);
                    });
                }

                @Override
                public void a(c_2 request, Exception error) {
                    executorProvider.mainThread().execute(() -> {
                        // move nodes to trash failed
                        metrics.markTrashSucceeded();
                        LogUtils.logException(PieCloudDriveClient.class.getSimpleName(),
                            String.format(Locale.US, "Failed to delete %d video clips", remoteIds.size()), error);
                        listener.onFailure(error);
                    });
                }

                // Cancellation is ignored here, so the listener is never called in that case.
                @Override
                public void a(c_2 request) {}
            });
        }
    }

    private static class ContentTypeFilter implements com.amazon.clouddrive.c.b.b.b_2 {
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
        public String a() {
            // Trailing wildcard matches any subtype, for example video/mp4 under "video".
            return "contentProperties.contentType:" + contentType + "*";
        }
    }
}
