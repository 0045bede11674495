/*
 * Runs a started Android service that downloads cloud-stored video clips to a local file and
 * reports progress, success and failure through notifications. Clips go to the public Movies
 * folder, or to the app's files folder when they are being shared. onStartCommand dispatches each
 * start intent. A new clip id is recorded in the static activeDownloads map and in the
 * pending-download store, then handed to a three-thread executor. That task resolves a URL
 * (transcoding first when needed), streams the body into a .tmp file and renames it to .mp4.
 * Notification actions send intents back to this same service to cancel, retry, view or share, and
 * the store lets a restarted service resubmit downloads that had not finished.
 */
package com.amazon.comppai.videoclips.clouddrive;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.analytics.PieFsMetrics;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.actions.VideoClipDownloadRequest;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.PendingVideoClipRequest;
import com.amazon.comppai.videoclips.model.TranscodeRequest;
import com.amazon.comppai.videoclips.model.TranscodeResponse;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.amazon.comppai.videoclips.networking.VideoClipTranscodingException;
import com.amazon.comppai.videoclips.ui.VideoClipIntentsKtKt;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Downloads video clips to the device and reports the progress through notifications.
 */
public class VideoClipDownloadService extends Service {

    private static final String LOG_TAG = "VideoClipDownloadService";

    /**
     * Extras and actions of the intents this service builds and sends to itself. Each intent names
     * this service explicitly, so these keys only have to agree between the factory methods and
     * onStartCommand.
     */
    private static final String EXTRA_VIDEO_CLIP_ID = "extra.video_clip_id";
    private static final String EXTRA_NOTIFICATION_ID = "extra.notification_id";
    private static final String EXTRA_SHOULD_SHARE = "extra.should_share_video";
    private static final String EXTRA_FILE_URI = "extra.file_uri";
    private static final String ACTION_CANCEL = "action.cancel_download";
    private static final String ACTION_DOWNLOAD_SUCCESS_NOTIFICATION_CLICKED = "action.download_success_notification_clicked";

    /**
     * Category passed with the analytics events and the transcode timer that this service records.
     */
    private static final String ANALYTICS_CATEGORY = "VideoClipDownloadNotification";

    /**
     * SimpleDateFormat isn't thread-safe, so this shared instance, used from up to three
     * executor threads and from callers of the static file helpers, is only used while
     * holding the class lock in buildFileName.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);

    /**
     * The injected fields are filled by the inject call in onCreate, so none of them may be
     * touched before that call has run.
     */
    @Inject
    EventBus eventBus;
    @Inject
    PieCloudDriveClient cloudDriveClient;
    @Inject
    TranscodeService transcodingApi;
    /**
     * Holds one JSON-serialized PendingVideoClipRequest per clip id from startDownload until the
     * download finishes or is cancelled, which is what restorePendingDownloads reads after a
     * restart.
     */
    @Inject
    PreferenceStoreWrapper pendingDownloadStore;
    @Inject
    DatabaseClipCache videoClipRepository;
    @Inject
    OkHttpClient httpClient;
    @Inject
    NotificationManagerCompat notificationManager;
    @Inject
    MetricsRecorder analytics;
    /**
     * Asked for a new value whenever a notification id or a PendingIntent request code is needed
     * that the intent does not already carry.
     */
    @Inject
    Provider<Integer> notificationIdProvider;
    @Named("progressChannelId")
    @Inject
    String progressChannelId;
    @Named("downloadChannelId")
    @Inject
    String downloadChannelId;
    @Inject
    Gson gson;
    @Inject
    PieFsMetrics metrics;

    /**
     * Keyed by the clip's remote id and static, so it is shared between onStartCommand on the main
     * thread, the executor threads and static callers of getDownloadStatus. A key is present from
     * startDownload until the task finishes or cancelDownload removes it, and a missing key means
     * the download counts as cancelled.
     */
    private static final Map<String, PendingVideoClipRequest> activeDownloads = new ConcurrentHashMap<>();

    /**
     * Three threads, so at most three clips download at once; further submissions wait in the
     * executor's queue.
     */
    private ExecutorService executor;

    /**
     * The service is only started, never bound, so binding yields no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        executor = Executors.newFixedThreadPool(3);
        LogUtils.logDebug(LOG_TAG, "video clip download service has been created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        LogUtils.logDebug(LOG_TAG, "video clip download service has been destroyed");
    }

    /**
     * Public entry point for starting a download; the share flag decides both the storage location
     * and what the success notification offers.
     */
    public static Intent newDownloadIntent(String videoClipId, boolean shouldShareVideoClip) {
        return new Intent(ComppaiApplication.getInstance(), VideoClipDownloadService.class)
                .putExtra(EXTRA_VIDEO_CLIP_ID, videoClipId)
                .putExtra(EXTRA_SHOULD_SHARE, shouldShareVideoClip);
    }

    /**
     * Carries the stored notification id so that a restored or retried download updates the same
     * notification rather than posting a new one.
     */
    private static Intent newRequestIntent(PendingVideoClipRequest request) {
        return newDownloadIntent(request.videoId, request.shouldShare)
                .putExtra(EXTRA_NOTIFICATION_ID, request.notificationId);
    }

    /**
     * Sent by the Cancel action of the progress notification. The notification id lets
     * onStartCommand dismiss that notification before cancelling the download.
     */
    private static Intent newCancelIntent(String videoClipId, int notificationId) {
        return newDownloadIntent(videoClipId, false)
                .setAction(ACTION_CANCEL)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
    }

    /**
     * Sent when the user taps the success notification or one of its actions. The file URI travels
     * in the intent, so the click can be handled without looking anything up again.
     */
    private static Intent newSuccessNotificationIntent(
            String videoId, int notificationId, boolean shouldShare, Uri fileUri) {
        return newDownloadIntent(videoId, shouldShare)
                .setAction(ACTION_DOWNLOAD_SUCCESS_NOTIFICATION_CLICKED)
                .putExtra(EXTRA_FILE_URI, fileUri)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // the service was restarted without an intent, restore pending downloads from storage
        if (intent == null) {
            restorePendingDownloads(startId);
            return START_STICKY;
        }

        // A click on a success notification opens the file but starts no download, so the service
        // may stop right afterwards.
        if (ACTION_DOWNLOAD_SUCCESS_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            handleSuccessNotificationClick(intent);
            stopIfIdle(startId);
            return START_STICKY;
        }

        // Every path past this point needs a clip id; without one the start request is simply
        // finished.
        final String videoClipId = intent.getStringExtra(EXTRA_VIDEO_CLIP_ID);
        if (videoClipId == null) {
            LogUtils.logError(LOG_TAG, "failed to download video clip due to invalid intent parameters");
            stopIfIdle(startId);
            return START_STICKY;
        }

        // check if the download is already in the progress
        if (activeDownloads.containsKey(videoClipId)) {
            LogUtils.logDebug(LOG_TAG, "video clip download is already in progress :" + videoClipId);

            // canceling the download that is already in progress
            if (ACTION_CANCEL.equals(intent.getAction())) {
                analytics.recordAndLogInfo(ANALYTICS_CATEGORY, "DownloadCanceledButton");
                dismissNotification(intent);
                cancelDownload(videoClipId);
                stopIfIdle(startId);
            }
        } else {
            // Reached for any clip id not in activeDownloads, whatever action the intent carries.
            startDownload(intent, startId, videoClipId);
        }

        return START_STICKY;
    }

    /**
     * Restores download requests persisted to storage by the last instance of this service.
     *
     * @param startId the identifier of the start request.
     */
    private void restorePendingDownloads(int startId) {
        // Reading the store and parsing JSON happen on an executor thread, keeping that work off
        // the main thread.
        executor.submit(() -> {
            Map<String, ?> requests = pendingDownloadStore.getAll();
            if (requests.isEmpty()) {
                stopIfIdle(startId);
                return;
            }

            LogUtils.logDebug(LOG_TAG, "restoring " + requests.size() + " pending video clip downloads");

            List<PendingVideoClipRequest> restoredRequests = new ArrayList<>();
            try {
                for (Object request : requests.values()) {
                    // Each stored value is cast to String and parsed. One bad entry throws, and
                    // the catch below then abandons the restore of every entry.
                    PendingVideoClipRequest pendingRequest = gson.fromJson((String) request, PendingVideoClipRequest.class);
                    // Entries for clips that are already active are skipped so the same clip is
                    // not started twice.
                    if (!activeDownloads.containsKey(pendingRequest.videoId)) {
                        restoredRequests.add(pendingRequest);
                    }
                }
            } catch (Exception e) {
                LogUtils.logException(LOG_TAG, "failed to restore pending video clip downloads", e);
                stopIfIdle(startId);
                return;
            }

            // oldest requests first
            Collections.sort(restoredRequests, (r1, r2) -> {
                // The long difference is reduced to its sign instead of being cast to int, because
                // a cast of a large difference could flip the sign. For example, creation times 10
                // and 25 give -15, so the comparator returns -1 and the older request comes first.
                long result = r1.creationTime - r2.creationTime;
                return (result < 0) ? -1 : ((result == 0) ? 0 : 1);
            });

            for (PendingVideoClipRequest restoredRequest : restoredRequests) {
                // Each request goes back through onStartCommand with its own startId, so map
                // entries are still created on the main thread, in creation-time order.
                this.startService(newRequestIntent(restoredRequest));
            }
        });
    }

    /**
     * Starts a video clip download in a background thread.
     *
     * @param intent  the intent with the download parameters.
     * @param startId the identifier of the start request.
     * @param videoId the video clip id.
     */
    private void startDownload(Intent intent, int startId, String videoId) {
        // The clip id is read from the intent again here; onStartCommand has already checked that
        // it is not null.
        PendingVideoClipRequest request = new PendingVideoClipRequest(
                intent.getStringExtra(EXTRA_VIDEO_CLIP_ID),
                intent.getBooleanExtra(EXTRA_SHOULD_SHARE, false));
        // A restored or retried intent brings its old notification id; a fresh download gets a new
        // one from the provider.
        request.notificationId =
                intent.getIntExtra(EXTRA_NOTIFICATION_ID, notificationIdProvider.get());
        // The entry is added before submit, on the main thread; the background task calls
        // activeDownloads.get before its network call, and if the entry isn't there it treats
        // the download as cancelled.
        activeDownloads.put(videoId, request);
        // Persisting before the task is submitted means a process death at any later point still
        // leaves the request available for restorePendingDownloads.
        pendingDownloadStore.putString(videoId, gson.toJson(request));
        // The future is stored in the request so that cancelDownload can interrupt the task.
        request.future = this.executor.submit(() -> {
            downloadVideoClip(request);
            // Cleanup runs once downloadVideoClip returns, whether the download succeeded, failed
            // or was cancelled, as long as no exception escaped that method.
            activeDownloads.remove(request.videoId);
            pendingDownloadStore.remove(request.videoId);
            //we handle one download per service start request
            stopIfIdle(startId);
        });
    }

    private void dismissNotification(Intent intent) {
        // -1 marks an intent without a notification id, in which case nothing is cancelled.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        if (notificationId != -1) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * The share flag in the intent picks both the analytics event and whether a share chooser or a
     * viewer is launched for the saved file.
     */
    private void handleSuccessNotificationClick(Intent intent) {
        boolean shareAfterDownload = intent.getBooleanExtra(EXTRA_SHOULD_SHARE, false);
        analytics.recordAndLogInfo(ANALYTICS_CATEGORY, shareAfterDownload ? "VideoClipShareSucceeded" : "VideoClipDownloadViewed");

        dismissNotification(intent);

        Uri uri = intent.getParcelableExtra(EXTRA_FILE_URI);
        if (uri != null) {
            Intent launchIntent = shareAfterDownload ? shareVideoIntent(uri) : viewVideoIntent(uri);
            // NEW_TASK is required because the activity is started from a service context rather
            // than from an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            VideoClipIntentsKtKt.launchIntentOrToast(this, launchIntent);
        }
    }

    /**
     * Cancels a running download if such exists.
     *
     * @param clipId the video clip id.
     */
    private void cancelDownload(String clipId) {
        // Removing the map entry first also covers a task that is still queued or resolving its
        // URL: downloadFromCloud checks the map before making its network call.
        PendingVideoClipRequest task = activeDownloads.remove(clipId);
        pendingDownloadStore.remove(clipId);
        if (task != null) {
            if (task.future != null) {
                // cancel(true) interrupts the executor thread if the task is already running.
                task.future.cancel(true);
            }
            if (task.networkCall != null) {
                // Cancelling the HTTP call makes a blocked execute or read throw an IOException,
                // which downloadFromCloud turns into a CancellationException.
                task.networkCall.cancel();
            }
        }
        LogUtils.logDebug(LOG_TAG, "canceled download of video clip:" + clipId);
    }

    /**
     * Downloads the video clip and saves it to public storage, or to app storage when sharing.
     *
     * @param request the download request
     */
    private void downloadVideoClip(PendingVideoClipRequest request) {
        String clipId = request.videoId;
        // The repository is queried with the clip's remote id, the same key used by
        // activeDownloads and the store.
        VideoClip clip = videoClipRepository.findByUrl(clipId);
        if (clip == null) {
            // clip may have been deleted since the download request was submitted
            LogUtils.logDebug(LOG_TAG, "skipping download for a clip that has already been deleted");
            return;
        }
        boolean downloadingForShare = request.shouldShare;
        int notificationId = request.notificationId;
        try {
            // Write permission is only needed for public storage; shared clips are saved under the
            // app's own files directory.
            if (!downloadingForShare
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                throw new IOException("missing write external storage permission to save the file");
            }
            // The share flag doubles as the internal-storage flag, so shared clips and saved clips
            // end up in different directories.
            File downloadFile = getDownloadFile(clip, false, downloadingForShare);

            // The URI is built from the target path before the file exists, so the same URI can be
            // used after the rename.
            Uri uri = getFileUri(downloadFile);

            // check if the download was already done
            if (downloadFile.exists()) {
                LogUtils.logDebug(LOG_TAG, "video clip has already been downloaded. " + clipId);
                showDownloadSucceeded(notificationId, clip, uri, downloadingForShare);
                return;
            }

            // remove a leftover partial copy
            File partialDownloadFile = getDownloadFile(clip, true, downloadingForShare);
            if (partialDownloadFile.exists()) {
                partialDownloadFile.delete();
            }

            // make sure the target directory exists
            ensureDirectory(clip, downloadingForShare);

            LogUtils.logDebug(LOG_TAG, "started downloading video clip:" + clipId);

            downloadFromCloud(clip, notificationId, partialDownloadFile);

            // commit the changes
            if (!partialDownloadFile.renameTo(downloadFile)) {
                throw new IOException("failed to rename video clip file. "
                        + partialDownloadFile.getAbsolutePath());
            }

            LogUtils.logDebug(LOG_TAG, "finished downloading video clip:" + clipId);

            showDownloadSucceeded(notificationId, clip, uri, downloadingForShare);
            eventBus.post(new VideoClipDownloadRequest(clip, uri, downloadingForShare));
        } catch (CancellationException e) {
            LogUtils.logDebug(LOG_TAG, "network call has been canceled for:" + clipId);
        } catch (FileNotFoundException e) {
            // the file is probably gone from the server, don't offer a retry
            LogUtils.logException(LOG_TAG, "failed to download video clip because it was probably "
                    + "deleted, deleting local video clip", e);
            showDownloadFailed(request, clip, false);
            // The local record is removed using the clip's remote id.
            videoClipRepository.deleteByUrl(clip.getRemoteId());
        } catch (PieCloudDriveClient.PieCloudDriveException | IOException e) {
            LogUtils.logException(LOG_TAG, "failed to download video clip:" + clipId, e);
            // Other failures may be temporary, so the error notification offers a retry.
            showDownloadFailed(request, clip, true);
        }
    }

    /**
     * Terminates the service if there are no running or waiting downloads.
     *
     * @param startId the identifier of the stop request.
     */
    private void stopIfIdle(int startId) {
        // stopSelfResult returns true only if startId is the most recent start request. The
        // service therefore stops only when no downloads are active and no newer start has
        // arrived.
        if (activeDownloads.isEmpty() &&
                VideoClipDownloadService.this.stopSelfResult(startId)) {
            executor.shutdown();
            LogUtils.logDebug(LOG_TAG, "terminating video clip download service");
        }
    }

    /**
     * Downloads the provided clip from the cloud and saves the data in a local file.
     */
    private void downloadFromCloud(VideoClip clip, int notificationId, File partialDownloadFile)
            throws IOException, CancellationException, PieCloudDriveClient
            .PieCloudDriveException {
        // build progress notification
        NotificationCompat.Builder progressBuilder = buildProgressNotification(
                notificationId, clip);
        notificationManager.notify(notificationId, progressBuilder.build());

        String videoUrl = resolveDownloadUrl(clip);

        // A missing entry means cancelDownload ran while the URL was being resolved, so the
        // request is abandoned before any network call is made.
        PendingVideoClipRequest request = activeDownloads.get(clip.getRemoteId());
        if (request == null) {
            throw new CancellationException();
        }

        Request request1 = new Request.Builder()
                .url(videoUrl)
                .build();

        Call networkCall = httpClient.newCall(request1);
        // Publishing the call lets cancelDownload on the main thread abort it while execute or the
        // body read is blocked.
        request.networkCall = networkCall;
        try {
            okhttp3.Response response = networkCall.execute();
            if (!response.isSuccessful()) {
                // Only 404 is treated as a missing file; any other non-success code becomes a
                // plain IOException, which leads to a retry offer.
                if (response.code() == 404) {
                    // this may happen if the cloud drive api above returned the url of a deleted file
                    throw new FileNotFoundException("video clip file not found on cloud drive");
                }
                throw new IOException("http request failed, response code:" + response.code());
            }
            // we may not receive the content length, update notification to indeterminate
            // progress if we didn't
            int contentLength = parseContentLength(response);
            if (contentLength == -1) {
                notificationManager.notify(notificationId, progressBuilder.setProgress(0, 0, true).build());
            }

            writeResponseBody(response.body(), contentLength, partialDownloadFile, notificationId,
                    progressBuilder);
        } catch (IOException e) {
            // we cancelled this call, throw CancellationException
            if (networkCall.isCanceled()) {
                notificationManager.cancel(notificationId);
                throw new CancellationException();
            }
            throw e;
        }
    }

    /**
     * Returns a url for download.
     *
     * @param clip the video clip.
     * @return a video clip url (direct or transcoded).
     */
    private String resolveDownloadUrl(VideoClip clip) throws PieCloudDriveClient
            .PieCloudDriveException, IOException {

        // Transcoding is needed when the file name is empty or ends in fmp4, checked
        // case-insensitively. For example, "clip.FMP4" lower-cases to "clip.fmp4" and takes the
        // transcode branch.
        String clipId = clip.getRemoteId();

        // clips with an unknown file name or the fmp4 extension have to be transcoded first
        if (TextUtils.isEmpty(clip.getFileName()) ||
                clip.getFileName().toLowerCase(Locale.ENGLISH).endsWith("fmp4")) {
            LogUtils.logDebug(LOG_TAG, "Video clip needs to be transcoded before it could be "
                    + "downloaded/shared: " + LogUtils.scrub(clipId));
            // The timer is recorded only when transcoding succeeds; failures count toward the
            // failure metric instead.
            MetricTimer timer = new MetricTimer(ANALYTICS_CATEGORY, "TimeToTranscodeClip", false, LOG_TAG);
            timer.start();
            Response<TranscodeResponse> response;
            try {
                response = transcodingApi.transcodeClip(new TranscodeRequest(clipId)).execute();
            } catch (Exception e) {
                metrics.recordFailure("TranscodeClipFailureRate");
                throw e;
            }
            if (response.isSuccessful() && response.body() != null) {
                TranscodeResponse transcodeResponse = response.body();

                LogUtils.logDebug(LOG_TAG, String.format(Locale.US, "Video clip transcoding request "
                        + "returned: http code:%d, status:%s, transcoded_node:%s", response.code(),
                        transcodeResponse.getStatus(),
                        LogUtils.scrub(transcodeResponse.getTranscodedAssetNodeId())));
                // A successful response counts only if it names a transcoded asset node; that
                // node's download URL is returned instead of the original clip's URL.
                if (!TextUtils.isEmpty(transcodeResponse.getTranscodedAssetNodeId())) {
                    timer.stop();
                    analytics.recordTimer(timer);
                    metrics.recordSuccess("TranscodeClipFailureRate");
                    return cloudDriveClient.getDownloadUrl(transcodeResponse.getTranscodedAssetNodeId());
                }
            }

            LogUtils.logError(LOG_TAG, "Failed to transcode video clip: " + LogUtils.scrub(clipId));
            metrics.recordFailure("TranscodeClipFailureRate");

            // Reached for a non-success code, an empty body or a missing node id.
            throw new VideoClipTranscodingException(false, "transcoding failure: " + response.code());
        } else {
            // check if we need to request a new url
            String videoUrl;
            // An expired URL is fetched again, and the new value and timestamp are written to the
            // repository so later calls can reuse it.
            if (clip.isVideoUrlExpired()) {
                videoUrl = cloudDriveClient.getDownloadUrl(clipId);
                clip.setVideoUrl(videoUrl);
                clip.setLastUpdatedVideoUrlTimestamp(System.currentTimeMillis());

                videoClipRepository.update(clip);
            } else {
                videoUrl = clip.getVideoUrl();
            }
            return videoUrl;
        }
    }

    /**
     * Attempts to return the content length, returns -1 if the server didn't specify it.
     */
    private int parseContentLength(okhttp3.Response response) {
        // A missing header falls back to "-1". A header that is not a number, or is too large for
        // an int (for example 3000000000), also yields -1 through NumberFormatException.
        String contentLengthHeader = response.header("Content-Length", "-1");
        int contentLength;
        try {
            contentLength = Integer.valueOf(contentLengthHeader);
        } catch (NumberFormatException e) {
            contentLength = -1;
        }
        return contentLength;
    }

    /**
     * Returns the local folder name for a video clip based on the camera name.
     *
     * @param name the camera name.
     * @return the local folder name.
     */
    private static String toSafeFolderName(String name) {
        // Null or empty names, and names left empty after filtering, fall back to the default
        // camera-name string resource.
        if (TextUtils.isEmpty(name)) {
            return ResourceUtils.getString(R.string.video_clip_storage_default_camera_name);
        }
        name = name.trim();
        StringBuilder folderName = new StringBuilder(20);
        int i = 0;
        // Scanning stops once 20 characters have been kept, and only letters, digits and spaces
        // are kept. For example, " Front Door!! Cam #2 " trims to "Front Door!! Cam #2" and is
        // reduced to "Front Door Cam 2".
        while (folderName.length() < 20
                && i < name.length()) {
            char c = name.charAt(i++);

            // local folder names must be punctuationless
            if (Character.isLetterOrDigit(c) || c == ' ') {
                folderName.append(c);
            }
        }
        // Trimmed again because dropped punctuation can leave spaces at either end.
        name = folderName.toString().trim();
        if (name.isEmpty()) {
            name = ResourceUtils.getString(R.string.video_clip_storage_default_camera_name);
        }
        return name;
    }

    /**
     * Ensures that the target directory to store the clip exists.
     *
     * @param clip the video clip.
     */
    private static void ensureDirectory(VideoClip clip, boolean internal) throws IOException {
        File dir = getStorageDirectory(clip, internal);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        if (!dir.exists()) {
            throw new IOException("unable to create a directory for a video clip. "
                    + dir.getAbsolutePath());
        }
    }

    /**
     * Writes the data to a local file and updates progress notification.
     *
     * @param responseBody ths response body stream.
     * @param outputFile   the target file.
     */
    private void writeResponseBody(ResponseBody responseBody, int contentLength,
                                   File outputFile, int notificationId, NotificationCompat.Builder progressBuilder) throws IOException {
        // The response stream and the file stream are closed by try-with-resources before the
        // catch clause runs, so the partial file is already closed when it is deleted.
        try (InputStream in = responseBody.byteStream();
             OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[8192];
            int read;
            // readTotal is a float so that the division below yields a fraction rather than
            // truncating to zero.
            float readTotal = 0;
            // update the notification roughly every 10%
            int nextProgressUpdateStep = 10;
            while ((read = in.read(buffer)) != -1) {
                readTotal += read;
                out.write(buffer, 0, read);
                if (contentLength > 0) {
                    // The percentage is truncated. For example, with a length of 1,000,000,
                    // reading 105,000 bytes gives 10, the notification updates, and the next step
                    // becomes 20; a jump from 8 to 23 updates once at 23 and moves the next step
                    // to 33.
                    int progress = (int) (readTotal / contentLength * 100);
                    // Once an update at 100 sets the next step to 110, this guard stops further
                    // notifications.
                    if (progress >= nextProgressUpdateStep
                            && nextProgressUpdateStep <= 100) {
                        nextProgressUpdateStep = progress + 10;
                        notificationManager.notify(notificationId, progressBuilder
                                .setProgress(100, progress, false).build());
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            // delete incomplete file
            outputFile.delete();
            throw e;
        }
    }

    @NonNull
    private NotificationCompat.Builder buildProgressNotification(int notificationId, VideoClip clip) {
        Intent intent = newCancelIntent(clip.getRemoteId(), notificationId);
        // The notification id is used as the request code, so each download's cancel PendingIntent
        // is separate from the others; FLAG_UPDATE_CURRENT refreshes its extras when it is
        // rebuilt.
        PendingIntent cancelIntent = PendingIntent.getService(this,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(this, progressChannelId)
                .setContentTitle(getString(R.string.video_clip_download_notification_progress_title))
                .setContentText(buildNotificationText(clip))
                .setSmallIcon(R.drawable.ic_download)
                .setProgress(100, 0, false)
                .setGroup("progress")
                .setOngoing(true)
                .addAction(R.drawable.ic_clear, getString(android.R.string.cancel), cancelIntent);
    }

    private void showDownloadSucceeded(int notificationId, VideoClip clip, Uri videoFile, boolean isShare) {
        analytics.recordEvent(ANALYTICS_CATEGORY, "VideoClipDownloadSucceeded");
        String videoId = clip.getRemoteId();
        // Tapping the body repeats the action the download was started for, view or share, through
        // the share flag.
        Intent intent = newSuccessNotificationIntent(videoId, notificationId, isShare, videoFile);
        PendingIntent onClickIntent = PendingIntent.getService(this,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent viewIntent = newSuccessNotificationIntent(videoId, notificationId, false, videoFile);
        // The view and share intents differ only in extras, which PendingIntent matching ignores,
        // so each gets its own request code from the provider. A shared code would let
        // FLAG_UPDATE_CURRENT overwrite the extras of one with the other.
        PendingIntent viewOnClickIntent = PendingIntent.getService(this,
                notificationIdProvider.get(), viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent shareIntent = newSuccessNotificationIntent(videoId, notificationId, true, videoFile);
        PendingIntent shareOnClickIntent = PendingIntent.getService(this,
                notificationIdProvider.get(), shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, downloadChannelId)
                .setContentTitle(getString(isShare ? R.string.video_clip_share_notification_success_title :
                        R.string.video_clip_download_notification_success_title))
                .setContentText(buildNotificationText(clip))
                .setSmallIcon(isShare ? R.drawable.ic_share : R.drawable.ic_download)
                .setContentIntent(onClickIntent)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_play, getString(R.string.video_clip_view_download), viewOnClickIntent)
                .addAction(R.drawable.ic_share, getString(R.string.video_clip_share_button), shareOnClickIntent)
                .setPriority(1)
                .setDefaults(-1);

        Bitmap largeThumbnail = null;
        Bitmap smallThumbnail = null;
        try {
            // Glide's get blocks until the bitmap loads; this method runs on an executor thread,
            // so the wait does not block the main thread.
            largeThumbnail = Glide.with(this)
                    .load(clip)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(600, 300)
                    .get();
            smallThumbnail = Glide.with(this)
                    .load(clip)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(100, 100)
                    .get();
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "failed to get video thumbnail for downloaded video clip");
        }

        // only set the thumbnails that could be loaded
        if (largeThumbnail != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeThumbnail));
        }
        if (smallThumbnail != null) {
            builder.setLargeIcon(smallThumbnail);
        }
        Notification notification = builder.build();
        // Reusing the download's notification id replaces the progress notification with this one.
        notificationManager.notify(notificationId, notification);
    }

    private void showDownloadFailed(PendingVideoClipRequest request, VideoClip clip, boolean retry) {
        analytics.recordCounter(ANALYTICS_CATEGORY, "VideoClipDownloadFailed");
        Intent launchIntent = VideoClipDetailsActivity
                .createIntent(clip.getIdentifier(), false);
        // The back stack is built from the details activity's parent chain, so pressing back from
        // it leads into the app rather than out of it.
        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(launchIntent)
                .getPendingIntent(request.notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, downloadChannelId)
                .setContentTitle(getString(R.string.video_clip_download_notification_error_title))
                .setContentText(buildNotificationText(clip))
                .setSmallIcon(R.drawable.ic_download)
                .setContentIntent(pendingIntent)
                .setDefaults(-1)
                .setGroup("err")
                .setAutoCancel(true);
        if (retry) {
            // The retry action resends the original request with the same notification id and
            // share flag, so the retried download reuses this notification.
            Intent retryIntent = newRequestIntent(request);
            PendingIntent retryPendingIntent = PendingIntent.getService(this,
                    request.notificationId, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_refresh, getString(R.string.video_clip_notification_action_retry), retryPendingIntent);
        }
        Notification notification = builder.build();
        notificationManager.notify(request.notificationId, notification);
    }

    private String buildNotificationText(VideoClip clip) {
        // The camera name is filtered the same way as the folder name, so the text matches the
        // folder the clip is stored in.
        String cameraName = toSafeFolderName(clip.getCameraName());
        String dateText = DateUtils.formatDate(this, clip.getCreatedDate());
        return getString(R.string.video_clip_download_notification_progress_message,
                cameraName, dateText);
    }

    /**
     * Produces "<created timestamp>_<remoteId>.mp4", or ".tmp" for a partial download. The lock is
     * taken because the formatter is shared.
     */
    private static synchronized String buildFileName(VideoClip clip, boolean partialDownload) {
        return new StringBuilder(dateFormat.format(clip.getCreatedDate()))
                .append("_").append(clip.getRemoteId())
                .append('.').append(partialDownload ? "tmp" : "mp4").toString();
    }

    private static File getStorageDirectory(VideoClip clip, boolean internal) {
        // Internal files go under the app's files directory; other files go under the public
        // Movies directory in a subfolder named by a string resource. Both then use a per-camera
        // folder.
        File storageDir = internal ? ComppaiApplication.getInstance().getFilesDir() : new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                ResourceUtils.getString(R.string.video_clip_storage_path));
        return new File(storageDir, toSafeFolderName(clip.getCameraName()));
    }

    /**
     * With the flag set, the external copy is used only if it already exists and the internal path
     * is used otherwise; without the flag, the external path is always used. The file behind the
     * URI may not exist.
     */
    public static Uri getVideoUri(VideoClip clip, boolean usePieFolder) {
        return usePieFolder ?
                getFileUri(getVideoFile(clip, !isDownloaded(clip))) :
                getFileUri(getVideoFile(clip, false));
    }

    public static Uri getFileUri(File downloadFile) {
        // A FileProvider content URI is used because the view and share intents hand the file to
        // other apps through a URI read grant.
        return FileProvider.getUriForFile(ComppaiApplication.getInstance(), "com.amazon.comppai.fileprovider", downloadFile);
    }

    private static File getDownloadFile(VideoClip clip, boolean partialDownloadFile, boolean internal) {
        File storageDir = getStorageDirectory(clip, internal);
        return new File(storageDir, buildFileName(clip, partialDownloadFile));
    }

    public static File getVideoFile(VideoClip clip, boolean isInternal) {
        return getDownloadFile(clip, false, isInternal);
    }

    /**
     * Only the public-storage copy counts as downloaded here.
     */
    private static boolean isDownloaded(VideoClip clip) {
        return getVideoFile(clip, false).exists();
    }

    /**
     * Returns 0 if the clip is not available locally, 1 if its download is in progress, 2 if it
     * is ready and 3 if it has just been moved from app storage to external storage.
     */
    public static int getDownloadStatus(VideoClip clip, boolean isShare) {
        if (activeDownloads.containsKey(clip.getRemoteId())) {
            return 1;
        } else {
            File videoFile = getVideoFile(clip, false);
            File internalFile = getVideoFile(clip, true);
            if (isShare) {
                if (videoFile.exists()) {
                    if (ContextCompat.checkSelfPermission(ComppaiApplication.getInstance(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            && !internalFile.exists()) {
                        return 0;
                    }
                    return 2;
                } else if (internalFile.exists()) {
                    return 2;
                } else {
                    return 0;
                }
            } else if (videoFile.exists()) {
                return 2;
            } else if (!internalFile.exists()) {
                return 0;
            }
            // This file work runs on the caller's thread, since the method is static and does not
            // use the executor.
            try {
                moveToExternalStorage(clip, internalFile);
            } catch (IOException ioException) {
                LogUtils.logException(LOG_TAG, "failed to move video clip to external storage: " + clip, ioException);
                internalFile.delete();
                return 0;
            }
            internalFile.delete();
            return 3;
        }
    }

    /**
     * The source is left in place; getDownloadStatus deletes it after the copy.
     */
    private static void moveToExternalStorage(VideoClip clip, File source) throws IOException {
        File target = getVideoFile(clip, false);

        // make sure the target directory exists
        ensureDirectory(clip, false);

        copyFile(source, target);
    }

    private static void copyFile(File sourceFile, File targetFile) throws IOException {
        // Closing each channel also closes the stream it came from. The size is read once, so the
        // loop copies the length the source had when it started.
        try (FileChannel source = new FileInputStream(sourceFile).getChannel();
             FileChannel destination = new FileOutputStream(targetFile).getChannel()) {
            // A single transferTo call may copy fewer bytes than requested, so it is repeated.
            long size = source.size();
            long position = 0;
            while (position < size) {
                position += source.transferTo(position, size - position, destination);
            }
        }
    }

    public static Intent viewVideoIntent(Uri uri) {
        // The read grant lets the receiving app open the content URI without storage permission.
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Intent shareVideoIntent(Uri uri) {
        // Wrapping the intent in a chooser makes the system ask the user which app to share with
        // each time.
        return Intent.createChooser(
                new Intent(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .setType("video/mp4")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                ResourceUtils.getString(R.string.video_clip_share_dialog_title));
    }
}
