/*
 * Shows one video clip with its action list and plays it through an injected VideoPlayer on a
 * texture view that is recreated on each resume. onCreateView reads the clip from the arguments,
 * looks up its device and binds the layout, then starts loadVideo. loadVideo resolves a local or
 * remote Uri off the main thread and passes it on to startPlaybackIfAllowed and loadUri. A Uri
 * that cannot play yet is parked in pendingUri and picked up again from the permission result or
 * from updatePlaybackState. Lifecycle and visibility callbacks call updatePlaybackState, which
 * resumes playback or saves currentPosition and pauses. Player, surface and EventBus callbacks
 * keep the overlays, mute state and action list current.
 */
package com.amazon.comppai.videoclips.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.AudioBecomingNoisyEvent;
import com.amazon.comppai.events.AudioFocusLostEvent;
import com.amazon.comppai.events.AudioMuteRequestEvent;
import com.amazon.comppai.events.SendFeedbackAction;
import com.amazon.comppai.events.VolumeMuteEvent;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionDetailsChangedEvent;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.ui.settings.store.SettingsStore;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.videoclips.VideoClipAnalytics;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.actions.DeleteAction;
import com.amazon.comppai.videoclips.actions.DownloadAction;
import com.amazon.comppai.videoclips.actions.LiveViewAction;
import com.amazon.comppai.videoclips.actions.ShareAction;
import com.amazon.comppai.videoclips.actions.VideoClipDownloadFinishedEvent;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipSource;
import com.amazon.comppai.videoclips.storage.VideoClipRepository;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.ui.VideoClipMediaController;
import com.amazon.comppai.videoclips.ui.details.VideoClipAction;
import com.amazon.comppai.videoclips.ui.details.VideoClipActionList;
import com.amazon.comppai.videoclips.ui.details.VideoClipThumbnailLoader;
import com.amazon.comppai.videoclips.ui.viewmodel.VideoClipViewModel;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsView;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.upstream.HttpDataSource;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays the details of a video clip including an action list which supports actions that are
 * available for this video clip. Also enables the user to play back the video clip.
 */
public class VideoClipDetailsFragment extends BaseFragment implements TextureView.SurfaceTextureListener,
        VideoPlayer.VideoPlayerListener, VideoPlaybackControlsView.OnVisibilityChangeListener {
    /**
     * These injected fields are filled by the inject call at the start of onCreateView, and
     * nothing may use them before that.
     */
    @Inject
    EventBus eventBus;
    @Inject
    SubscriptionManager subscriptionManager;
    @Inject
    VideoClipRepository clipRepository;
    @Inject
    VideoPlayer mediaPlayer;
    @Inject
    VideoClipAnalytics analytics;
    @Inject
    PieDeviceStorage deviceStorage;
    @Inject
    PieCloudDriveClient cloudDriveClient;
    @Inject
    SettingsStore settingsStore;

    /**
     * ButterKnife.bind in onCreateView assigns these fields and the generated unbind nulls them.
     * updatePlaybackState checks videoPlaybackControlsView for null before touching any of them.
     */
    @Bind(R.id.video_clip_controls) VideoPlaybackControlsView videoPlaybackControlsView;
    @Bind(R.id.video_clip_error_overlay) View videoErrorOverlay;
    @Bind(R.id.video_clip_video_overlay_message) TextView videoOverlayMessage;
    @Bind(R.id.video_clip_buffer_progress) ProgressBar loadingProgressBar;
    @Bind(R.id.video_clip_landscape_toolbar) TextView videoClipLandscapeToolbar;
    @Bind(R.id.video_clip_thumbnail) ImageView videoClipThumbnail;
    @Bind(R.id.video_clip_detection_type) TextView videoClipDetectionType;
    @Bind(R.id.player_view_layout) ViewGroup playerViewLayout;
    @Bind(R.id.video_clip_detection_type_layout) FrameLayout videoClipDetectionTypeLayout;

    /**
     * onCreateView appends an underscore and the last three characters of the clip key, so a key
     * ending in "x7q" gives "VideoPlayback_x7q" and log lines from different clips can be told
     * apart.
     */
    private String logTag = "VideoPlayback";

    private ViewDataBinding binding;
    private VideoClipActionList actionList;

    /**
     * The position from the controls view, stored whenever updatePlaybackState pauses and kept
     * across recreation through the instance state. Only a value above 0 causes a seek on resume.
     */
    private int currentPosition;
    private VideoClipViewModel viewModel = new VideoClipViewModel();
    private PieDevice pieDevice;
    /**
     * A resolved Uri that has not been prepared yet, held back by the storage permission or a
     * metered connection. loadUri clears it once it hands a Uri to the player.
     */
    private Uri pendingUri;
    /**
     * attachPlayerView creates this and detachPlayerView sets it back to null, so a non-null value
     * means the view is currently inside playerViewLayout.
     */
    private ZoomableTextureView playerSurface;
    /**
     * Set by applyOrientation and read by onControlsVisibilityChanged to decide whether the
     * landscape toolbar may appear at all.
     */
    private boolean isLandscape;
    /**
     * A zoom change posts a mute request carrying the zoom flag. A tap toggles the playback
     * controls between shown and hidden.
     */
    private final ZoomableTextureView.ZoomChangeListener zoomListener = new ZoomableTextureView.ZoomChangeListener() {
        @Override
        public void onZoomChanged(boolean isZoomed) {
            eventBus.post(new AudioMuteRequestEvent(isZoomed));
        }

        @Override
        public void onTap() {
            if (videoPlaybackControlsView.isShowing()) {
                videoPlaybackControlsView.hide();
            } else {
                videoPlaybackControlsView.show();
            }
        }
    };

    /**
     * Read from the arguments in onCreateView. Methods below dereference it without checks;
     * onCreateView finishes the activity instead of continuing when it is null.
     */
    private VideoClip clip;

    /**
     * The clip is stored under the same key that onCreateView reads, so the two strings must stay
     * equal.
     */
    public static VideoClipDetailsFragment newInstance(VideoClip videoClip) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.video_clip", videoClip);
        final VideoClipDetailsFragment fragment = new VideoClipDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds five actions in fixed order: live view, download, share, delete and feedback. The
     * second argument is 0 when no extra note applies. Download and share get the upsell string
     * when the subscription for the clip's device does not allow them.
     * onSubscriptionDetailsChanged calls this again to refresh those two notes.
     */
    private void buildActionList() {
        final List<VideoClipAction> actions = new ArrayList<>();
        actions.add(new VideoClipAction(R.string.video_clip_live_view_button, 0,
                        new LiveViewAction(clip.getDeviceId()), "GoToLiveViewButton"));
        actions.add(new VideoClipAction(R.string.video_clip_download_button,
                hasDownloadSubscription() ? 0 : R.string.subscription_required_upsell,
                new DownloadAction(), "DownloadButton"));
        actions.add(new VideoClipAction(R.string.video_clip_share_button,
                hasShareSubscription()? 0 : R.string.subscription_required_upsell,
                new ShareAction(), "ShareButton"));
        actions.add(new VideoClipAction(R.string.video_clip_delete_button, 0,
                new DeleteAction(), "DeleteButton"));
        actions.add(new VideoClipAction(R.string.video_clip_feedback_button, 0, new SendFeedbackAction(), "SendFeedbackButton"));
        actionList = new VideoClipActionList(actions);
    }

    private boolean hasDownloadSubscription() {
        return subscriptionManager.canDownload(clip.getDeviceId());
    }

    private boolean hasShareSubscription() {
        return subscriptionManager.canShare(clip.getDeviceId());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Initialize dependencies
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // A missing clip or device finishes the activity and returns no view, so no views are
        // bound; onResume guards on pieDevice for that case.
        clip = getArguments().getParcelable("extra.video_clip");
        if (clip == null) {
            Logger.error(logTag, "Missing video clip parameter for video playback fragment");
            getActivity().finish();
            return null;
        }
        if (clip.getKey() != null) {
            logTag = logTag + "_" + clip.getKey().substring(clip.getKey().length() - 3);
        }
        pieDevice = deviceStorage.getDevice(clip.getDeviceId());
        if (pieDevice == null) {
            Logger.error(logTag, "Pie device of current clip is missing");
            getActivity().finish();
            return null;
        }

        // The action list and view model must be ready before setVariable hands them to the
        // binding. executePendingBindings applies them at once, so the views already hold their
        // data before ButterKnife looks them up.
        buildActionList();
        viewModel.setVideoClip(clip.videoClip);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_clip_details, container, false);
        binding.setVariable(16, clip);
        binding.setVariable(5, actionList);
        binding.setVariable(20, viewModel);
        binding.executePendingBindings();

        // ButterKnife searches binding.getRoot(), so it must run after inflation and before
        // anything touches videoPlaybackControlsView or the other bound fields.
        ButterKnife.bind(this, binding.getRoot());
        mediaPlayer.setListener(this);
        videoPlaybackControlsView.setOnVisibilityChangeListener(this);
        // When shouldDelayPlayback is true, the load is posted on the controls view to run 500
        // milliseconds later; otherwise it starts straight away.
        if (AppSettingsOpener.shouldDelayPlayback()) {
            videoPlaybackControlsView.postDelayed(() -> loadVideo(false), 500);
        } else {
            loadVideo(false);
        }

        // Only currentPosition is restored. It takes effect later, when updatePlaybackState seeks
        // to it on resume.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The event bus is registered last, so subscriber methods only ever see a bound layout, a
        // device and an action list.
        applyOrientation(getResources().getConfiguration());
        setupDetectionTypeLabel();
        videoClipDetectionTypeLayout.setVisibility(pieDevice.isDetectionTypeSupported() ? View.VISIBLE : View.GONE);
        eventBus.register(this);

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one restoreState reads. A missing key there restores 0, which
        // means no seek.
        outState.putInt("state.current_position", currentPosition);
    }

    public void restoreState(final Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("state.current_position", 0);
    }

    /**
     * Shows the progress bar and resolves a playable Uri on the thread pool. Unless
     * forceRedownload is set, a clip whose download status equals 2 plays from its local Uri.
     * Otherwise the remote URL is used; when needsUrlRefresh is true it is first fetched again
     * from cloud drive and saved to the repository with the fetch time. A FileNotFoundException
     * also deletes the clip from the repository. Either caught exception is kept in error and
     * passed to onPlayerError on the main thread.
     */
    private void loadVideo(boolean forceRedownload) {
        analytics.recordLoadStarted(clip.videoClip);
        showLoadingProgress();
        new AsyncTask<VideoClipSource, Void, Uri>() {
            private Exception error;

            @Override
            protected Uri doInBackground(VideoClipSource... params) {
                // Inside the task this parameter shadows the fragment's clip field, so the
                // repository calls below act on the VideoClipSource that was passed in.
                final VideoClipSource clip = params[0];
                Uri uri = null;
                if (!forceRedownload && VideoClipDownloadService.getDownloadStatus(clip) == 2) {
                    Logger.debug(logTag, "loading video clip from local storage. " + clip.getId());
                    uri = VideoClipDownloadService.getLocalUri(clip);
                } else {
                    Logger.debug(logTag, "loading video clip from network. " + clip.getId());
                    try {
                        String videoUrl = clip.getRemoteUrl();
                        if (clip.needsUrlRefresh()) {
                            videoUrl = cloudDriveClient.fetchVideoUrl(clip);

                            // The new URL and its fetch time are written back through the
                            // repository, so the stored clip carries the refreshed link.
                            clip.setRemoteUrl(videoUrl);
                            clip.setRemoteUrlTimestamp(System.currentTimeMillis());
                            clipRepository.update(clip);
                        }
                        uri = Uri.parse(videoUrl);
                    } catch (FileNotFoundException fileNotFoundException) {
                        Logger.error(logTag, "failed to load video clip from network because it was probably deleted, removing local clip");
                        clipRepository.delete(clip.getId());
                        this.error = fileNotFoundException;
                    } catch (PieCloudDriveClient.PieCloudDriveException e) {
                        this.error = e;
                    }
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Uri uri) {
                // A null Uri means loading failed, and it is reported through the same path the
                // player uses for its own errors.
                if (uri == null) {
                    onPlayerError(error);
                    return;
                }

                // When u() returns false, the resolved Uri is dropped without being played or
                // stored in pendingUri.
                if (!u()) {
                    return;
                }

                startPlaybackIfAllowed(uri);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clip.videoClip);
    }

    /**
     * Network Uris, and any Uri once write storage permission is held, go straight to loadUri. Any
     * other Uri waits in pendingUri, and the permission is only requested while y() returns true.
     */
    private void startPlaybackIfAllowed(Uri uri) {
        if (isNetworkUri(uri) || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadUri(uri);
        } else {
            this.pendingUri = uri;
            // If the fragment is not visible, then user should not be prompted for this permission
            if (y()) {
                requestStoragePermission();
            }
        }
    }

    private void requestStoragePermission() {
        // When the platform asks for a rationale, a dialog is shown first and only its OK button
        // makes the request. Closing the dialog another way leaves pendingUri set.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.video_clip_storage_permission_rationale_title)
                    .setMessage(R.string.video_clip_view_storage_permission_rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestWriteStoragePermission();
                        }
                    })
                    .create().show();
        } else {
            requestWriteStoragePermission();
        }
    }

    private void requestWriteStoragePermission() {
        // Request code 3 is the value onRequestPermissionsResult compares against to recognise
        // this request.
        requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With a pending Uri, it plays unless the first result is a denial; an empty result array
        // also counts as not denied. Otherwise playback falls back to streaming: loadVideo runs
        // with forceRedownload true when the stored URL needs refreshing, or else the stored
        // remote URL is played directly.
        if (requestCode == 3) {
            if (pendingUri != null && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_DENIED)) {
                loadUri(pendingUri);
                return;
            }

            if (clip.needsUrlRefresh()) {
                loadVideo(true);
            } else {
                pendingUri = Uri.parse(clip.getRemoteUrl());
                loadUri(pendingUri);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When y() returns false and the Uri is http-based on a metered connection, it is parked in
     * pendingUri instead of being played. Otherwise pendingUri is cleared and the player prepares
     * the Uri under the clip id, muted if the device has audio off. Unmuting is left to
     * updateMuteState.
     */
    private void loadUri(Uri uri) {
        if (!y() && isNetworkUri(uri) && NetworkUtils.isMeteredConnection()) {
            this.pendingUri = uri;
            Logger.info(logTag, "delaying playback for video:" + clip.getId() + " from network due to a metered network connection");
        } else {
            pendingUri = null;
            mediaPlayer.prepare(uri, clip.getId());

            if (pieDevice.isAudioMuted()) {
                Logger.debug(logTag, "Audio playback is muted for video clip because its off for this Pie device");
                mediaPlayer.mute();
            }
        }
    }

    /**
     * Any scheme starting with "http" matches, so both http and https count as network Uris, and a
     * null Uri does not.
     */
    private boolean isNetworkUri(final Uri uri) {
        return uri != null && uri.getScheme().startsWith("http");
    }

    /**
     * The event's flag is written into the in-memory device and then applied to the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeMuteStateChanged(VolumeMuteEvent volumeMuteEvent) {
        // Update the volume mute state only if playback is allowed
        if (isPlaybackAllowed()) {
            pieDevice.setAudioMuted(volumeMuteEvent.muted);
            updateMuteState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDeviceChangedEvent(PieDeviceStorage.PieDeviceChangedEvent changedEvent) {
        // Any device change reloads this clip's device. A null lookup keeps the previous device,
        // so pieDevice never becomes null here.
        PieDevice device = deviceStorage.getDevice(clip.getDeviceId());
        if (device != null) {
            pieDevice = device;
            updateMuteState();
        }
    }

    public void updateMuteState() {
        if (pieDevice.isAudioMuted()) {
            Logger.debug(logTag, "Audio playback is muted for video clip because its off for this Pie device");
            mediaPlayer.mute();
        } else {
            Logger.debug(logTag, "Audio playback is not muted for video clip because its on for this Pie device");
            mediaPlayer.unmute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClipDownloadFinished(VideoClipDownloadFinishedEvent event) {
        // Only a download of this fragment's clip switches playback to the downloaded Uri, and
        // loadUri can still defer it on the same terms as any other Uri.
        if (clip.equals(event.getVideoClip())) {
            loadUri(event.getUri());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionDetailsChangedEvent subscriptionDetailsChangedEvent) {
        // buildActionList creates a new list object, so it has to be set on the binding again for
        // download and share to show the new subscription state.
        buildActionList();
        binding.setVariable(5, actionList);
        binding.executePendingBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFocusLost(AudioFocusLostEvent event) {
        Logger.debug(logTag, "Audio focus lost, pausing video playback");
        // Pauses through the controls view, the same call updatePlaybackState uses, rather than
        // going straight to the player.
        videoPlaybackControlsView.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBecomingNoisy(AudioBecomingNoisyEvent event) {
        Logger.debug(logTag, "Audio becoming noisy, pausing video playback");
        videoPlaybackControlsView.pause();
    }

    @Override
    public void onUserVisibilityChanged(boolean visible) {
        super.onUserVisibilityChanged(visible);
        // Passing true for isPartiallyVisible means hiding only saves the position and pauses; the
        // thumbnail is not restored.
        updatePlaybackState(visible, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null device means onCreateView returned early and no views were bound, so nothing
        // below may run.
        if (pieDevice == null) {
            return;
        }
        // The surface and its media controller are attached before updatePlaybackState refreshes
        // the controls or seeks.
        attachPlayerView();
        applyOrientation(getResources().getConfiguration());
        updatePlaybackState(y(), false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Outside multi-window mode playback stops on pause. In multi-window mode the paused
        // activity can still be on screen, so stopping waits for onStop.
        if(!isInMultiWindow()) {
            updatePlaybackState(false, false);
            detachPlayerView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isInMultiWindow()) {
            updatePlaybackState(false, false);
            detachPlayerView();
        }
    }

    public boolean isInMultiWindow() {
        // Multi-window mode only exists from Android N onwards, so earlier versions always get
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode();
    }

    private void setupDetectionTypeLabel() {
        // Once laid out, left-align the text if it wraps onto more than one line.
        videoClipDetectionType.post(new Runnable() {
            @Override
            public void run() {
                int count = videoClipDetectionType.getLineCount();
                Logger.debug(logTag, "VideoClipDetectionType Line Count: " + count);
                if (count > 1) {
                    videoClipDetectionType.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * When shouldPlay is true and playback is allowed, the controls are refreshed and shown with
     * show(0) unless the error overlay is up. Then the first case that applies runs: start
     * pendingUri, replay a clip that has ended, or seek to a saved currentPosition above 0.
     * Otherwise the position is saved and playback paused. A full stop (isPartiallyVisible false)
     * also shows the thumbnail again at full opacity and reloads it.
     */
    private void updatePlaybackState(boolean shouldPlay, boolean isPartiallyVisible) {
        // The controls are null before ButterKnife binds and after unbind, so the method does
        // nothing then.
        if (videoPlaybackControlsView == null) {
            return;
        }
        if (shouldPlay && isPlaybackAllowed()) {
            if (videoErrorOverlay.getVisibility() != View.VISIBLE) {
                videoPlaybackControlsView.show(0);
            }
            videoPlaybackControlsView.refresh();
            if (pendingUri != null) {
                startPlaybackIfAllowed(pendingUri);
            } else if (mediaPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                retryPlayback(false);
            } else if (currentPosition > 0) {
                videoPlaybackControlsView.seekTo(currentPosition);
            }
        } else {
            currentPosition = videoPlaybackControlsView.getCurrentPosition();
            videoPlaybackControlsView.pause();

            if (!isPartiallyVisible) {
                videoClipThumbnail.setVisibility(View.VISIBLE);
                videoClipThumbnail.setAlpha(1);
                VideoClipThumbnailLoader.load(videoClipThumbnail, clip.videoClip);
            }
        }
    }

    @OnClick(R.id.video_clip_error_overlay)
    public void onVideoErrorOverlayClick() {
        Logger.logClick("VideoClipDetails", "VideoClipRetryButton");
        retryPlayback(true);
    }

    private void retryPlayback(boolean forceRedownload) {
        // A forced retry, or a player in the idle state, stops the player, loads the clip again
        // and sets play-when-ready. Otherwise the clip is rewound with seekTo(0). In every case
        // the controls are refreshed and shown, and the error overlay is hidden.
        if (forceRedownload || mediaPlayer.getPlaybackState() == ExoPlayer.STATE_IDLE) {
            mediaPlayer.stop();
            loadVideo(false);
            mediaPlayer.setPlayWhenReady(true);
        } else {
            videoPlaybackControlsView.seekTo(0);
        }

        videoPlaybackControlsView.refresh();

        videoPlaybackControlsView.show();
        hideErrorOverlay();
    }

    private void showPlaybackError() {
        // The message is picked from connectivity at the moment of the error. The controls are
        // told about the error and hidden, so only the overlay and its retry click remain.
        videoOverlayMessage.setText(NetworkUtils.isConnected() ? R.string.video_clip_playback_error : R.string.error_overlay_no_internet);
        videoErrorOverlay.setVisibility(View.VISIBLE);

        videoPlaybackControlsView.onPlaybackError();
        videoPlaybackControlsView.hide();

        hideLoadingProgress();
        analytics.recordPlaybackError(clip.videoClip);
    }

    private void hideErrorOverlay() {
        videoErrorOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is detached before the player is released, and the bus is unregistered, so
        // neither route calls into the fragment after its view is destroyed.
        mediaPlayer.setListener((VideoPlayer.VideoPlayerListener) null);
        mediaPlayer.release();
        eventBus.unregister(this);
    }

    private void onPlaybackCompleted() {
        Logger.debug(logTag, "video playback completed for video:" + clip.getId());
        hideLoadingProgress();
        videoPlaybackControlsView.onPlaybackCompleted();
    }

    private void onRenderingStarted() {
        // This runs on every ready state, not only the first one. hideThumbnail only animates
        // while the thumbnail is visible, and a hide is only scheduled while the controls are
        // shown indefinitely.
        final long renderStartTime = mediaPlayer.getRenderStartTime();
        analytics.recordRenderingStarted(clip.videoClip, renderStartTime);
        hideThumbnail();
        hideLoadingProgress();
        if (videoPlaybackControlsView.isShownIndefinitely()) {
            videoPlaybackControlsView.scheduleHide();
        }
        // The view model is set on the binding again so the layout reads its values now that
        // rendering has begun.
        binding.setVariable(20, viewModel);
    }

    private void hideThumbnail() {
        if (videoClipThumbnail.getVisibility() == View.VISIBLE) {
            Logger.debug(logTag, "video rendering started, removing thumbnail for video:" + clip.getId());
            // Fades out over 300 ms and sets the view to GONE when the fade ends.
            // updatePlaybackState puts the alpha back to 1 when it shows the thumbnail again.
            videoClipThumbnail.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animation.removeListener(this);
                            videoClipThumbnail.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    protected void onBufferingStarted() {
        showLoadingProgress();
        // The controls are shown with show(0) while buffering, and onRenderingStarted calls
        // scheduleHide when isShownIndefinitely is true.
        videoPlaybackControlsView.show(0);
    }

    private void showLoadingProgress() {
        Logger.debug(logTag, "showing loading progress bar for video:" + clip.getId());
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingProgress() {
        Logger.debug(logTag, "hiding loading progress bar for video:" + clip.getId());
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void attachPlayerView() {
        // A new texture view is created on resume unless one is still attached, and inserted at
        // index 0 so it sits beneath the overlays.
        if (playerSurface != null) {
            return;
        }
        playerSurface = new ZoomableTextureView(getContext());
        playerSurface.setFocusable(true);
        playerViewLayout.addView(playerSurface, 0);
        playerSurface.setSurfaceTextureListener(this);
        playerSurface.setZoomListener(zoomListener);
        // The controller wraps the current player and this particular surface, so it is replaced
        // on every attach, and detachPlayerView sets it to null.
        videoPlaybackControlsView.setMediaPlayerController(new VideoClipMediaController(mediaPlayer.getPlayer(), playerSurface, clip.videoClip));
    }

    private void detachPlayerView() {
        // The controls pause before the view is removed and the player's surface cleared. A null
        // playerSurface then lets the next attachPlayerView build a fresh one.
        if (playerSurface != null) {
            videoPlaybackControlsView.pause();
            playerViewLayout.removeView(playerSurface);
            mediaPlayer.clearSurface();

            playerSurface = null;

            // Detach the media controller from the controls as well
            videoPlaybackControlsView.setMediaPlayerController(null);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Preparing and buffering both show the progress bar. Idle and any other state are ignored
        // here.
        switch (state) {
            case ExoPlayer.STATE_PREPARING:
            case ExoPlayer.STATE_BUFFERING:
                onBufferingStarted();
                break;
            case ExoPlayer.STATE_READY:
                onRenderingStarted();
                break;
            case ExoPlayer.STATE_ENDED:
                onPlaybackCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(final Exception error) {
        // A 404 from the player deletes the clip from the repository, like the
        // FileNotFoundException path in loadVideo. Every error ends with the error overlay.
        if (error instanceof HttpDataSource.InvalidResponseCodeException
                && ((HttpDataSource.InvalidResponseCodeException) error).responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            Logger.error(logTag, "received 404 error from the video player, because the clip was probably deleted: " + clip.getId());
            clipRepository.delete(clip.getId());
        } else {
            Logger.debug(logTag, String.format(Locale.US, "video player error:%s for video:%s", error.getMessage(), clip.getId()), error);
        }
        showPlaybackError();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each available texture gets a new Surface for the player. onSurfaceTextureDestroyed
        // clears it and returns true, so the view releases the texture.
        mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.debug(logTag, String.format(Locale.US, "Video player surface size changed: %d x %d for video:%s", width, height, clip.getId()));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mediaPlayer.clearSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(final Configuration newConfig) {
        // The detection label is hidden in landscape. The toolbar is then matched to whether the
        // controls are currently showing.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        videoClipDetectionType.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        onControlsVisibilityChanged(videoPlaybackControlsView.isShowing());
    }

    @Override
    public void onControlsVisibilityChanged(boolean isShowing) {
        // In landscape the toolbar fades in from alpha 0 or fades out and turns GONE, over 300 ms,
        // only when its visibility differs from the controls. setListener(null) on fade-in keeps
        // the fade-out listener from hiding it again. In portrait the toolbar is hidden at once.
        if (isLandscape) {
            if (isShowing && videoClipLandscapeToolbar.getVisibility() == View.GONE) {
                videoClipLandscapeToolbar.setVisibility(View.VISIBLE);
                videoClipLandscapeToolbar.setAlpha(0);
                videoClipLandscapeToolbar.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .setListener(null)
                        .start();
            } else if (!isShowing && videoClipLandscapeToolbar.getVisibility() == View.VISIBLE) {
                videoClipLandscapeToolbar.setAlpha(1);
                videoClipLandscapeToolbar.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                videoClipLandscapeToolbar.setVisibility(View.GONE);
                                animation.removeListener(this);
                            }
                        })
                        .start();
            }
        } else {
            videoClipLandscapeToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPlaybackAllowed() {
        // Narrows the base check by also requiring y() to return true; updatePlaybackState and
        // onVolumeMuteStateChanged rely on this combined result.
        return y() && super.isPlaybackAllowed();
    }
}
