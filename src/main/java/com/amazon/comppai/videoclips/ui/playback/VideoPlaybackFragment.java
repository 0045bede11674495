/*
 * Shows one video clip inside a host activity. onCreateView reads the clip from the arguments,
 * looks up its Pie device, builds the action list and binds the layout. onActivityCreated gets a
 * player engine from the host and starts resolving the clip's URL on a background thread, asking
 * the cloud drive client for a fresh URL when the stored one has expired. The resolved URI passes
 * a storage-permission check and a metered-network check before it reaches the player; a URI held
 * back by either is kept in pendingUri and replayed once the fragment becomes visible or the
 * permission answer arrives. Lifecycle callbacks and the visibility hint all go through
 * updatePlayback, which either resumes playback or saves the position and pauses, while the
 * texture view is attached on resume and detached on pause (on stop in multi-window mode). Player
 * state and errors come back through the PlaybackListener methods, and EventBus events refresh the
 * mute state and the action list.
 */
package com.amazon.comppai.videoclips.ui.playback;

import android.Manifest;
import android.databinding.ViewDataBinding;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentVideoClipDetailsBinding;
import com.amazon.comppai.events.Switch;
import com.amazon.comppai.events.SendFeedbackEvent;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.configuration.ConfigurationChangeListener;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.ui.common.views.widgets.ZoomListenerUtils;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.videoclips.PlayerEngineProvider;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.actions.DeviceIdentifierHolder;
import com.amazon.comppai.videoclips.actions.VideoClipActions;
import com.amazon.comppai.videoclips.actions.VideoClipConstants;
import com.amazon.comppai.videoclips.actions.VideoClipEvents;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.VideoPlaybackController;
import com.amazon.comppai.videoclips.ui.adapter.EventAction;
import com.amazon.comppai.videoclips.ui.adapter.EventActionListAdapter;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipThumbnails;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsView;
import com.amazon.livestream.audio.AudioFocusManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the player's listener to receive state and error callbacks, and the controls view's
 * listener so the landscape title fades in and out together with the controls.
 */
public class VideoPlaybackFragment extends BindingFragment implements VideoPlayer.PlaybackListener, VideoPlaybackControlsView.VisibilityChangeListener {
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are passed on
     * to super.
     */
    private final static int PERMISSION_REQUEST_STORAGE = 3;

    /**
     * This and the other package-private service fields below are assigned by dependency injection
     * at the start of onCreateView, so they must not be read before that call.
     */
    EventBus eventBus;

    VideoClipManager videoClipManager;

    PieCloudDriveClient cloudDriveClient;

    DatabaseClipCache videoClipStorage;

    SubscriptionManager subscriptionManager;

    PieDeviceStorage pieDeviceStorage;

    AppSettingsStore settingsStore;

    AudioFocusManager audioFocusManager;

    AudioManager audioManager;

    /**
     * Gets a suffix of the camera DSN's last three characters in onCreateView, e.g. DSN "XYZ123"
     * gives "VideoPlayback_123".
     */
    private String logTag = "VideoPlayback";

    private ViewDataBinding binding;
    private VideoPlayer videoPlayer;

    private ConstraintLayout contentLayout;
    private VideoPlaybackControlsView playbackControls;
    private TextView errorText;
    private Group errorGroup;
    private View loadingIndicator;
    private TextView titleText;
    private ImageView thumbnailView;
    private TextView clipDetectionText;

    private ViewGroup playerContainer;
    private ZoomableTextureView zoomTextureView;
    private RecyclerView relatedClipsList;

    /**
     * Read from the arguments in onCreateView; its inner videoClip field is the VideoClip passed
     * to background loading, tracking and thumbnails.
     */
    private VideoClipItem videoClip;
    private PieDevice pieDevice;
    /**
     * Position captured when updatePlayback pauses, saved with the instance state and sought to on
     * the next resume; 0 means no seek is done.
     */
    private int currentPosition;
    /**
     * A URI whose playback was held back, by a missing storage permission or by a metered network
     * while hidden. Non-null makes updatePlayback replay it, and startPlayback clears it once
     * playback goes ahead.
     */
    private Uri pendingUri;
    private EventActionListAdapter actionsModel;
    /**
     * View model bound to the layout, set again as a binding variable once rendering starts.
     */
    private BadgeTextFormatter playbackState = new BadgeTextFormatter();

    /**
     * Set by applyOrientation and read by onVisibilityChanged to decide whether the title may be
     * shown.
     */
    private boolean isLandscape;

    // Set in onAttach from the host activity
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Stores the clip under the same key onCreateView reads; without it the fragment finishes its
     * activity.
     */
    public static VideoPlaybackFragment newInstance(VideoClipItem videoClip) {
        Bundle args = new Bundle();
        args.putParcelable("extra.video_clip", videoClip);

        VideoPlaybackFragment fragment = new VideoPlaybackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds five actions in a fixed order. Download and share carry the upsell string when the
     * subscription forbids them and 0 otherwise. Because it is rebuilt on each subscription
     * change, those flags follow the current tier.
     */
    private void buildActions() {
        List<EventAction> items = new ArrayList<>();
        items.add(new EventAction(R.string.video_clip_live_view_button, 0, new DeviceIdentifierHolder(videoClip.getDeviceIdentifier()), "GoToLiveViewButton"));
        items.add(new EventAction(R.string.video_clip_download_button, isDownloadAllowed() ? 0 : R.string.subscription_required_upsell, new VideoClipEvents(), "DownloadButton"));
        items.add(new EventAction(R.string.video_clip_share_button,isShareAllowed() ? 0 : R.string.subscription_required_upsell, new VideoClipConstants(), "ShareButton"));
        items.add(new EventAction(R.string.video_clip_delete_button, 0, new VideoClipActions(), "DeleteButton"));
        items.add(new EventAction(R.string.video_clip_feedback_button, 0, new SendFeedbackEvent(), "SendFeedbackButton"));
        actionsModel = new EventActionListAdapter(items);
    }

    private boolean isDownloadAllowed(){
        return subscriptionManager.isClipDownloadingAllowed(videoClip.getDeviceIdentifier());
    }

    private boolean isShareAllowed(){
        return subscriptionManager.isClipSharingAllowed(videoClip.getDeviceIdentifier());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before pieDeviceStorage and the other injected fields are used below.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // grab required arguments and abort fragment if they are missing
        videoClip = getArguments().getParcelable("extra.video_clip");
        if (videoClip == null) {
            LogUtils.logError(logTag, "Missing video clip parameter for video playback fragment");
            getActivity().finish();
            return null;
        }

        if (videoClip.getCameraDsn() != null) {
            logTag = logTag + "_" + videoClip.getCameraDsn().substring(videoClip.getCameraDsn().length() - 3);
        }

        // The device is needed for its mute flag, so a clip without a known device cannot be
        // shown.
        pieDevice = pieDeviceStorage.getDeviceById(videoClip.getDeviceIdentifier());
        if (pieDevice == null) {
            LogUtils.logError(logTag, "Pie device of current clip is missing");
            getActivity().finish();
            return null;
        }

        buildActions();
        // Gives the view model the clip it formats before the layout is bound to it.
        playbackState.setClip(videoClip.videoClip);

        // After inflation the binding gets the clip, the actions adapter and the view model, and
        // executePendingBindings applies them at once so the views are filled before they are
        // looked up below.
        FragmentVideoClipDetailsBinding videoClipBinding = (FragmentVideoClipDetailsBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_video_clip_details, container, false);
        binding = videoClipBinding;
        videoClipBinding.setVideoClip(videoClip);
        videoClipBinding.setVideoClipAdapter(actionsModel);
        videoClipBinding.setVideoClipViewModel(playbackState);
        binding.executePendingBindings();

        contentLayout = videoClipBinding.rootLayout;
        playbackControls = videoClipBinding.controlsView;
        errorText = videoClipBinding.overlayMessage;
        errorGroup = videoClipBinding.videoOverlayGroup;
        loadingIndicator = videoClipBinding.bufferProgress;
        titleText = videoClipBinding.clipDate;
        thumbnailView = videoClipBinding.thumbnail;
        clipDetectionText = videoClipBinding.clipSubtitle;
        playerContainer = videoClipBinding.playerViewLayout;
        relatedClipsList = videoClipBinding.actionsRecyclerView;

        // Tapping the error overlay counts as a manual retry, which always reloads the clip from
        // the start.
        videoClipBinding.errorOverlay.setOnClickListener(v -> onRetryClicked());
        // The shared pool comes from onAttach, which runs before onCreateView; without a host pool
        // the list keeps its own.
        if (recycledViewPool != null) {
            relatedClipsList.setRecycledViewPool(recycledViewPool);
        }
        playbackControls.setOnVisibilityChangeListener(this);

        // The position is restored before onActivityCreated starts loading, so the first resume
        // can seek to it.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Applied here so the constraints match the current configuration from the start; onResume
        // applies it again.
        applyOrientation(getResources().getConfiguration());
        adjustTitleGravity();

        // Registration is undone in onDestroyView(), together with the audio focus listener. Both are skipped
        // when the view setup was aborted above, but onDestroyView() still unregisters.
        eventBus.register(this);
        audioFocusManager.addListener(audioFocusListener);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement ConfigurationChangeListener; a failed cast is logged and
        // rethrown, so attaching to any other activity crashes.
        super.onAttach(context);
        try {
            ConfigurationChangeListener activity = (ConfigurationChangeListener) context;
            recycledViewPool = activity.getRecycledViewPool();
        } catch (ClassCastException e) {
            LogUtils.logException(logTag, "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Even though we are a Fragment we couple to Activity as it needs to provide a video player
        VideoPlayer.PlayerEngine playerEngine;
        try {
            // The host must implement PlayerEngineProvider and return a non-null engine; either
            // failure is logged and rethrown.
            PlayerEngineProvider fragmentHost = ((PlayerEngineProvider) getContext());
            playerEngine = fragmentHost.getPlayerEngine();
            if (playerEngine == null) {
                throw new IllegalStateException("Activity didn't provide a video player factory");
            }
        } catch (Exception e) {
            LogUtils.logException(logTag, "Activity does not implement required interface", e);
            throw e;
        }

        // The player is created only here, after the view exists, and onDestroyView releases it;
        // setting this fragment as listener routes state and error callbacks back here.
        videoPlayer = new VideoPlayer(playerEngine, audioManager);
        videoPlayer.setListener(this);

        // start loading the video right away unless this is a low memory device
        if (OSUtils.isLowMemoryDevice()) {
            playbackControls.postDelayed(() -> loadVideoClip(false), 500);
        } else {
            loadVideoClip(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that restoreState reads, defaulting to 0 there when missing.
        outState.putInt("state.current_position", currentPosition);
    }

    public void restoreState(Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("state.current_position", 0);
    }

    /**
     * Shows the loading indicator and resolves the clip URI on a thread-pool thread. The result
     * returns on the main thread in onPostExecute: a null URI goes to onError, which shows the
     * error overlay; otherwise the URI is handed to playVideoUri.
     */
    private void loadVideoClip(boolean useCloudAsFallback) {
        videoClipManager.trackPlaybackComplete(videoClip.videoClip);
        showLoadingIndicator();

        AsyncTask<VideoClip, Void, Pair<Uri, Exception>> task = new AsyncTask<VideoClip, Void, Pair<Uri, Exception>>() {
            @Override
            protected Pair<Uri, Exception> doInBackground(VideoClip... params) {
                Uri clipUri = null;
                Exception exception = null;
                VideoClip clip = params[0];
                LogUtils.logDebug(logTag, "loading video clip from network. " + clip.getRemoteId());
                try {
                    String clipUrl = clip.getVideoUrl();
                    // fetch a fresh url from the cloud drive when the clip needs one
                    if (clip.isVideoUrlExpired()) {
                        clipUrl = cloudDriveClient.getClipUrl(clip);
                        clip.setVideoUrl(clipUrl);
                        clip.setLastUpdatedVideoUrlTimestamp(System.currentTimeMillis());
                        videoClipStorage.update(clip);
                    }
                    clipUri = Uri.parse(clipUrl);
                } catch (FileNotFoundException e) {
                    LogUtils.logError(logTag, "failed to load video clip from network because it was probably deleted, removing local clip");
                    exception = e;
                    videoClipStorage.deleteByUrl(clip.getRemoteId());
                } catch (PieCloudDriveClient.PieCloudDriveException e) {
                    exception = e;
                }
                return new Pair<>(clipUri, exception);
            }

            @Override
            protected void onPostExecute(Pair<Uri, Exception> result) {
                onLoaded(result);
            }

            protected void onLoaded(Pair<Uri, Exception> pair) {
                if (pair.first == null) {
                    onError(pair.second);
                } else {
                    // The task can finish after the fragment has been detached; in that case the
                    // URI is dropped.
                    if (isAdded()) {
                        playVideoUri(pair.first);
                    }
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets loads run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoClip.videoClip);
    }

    /**
     * Network URIs play without any permission; other URIs need WRITE_EXTERNAL_STORAGE. Without it
     * the URI is kept pending and permission is asked only while the fragment is visible to the
     * user; a hidden fragment asks later, when updatePlayback comes back here on becoming visible.
     */
    private void playVideoUri(Uri clipUri) {
        // only start playback if we are granted access to local storage or we pull the video from the network
        if (isNetworkUri(clipUri) || android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startPlayback(clipUri);
        } else {
            pendingUri = clipUri;

            if (getUserVisibleHint()) {
                requestStoragePermission();
            }
        }
    }

    /**
     * Shows an explanation dialog first when the system reports a previous denial, and the request
     * is only made after OK is tapped.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // in response to previous denial of permission, give explanation and ask again
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.video_clip_storage_permission_rationale_title)
                    .setMessage(R.string.video_clip_view_storage_permission_rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissionsNow())
                    .create()
                    .show();
        } else {
            // in response to initial flow, ask without rationale
            requestPermissionsNow();
        }
    }

    private void requestPermissionsNow() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // When nothing is pending or permission was denied, playback falls back to the clip's
        // remote URL, and an expired URL triggers a fresh network load instead. E.g. denied with a
        // local file URI pending: pendingUri becomes the parsed remote URL and that plays. Granted
        // with a URI pending: the pending URI plays.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                // if pending (ie. still active by the time permission is granted) then start the
                // playback using it, otherwise fall back to the clip's remote uri
                if (pendingUri == null || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                    if (videoClip.isVideoUrlExpired()) {
                        loadVideoClip(true);
                        return;
                    }

                    pendingUri = Uri.parse(videoClip.getVideoUrl());
                }
                startPlayback(pendingUri);
                break;
            // we don't have any other requests at this point
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * While hidden on a metered connection, a network URI is only stored in pendingUri;
     * updatePlayback replays it once the fragment is visible, and this check then passes.
     * Otherwise any pending URI is cleared and tracked, the URI is loaded into the player, and the
     * device's mute setting is applied.
     */
    private void startPlayback(Uri clipUri) {
        if (!getUserVisibleHint() && isNetworkUri(clipUri) && NetworkUtils.isMetered()) {
            pendingUri = clipUri;
            LogUtils.logDebug(logTag, "Delaying playback for video from network due to a metered network connection: " + videoClip.getId());
            return;
        }

        if (pendingUri != null) {
            pendingUri = null;
            videoClipManager.trackPlaybackComplete(videoClip.videoClip);
        }

        videoPlayer.load(clipUri, videoClip.getId());

        // Mute audio playback when audio is off for this Pie device
        if (pieDevice.isAudioMuted()) {
            LogUtils.logDebug(logTag, "Audio playback is muted for video clip because its off for this Pie device");
            videoPlayer.mute();
        }
    }

    /**
     * Prefix matching accepts both http and https; null gives false.
     */
    private boolean isNetworkUri(Uri uri) {
        return null != uri && uri.getScheme().startsWith("http");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeMuteStateChanged(Switch muteEvent) {
        if (isReadyToShow()) {
            pieDevice.setAudioMuted(muteEvent.on);
            updateMuteState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDeviceChangedEvent(PieDeviceStorage.Sentinel sentinel) {
        PieDevice pieDevice = pieDeviceStorage.getDeviceById(this.videoClip.getDeviceIdentifier());
        if (pieDevice != null) {
            this.pieDevice = pieDevice;
            updateMuteState();
        }
    }

    /**
     * Applies the device's current flag in both directions, unlike startPlayback, which only
     * mutes.
     */
    public void updateMuteState() {
        if (pieDevice.isAudioMuted()) {
            LogUtils.logDebug(logTag, "Audio playback is muted for video clip because its off for this Pie device");
            videoPlayer.mute();
        } else {
            LogUtils.logDebug(logTag, "Audio playback is not muted for video clip because its on for this Pie device");
            videoPlayer.unmute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionTier subscriptionTier) {
        buildActions();
        // 2 is the binding variable id of the actions adapter
        binding.setVariable(2, actionsModel);
        binding.executePendingBindings();
    }

    /**
     * Both noisy audio and lost focus pause through the controls view, so the controls' state
     * stays in step with the player.
     */
    private AudioFocusManager.FocusListener createAudioFocusListener() {
        return new AudioFocusManager.FocusListener() {
            @Override
            public void onAudioBecomingNoisy() {
                LogUtils.logDebug(logTag, "Audio becoming noisy, pausing video playback");
                playbackControls.pause();
            }

            @Override
            public void onAudioFocusLost() {
                LogUtils.logDebug(logTag, "Audio focus lost, pausing video playback");
                playbackControls.pause();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePlayback(isVisibleToUser, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the view setup was aborted when the clip or its Pie device was missing
        if (pieDevice == null)
            return;

        // The view is attached before updatePlayback so resumed playback has a surface to render
        // into.
        attachZoomView();
        applyOrientation(getResources().getConfiguration());
        updatePlayback(getUserVisibleHint(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isInMultiWindowMode2()) {
            updatePlayback(false, false);
            detachZoomView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInMultiWindowMode2()) {
            updatePlayback(false, false);
            detachZoomView();
        }
    }

    /**
     * Always false below API 24, where isInMultiWindowMode does not exist.
     */
    public boolean isInMultiWindowMode2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode();
    }

    /**
     * Posted so the line count is read after layout; a subtitle that wraps to more than one line
     * is aligned to the start.
     */
    private void adjustTitleGravity(){
        clipDetectionText.post(() -> {
            int lines = clipDetectionText.getLineCount();
            LogUtils.logDebug(logTag, "VideoClipDetectionType Line Count: " + lines);

            if (lines > 1){
                clipDetectionText.setGravity(Gravity.START);
            }
        });
    }

    /**
     * Playback starts only when asked and isReadyToShow holds. The first matching case is used:
     * replay a pending URI, restart a clip that has ended, or seek to the saved position. Stopping
     * saves the position and pauses; stops from lifecycle callbacks, but not from the visibility
     * hint, also show the thumbnail again at full opacity.
     */
    private void updatePlayback(boolean startPlayback, boolean fromVisibilityHint) {
        // often called from lifecycle callbacks whilst this Fragment's View layout doesn't exist
        if (playbackControls == null) {
            return;
        }

        startPlayback = startPlayback && isReadyToShow();
        if (startPlayback) {
            if (!isErrorShown()) playbackControls.showControls(View.VISIBLE); // keep the controls hidden while the error is shown
            playbackControls.resetPlayback();

            if (pendingUri != null) {
                // resume previously pending playback
                LogUtils.logDebug(logTag, "Preparing a pending video for playback: " + videoClip.getId());
                playVideoUri(pendingUri);
            } else if (videoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                // clip was finished, restart it
                retryPlayback(false);
            } else if (currentPosition > 0) {
                playbackControls.seekTo(currentPosition);
            }
        } else {
            currentPosition = playbackControls.getCurrentPosition();
            playbackControls.pause(); // pause the playback even if it's not visible for user
            if (!fromVisibilityHint) {
                thumbnailView.setVisibility(View.VISIBLE);
                thumbnailView.setAlpha(1.0f);
                VideoClipThumbnails.loadThumbnail(thumbnailView, videoClip.videoClip);
            }
        }
    }

    public void onRetryClicked() {
        LogUtils.logUserClick("VideoClipDetails", "VideoClipRetryButton");
        retryPlayback(true);
    }

    /**
     * A manual retry, or a player in the idle state, stops the player, reloads the clip and sets
     * it to play when ready; a clip that is already loaded just seeks to 0. Either way the
     * controls are reset, shown briefly and the error overlay is hidden.
     */
    private void retryPlayback(boolean manualRetry) {
        // reload the clip when retried manually or when the player is idle
        if (manualRetry || videoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            videoPlayer.stop();
            loadVideoClip(false);
            videoPlayer.setPlayWhenReady(true);
        } else {
            // video is already loaded, just reset it to the beginning
            playbackControls.seekTo(0);
        }

        playbackControls.resetPlayback();
        playbackControls.showControlsTemporarily();
        errorGroup.setVisibility(View.GONE);
    }

    /**
     * The message depends on whether any network is available. Progress updates stop and both the
     * controls and the loading indicator are hidden, so only the overlay remains; the error is
     * then tracked.
     */
    private void showPlaybackError() {
        errorText.setText(NetworkUtils.isNetworkAvailable()
                ? R.string.video_clip_playback_error
                : R.string.error_overlay_no_internet);
        errorGroup.setVisibility(View.VISIBLE);

        playbackControls.cancelProgressUpdate();
        playbackControls.hideControls();
        hideLoadingIndicator();

        videoClipManager.trackError(videoClip.videoClip);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        videoPlayer.setListener(null);
        videoPlayer.release();

        eventBus.unregister(this);
        audioFocusManager.removeListener(audioFocusListener);
    }

    private void onPlaybackCompleted() {
        LogUtils.logDebug(logTag, "video playback completed for video:" + videoClip.getId());
        hideLoadingIndicator();
        playbackControls.onPlaybackComplete();
    }

    /**
     * Reached on the READY state. Completion is tracked with whether the HTTP source was ready,
     * the thumbnail fades out, and visible controls are switched to a brief display.
     */
    private void onRenderingStarted() {
        videoClipManager.trackCompletion(videoClip.videoClip, videoPlayer.isHttpSourceReady());
        hideThumbnail();
        hideLoadingIndicator();

        if (playbackControls.isControlsVisible()) {
            playbackControls.showControlsBriefly();
        }

        // 15 is the binding variable id of the clip view model
        binding.setVariable(15, playbackState);
    }

    /**
     * Fades the thumbnail out over 300 ms and sets it to GONE when the fade ends; the end listener
     * removes itself after it runs.
     */
    private void hideThumbnail() {
        if (thumbnailView.getVisibility() == View.VISIBLE) {
            LogUtils.logDebug(logTag, "video rendering started, removing thumbnail for video:" + videoClip.getId());

            // fade out the thumbnail and apply visibility 'gone' at the end
            thumbnailView.animate().alpha(0f).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animation.removeListener(this);
                            thumbnailView.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Buffering shows both the spinner and the controls until READY or an error hides them.
     */
    protected void onPlayerBuffering() {
        showLoadingIndicator();
        playbackControls.showControls(View.VISIBLE);
    }

    private void showLoadingIndicator() {
        LogUtils.logDebug(logTag, "showing loading progress bar for video:" + videoClip.getId());
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideLoadingIndicator() {
        LogUtils.logDebug(logTag, "hiding loading progress bar for video:" + videoClip.getId());
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * One instance per fragment, so removeListener in onDestroyView removes the same object that
     * onCreateView added.
     */
    private final AudioFocusManager.FocusListener audioFocusListener = createAudioFocusListener();

    /**
     * A tap toggles the controls; zoom changes are passed to ZoomListenerUtils.
     */
    private final ZoomableTextureView.ZoomListener playbackControlsListener = new ZoomableTextureView.ZoomListener() {
        @Override
        public void onTap() {
            if (playbackControls.isControlsVisible()) {
                playbackControls.hideControls();
            } else {
                playbackControls.showControlsTemporarily();
            }
        }

        @Override
        public void onZoomChanged(boolean zoomed) {
            ZoomListenerUtils.notifyZoomState(this, zoomed);
        }
    };

    /**
     * Creates a new texture view and adds it at index 0, so it is drawn beneath the container's
     * other children. A controller tying player, view and clip is then given to the controls, and
     * the player renders into the view.
     */
    private void attachZoomView() {
        // In multi-window mode onPause keeps the view attached, so the next resume keeps it too.
        if (zoomTextureView != null) {
            return;
        }
        zoomTextureView = new ZoomableTextureView(getContext());
        zoomTextureView.setFocusable(true);
        playerContainer.addView(zoomTextureView, 0);
        zoomTextureView.setZoomListener(playbackControlsListener);

        playbackControls.setMediaPlayerController(new VideoPlaybackController(videoPlayer, zoomTextureView, videoClip.videoClip));
        videoPlayer.setVideoView(zoomTextureView);
    }

    /**
     * Pauses, removes the view, unlinks the player and drops the controller; setting the field to
     * null lets the next attachZoomView build a fresh view.
     */
    private void detachZoomView() {
        if (zoomTextureView != null) {
            playbackControls.pause();

            playerContainer.removeView(zoomTextureView);
            videoPlayer.setVideoView(null);
            zoomTextureView = null;

            playbackControls.setMediaPlayerController(null);
        }
    }

    private boolean isErrorShown() {
        return errorGroup.getVisibility() == View.VISIBLE;
    }

    ///
    /// VideoPlayer.PlaybackListener
    ///

    @Override
    public void onStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                onPlayerBuffering();
                break;

            case Player.STATE_READY:
                onRenderingStarted();
                break;

            case Player.STATE_ENDED:
                onPlaybackCompleted();
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // a 404 means the clip was most likely deleted
        if ((e instanceof HttpDataSource.InvalidResponseCodeException)
                && (((HttpDataSource.InvalidResponseCodeException) e).responseCode == HttpURLConnection.HTTP_NOT_FOUND)) {
            LogUtils.logError(logTag, "received 404 error from the video player, because the clip was probably deleted: " + videoClip.getId());
            videoClipStorage.deleteByUrl(videoClip.getId());
        } else {
            LogUtils.logException(logTag, String.format(Locale.US, "video player error:%s for video:%s", e.getMessage(), videoClip.getId()), e);
        }

        showPlaybackError();
    }

    ///
    /// Layout
    ///

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    /**
     * Landscape hides the subtitle, derives the player's width from its height at 16:9 and pins
     * its bottom to the root; portrait derives the height from the width and frees the bottom. The
     * title is resynced to the current controls visibility.
     */
    private void applyOrientation(Configuration config) {
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        clipDetectionText.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        onVisibilityChanged(playbackControls.isControlsVisible());

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        if (isLandscape) {
            constraintSet.setDimensionRatio(R.id.player_view_layout, "W,16:9");
            constraintSet.connect(R.id.player_view_layout, ConstraintSet.BOTTOM, R.id.root, ConstraintSet.BOTTOM);
        } else {
            constraintSet.setDimensionRatio(R.id.player_view_layout, "H,16:9");
            constraintSet.clear(R.id.player_view_layout, ConstraintSet.BOTTOM);
        }

        constraintSet.applyTo(contentLayout);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (isLandscape) {
            if (visible && titleText.getVisibility() == View.GONE) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setAlpha(0f);
                titleText.animate().alpha(1f).setDuration(300).setListener(null).start();
            } else if (!visible && titleText.getVisibility() == View.VISIBLE) {
                titleText.setAlpha(1f);
                titleText.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        titleText.setVisibility(View.GONE);
                        animation.removeListener(this);
                    }
                }).start();
            }
        } else {
            titleText.setVisibility(View.GONE); // only show title in landscape mode
        }
    }

    @Override
    public boolean isReadyToShow() {
        return getUserVisibleHint() && super.isReadyToShow();
    }
}
