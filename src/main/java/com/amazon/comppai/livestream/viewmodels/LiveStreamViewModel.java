/*
 * Drives one camera's live stream for the UI, turning client connection states, client errors,
 * device-store updates, network changes, audio-focus callbacks and event-bus mute switches into a
 * PlaybackState that views read through bindable getters and a LiveData. bindDevice must run
 * first: most members dereference pieDevice or liveStreamClient, which are set only there.
 * Lifecycle start and stop attach and detach the audio-focus listener and event bus, stop also
 * disconnects, and resume connects when shouldConnect allows. Most transitions go through
 * requestPlaybackState and then changePlaybackState, which publishes the state and updates audio
 * focus, while device-store updates call changePlaybackState directly. Turning privacy mode off is
 * done by posting to privacyModeRequest, whose switchMap calls the front service and feeds
 * onPrivacyModeResult.
 */
package com.amazon.comppai.livestream.viewmodels;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.events.Switch;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.piefrontservice.config.PieFsErrors;
import com.amazon.comppai.piedevices.PieDeviceLiveData;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.utils.arch.DedupeGate;
import com.amazon.comppai.utils.arch.ObservableViewModel;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.ResourceTransforms;
import com.amazon.comppai.utils.arch.SingleUseToken;
import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.audio.MainThreadExecutor;
import com.amazon.livestream.client.DeviceIdentifier;
import com.amazon.livestream.client.ExecutorStateListener;
import com.amazon.livestream.client.LiveStreamClient;
import com.amazon.livestream.client.LiveStreamClientFactory;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveStreamViewModel extends ObservableViewModel implements DefaultLifecycleObserver {

    /**
     * REGISTERED blocks connecting through shouldConnect, and PAUSED, REGISTERED and OFF cause
     * later OFF and ERROR requests to be ignored, so those three keep their status message until
     * something else moves the state.
     */
    public enum PlaybackState {
        INIT,
        OFF,
        BUFFERING,
        ERROR,
        PLAYING,
        PAUSED,
        REGISTERED
    }

    /**
     * Built once at field initialisation and reused by every connect; the inner listener is
     * wrapped in an ExecutorStateListener with a MainThreadExecutor, and disconnect calls it
     * directly to report DISCONNECTED.
     */
    private final LiveStreamClient.LiveStreamListener clientListener = createClientListener();
    private final MutableLiveData<PlaybackState> playbackStateData = new MutableLiveData<>();

    /**
     * Registered with the audio manager in onStart and removed in onStop, so focus callbacks only
     * arrive between those two.
     */
    private final AudioFocusManager.FocusListener audioFocusListener = createAudioListener();

    private final DeviceUtils featureFlags;
    private final AudioFocusManager audioManager;
    private final LiveStreamClientFactory clientFactory;
    private final Application application;
    private final AppStartupTracker metrics;
    private final EventBus eventBus;
    private final PieDeviceLiveData pieDeviceStore;
    private final LiveData<DedupeGate<Boolean>> networkStatus;
    /**
     * Holds the latest privacy-mode call; a LOADING status feeds isPrivacyModeLoading and an ERROR
     * feeds onPrivacyModeResult, and the switchMap behind it only runs while observed, which
     * bindDevice sets up.
     */
    private final LiveData<Resource<Void>> privacyModeResult;
    private final MutableLiveData<Boolean> privacyModeRequest = new MutableLiveData<>();
    /**
     * Gets a new SingleUseToken each time turning privacy mode off fails for a reason other than
     * the device being offline.
     */
    private final MutableLiveData<SingleUseToken> errorEvents = new MutableLiveData<>();

    private PieDevice pieDevice;
    private LiveStreamClient liveStreamClient;
    private String shortLogTag;
    /**
     * Used as the key when claiming network-status values in onNetworkAvailabilityChanged.
     */
    private String deviceLogTag;

    private PlaybackState playbackState = PlaybackState.INIT;
    private LiveStreamClient.ErrorCode lastClientError;
    /**
     * Cleared by audio or video codec errors and never set back to true by this class, which keeps
     * shouldConnect false and hides the action button for the rest of this view model's life.
     */
    private boolean liveViewSupported = true;
    /**
     * Counts shouldReconnect calls since the last connect or disconnect; above 6 it raises
     * takingLongerThanExpected.
     */
    private int connectionAttempts = 0;
    private boolean takingLongerThanExpected;
    private boolean audioRecordingOn;
    /**
     * Audio playback and recording are only switched on when both activeStream and viewVisible are
     * true.
     */
    private boolean activeStream;
    private boolean viewVisible;

    public LiveStreamViewModel(
            final DeviceUtils featureFlags,
            final AudioFocusManager audioManager,
            final LiveStreamClientFactory clientFactory,
            final PieFsClient pieFrontService,
            final Application application,
            final AppStartupTracker metrics,
            final PieDeviceLiveData pieDeviceStore,
            final NetworkChangeReceiver networkChangeReceiver,
            final EventBus eventBus) {
        super(application);
        this.featureFlags = featureFlags;
        this.audioManager = audioManager;
        this.clientFactory = clientFactory;
        this.application = application;
        this.metrics = metrics;
        this.eventBus = eventBus;
        this.pieDeviceStore = pieDeviceStore;
        this.networkStatus = networkChangeReceiver.getConnectivityStatus();
        // Each value posted to privacyModeRequest starts a new setPrivacyModeLive call; the lambda
        // reads this.pieDevice when the request fires, so it uses whichever device the store last
        // delivered.
        this.privacyModeResult = Transformations.switchMap(this.privacyModeRequest,
                (enabled) -> ResourceTransforms.toResource(pieFrontService.setPrivacyModeLive(this.pieDevice, enabled, null)));
    }

    /**
     * Must be called before any other member that touches the device or client, since it is the
     * only place pieDevice, the log tags and liveStreamClient are first set.
     */
    public void bindDevice(final PieDevice pieDevice, final LifecycleOwner lifecycleOwner) {
        // bind to device
        this.pieDevice = pieDevice;
        // Takes the last three characters of the serial, so the serial must have at least three;
        // for example a serial ending in "345" gives "LiveStreamViewModel_345".
        this.shortLogTag = "LiveStreamViewModel_" +
                (pieDevice.getSerialNumber().substring(pieDevice.getSerialNumber().length() - 3));
        this.deviceLogTag = "LiveStreamViewModel_" + pieDevice.getIdentifier();

        // bind to live stream client
        final DeviceIdentifier deviceIdentifier =
                new DeviceIdentifier(pieDevice.getSerialNumber(), pieDevice.getDeviceType());
        final LiveStreamClient.DeviceCapabilities deviceCaps =
                new LiveStreamClient.DeviceCapabilities(pieDevice.isFullDuplexSupported());
        // The client comes from the factory for this serial, device type and full-duplex flag.
        this.liveStreamClient = clientFactory.getOrCreateClient(deviceIdentifier, deviceCaps);

        // Lifecycle replays onStart and onResume right away when the owner is already started or
        // resumed, so this must come after liveStreamClient is set or connectIfReady would run
        // against a null client.
        lifecycleOwner.getLifecycle().addObserver(this);
        // The store is narrowed to this device's identifier before onDeviceUpdated is attached to
        // it.
        this.pieDeviceStore.setDeviceFilter(pieDevice.getIdentifier());
        privacyModeResult.observe(lifecycleOwner, this::onPrivacyModeResult);
        this.pieDeviceStore.observe(lifecycleOwner, this::onDeviceUpdated);
        networkStatus.observe(lifecycleOwner, this::onNetworkAvailabilityChanged);
    }

    @Override
    public void onStart(final LifecycleOwner owner) {
        audioManager.addListener(audioFocusListener);
        // Paired with unregister in onStop; greenrobot EventBus throws if the same subscriber is
        // registered twice without unregistering in between.
        eventBus.register(this);
    }

    @Override
    public void onResume(final LifecycleOwner owner) {
        connectIfReady();
    }

    @Override
    public void onStop(final LifecycleOwner owner) {
        // stop
        audioManager.removeListener(audioFocusListener);
        eventBus.unregister(this);
        // Disconnects whenever the owner stops; disconnect also turns BUFFERING or PLAYING back
        // into INIT.
        disconnect();
    }

    public void setSurface(final SurfaceTexture surfaceTexture) {
        this.liveStreamClient.setSurfaceTexture(surfaceTexture);
    }

    public void setVideoRenderingOn(boolean videoRenderingOn) {
        logDebug("Setting isVideoRenderingOn to " + videoRenderingOn);
        liveStreamClient.setVideoRenderingOn(videoRenderingOn);
    }

    public boolean isStreaming() {
        return this.liveStreamClient.getConnectionState() == LiveStreamClient.ConnectionState.STREAMING;
    }

    public boolean isConnected() {
        // True for every client state except DISCONNECTED, including connecting and buffering.
        return this.liveStreamClient.getConnectionState() != LiveStreamClient.ConnectionState.DISCONNECTED;
    }

    /**
     * disconnect runs first so its DISCONNECTED report resets BUFFERING or PLAYING to INIT; the
     * reconnect then happens only if shouldConnect still holds.
     */
    public void restartStream() {
        disconnect();
        if (shouldConnect()) {
            connect();
        }
    }

    /**
     * Acts only on a real change, then resyncs playback and recording since both depend on
     * isActiveAndVisible.
     */
    public void setActiveStream(final boolean active) {
        if (this.activeStream != active) {
            this.activeStream = active;

            logDebug("Reacting to active stream changed, is active stream: " + active);

            syncAudioPlayback();
            syncAudioRecording();
        }
    }

    public void setViewVisible(final boolean visible) {
        if (this.viewVisible != visible) {
            this.viewVisible = visible;

            logDebug("Reacting to view visibility, view is visible:" + visible);

            syncAudioPlayback();
            syncAudioRecording();
        }
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public LiveData<PlaybackState> getPlaybackStateLiveData() {
        return playbackStateData;
    }

    /**
     * Checks run in priority order: no network, then privacy mode with its reason, then the
     * playback state. For example, with the network up, privacy mode on and reason "GEOFENCE", the
     * home/away text is returned whatever the playback state is.
     */
    public String getErrorText() {
        String status;
        if (!NetworkUtils.isNetworkAvailable()) {
            status = ResourceUtils.getString(R.string.error_overlay_no_internet);
        } else if (isLoadingVisible()) {
            switch (pieDevice.getPrivacyModeReason()) {
                case "GEOFENCE":
                    status = ResourceUtils.getString(R.string.live_stream_camera_off_home_away);
                    break;
                default: // DELIVERY, MANUAL, SCHEDULE, UNKNOWN and all other cases
                    status = ResourceUtils.getString(R.string.live_stream_camera_off);
            }
        } else {
            switch (playbackState) {
                case REGISTERED:  // Only in this state do we show registered message
                    // the device is in registered state (potentially checking for OTA updates)
                    // the app would not attempt to connect to the device until it is online
                    status = ResourceUtils.getString(R.string.live_stream_camera_initialization_in_progress);
                    break;
                case PAUSED:
                    status = ResourceUtils.getString(R.string.live_stream_disconnected);
                    break;
                case OFF:
                    status = ResourceUtils.getString(R.string.live_stream_device_down);
                    break;
                case ERROR:
                    // A codec error clears liveViewSupported, so the not-supported text wins over
                    // the connection-limit and generic texts.
                    if (!liveViewSupported) {
                        status = ResourceUtils.getString(R.string.live_view_not_supported);
                    } else if (lastClientError != null && lastClientError == LiveStreamClient.ErrorCode.MAX_CONNECTION_LIMIT_REACHED) {
                        status = ResourceUtils.getString(R.string.connected_clients_limit_exceeded);
                    } else {
                        status = ResourceUtils.getString(R.string.live_stream_unexpected_error);
                    }
                    break;
                default:
                    // Covers INIT, BUFFERING and PLAYING: empty unless more than six reconnect
                    // attempts have happened since the last connect or disconnect.
                    status = (takingLongerThanExpected) ? ResourceUtils.getString(R.string.live_stream_taking_longer_than_expected) : "";
            }
        }
        return status;
    }

    public boolean isAudioRecordingOn() {
        return audioRecordingOn;
    }

    /**
     * Pushes the flag straight to the client without checking visibility; the next
     * syncAudioRecording, run when active or visible state changes, recomputes it with those
     * checks.
     */
    public void setAudioRecordingOn(final boolean audioRecordingOn) {
        this.audioRecordingOn = audioRecordingOn;
        liveStreamClient.setAudioRecordingOn(audioRecordingOn);
        logDebug("Setting isAudioRecordingOn to " + audioRecordingOn);
        notifyPropertyChanged(42);
    }

    /**
     * Reports only whether privacy mode is enabled on the bound device.
     */
    public boolean isLoadingVisible() {
        return pieDevice.isPrivacyModeEnabled();
    }

    public boolean getShowErrorText() {
        return playbackState != PlaybackState.PLAYING;
    }

    public boolean isLoading() {
        return playbackState == PlaybackState.BUFFERING || isPrivacyModeLoading();
    }

    /**
     * Example: after a codec error the state is ERROR but liveViewSupported is false, so no
     * button; while a privacy-mode call is loading the button is also hidden.
     */
    public boolean getShowActionButton() {
        boolean stopped = isLoadingVisible()
                || playbackState == PlaybackState.OFF
                || playbackState == PlaybackState.ERROR
                || playbackState == PlaybackState.PAUSED;

        return stopped && liveViewSupported && !isLoading();
    }

    public boolean isStatusTextVisible() {
        // The status text shows while buffering only after reconnects have taken longer than
        // expected.
        return (playbackState != PlaybackState.BUFFERING || takingLongerThanExpected) && !isPrivacyModeLoading();
    }

    public String getMuteContentDescription() {
        if (!pieDevice.isRecordAudioEnabled()) {
            return ResourceUtils.getString(R.string.mute_button_content_description_mute_disabled);
        }

        return ResourceUtils.getString(pieDevice.isAudioMuted()
                ? R.string.mute_button_content_description_mute_on : R.string.mute_button_content_description_mute_off);
    }

    // 2 when audio is not supported, 1 when muted (or mute is forced), 0 otherwise
    public int getMuteButtonState() {
        if (!pieDevice.isRecordAudioEnabled()) {
            return 2;
        } else if (pieDevice.isAudioMuted() || featureFlags.isMuteForced()) {
            return 1;
        }
        return 0;
    }

    /**
     * Mute cannot be toggled when audio is unsupported or mute is forced; otherwise state 1
     * unmutes and state 0 mutes, and only playback is resynced since recording does not depend on
     * mute.
     */
    public void toggleMute() {
        int muteButtonState = getMuteButtonState();
        if (muteButtonState == 2 || featureFlags.isMuteForced()) {
            return;
        }
        boolean enablingMute = muteButtonState != 1;
        pieDevice.setAudioMuted(enablingMute);
        syncAudioPlayback();
    }

    /**
     * Ignored while a privacy-mode call is loading, so repeated taps can't post another request;
     * in privacy mode it asks the service to turn privacy off, otherwise it reconnects.
     */
    public void onActionClicked() {
        if (!isPrivacyModeLoading()) {
            LogUtils.logUserClick("LiveStream", "OverlayFrame");
            if (pieDevice.isPrivacyModeEnabled()) {
                showBuffering();
            } else {
                connectIfReady();
            }
        }
    }

    /**
     * These three check pieDevice for null, so they can be called before bindDevice.
     */
    public boolean isMuted() {
        return pieDevice != null && pieDevice.isAudioMuted();
    }

    public boolean isAudioSupported() {
        return pieDevice != null && pieDevice.isRecordAudioEnabled();
    }

    public boolean isLiveStreamEnabled() {
        return pieDevice != null && pieDevice.isFullDuplexSupported();
    }

    public LiveData<SingleUseToken> getErrorEvents() {
        return errorEvents;
    }

    /**
     * The value is read through claim with this device's tag; only a non-null true triggers
     * connectIfReady, and losing the network does nothing here.
     */
    private void onNetworkAvailabilityChanged(DedupeGate<Boolean> networkState) {
        if (networkState != null) {
            Boolean isNetworkAvailable = networkState.claim(deviceLogTag);
            if (isNetworkAvailable != null && isNetworkAvailable) {
                logDebug("Network is available, attempt to start streaming");
                connectIfReady();
            }
        }
    }

    /**
     * Called by the device store with the latest copy of this device; a null copy is only logged
     * and leaves state untouched.
     */
    private void onDeviceUpdated(final PieDevice pieDevice) {
        if (pieDevice == null) {
            logError("Pie device is missing in device storage", null);
            return;
        }

        logDebug("Pie Device updated");
        int currentDeviceState = pieDevice.getPieDeviceState().getCurrentState();
        // With no device bound yet the previous state defaults to 4, so a first delivery in state
        // 4 does not count as a change into 4.
        final int previousDeviceState = (this.pieDevice != null ? this.pieDevice.getPieDeviceState().getCurrentState()
                : 4);
        // Replaces the bound device, so later reads of mute and privacy flags come from the
        // store's copy.
        this.pieDevice = pieDevice;
        if (currentDeviceState == 0) {
            logDebug("The device is in registered state (potentially checking for OTA updates), " +
                    "the app would not attempt to connect to the device until it is online");
            changePlaybackState(PlaybackState.REGISTERED);
        } else if (previousDeviceState != 4 &&
                currentDeviceState == 4) {
            changePlaybackState(PlaybackState.INIT);
        }

        // An ERROR state blocks reconnecting from device updates, so those updates fall through to
        // releasing metrics and disconnecting, with privacy mode entered first if the copy has it
        // enabled.
        if (shouldConnect() && playbackState != PlaybackState.ERROR) {
            connectIfReady();
        } else {
            releaseMetrics();
            if (pieDevice.isPrivacyModeEnabled()) {
                enterPrivacyMode();
            }
            disconnect();
        }

        notifyChange();
    }

    /**
     * Runs on the main thread; only the active stream follows the switch, and only when it differs
     * from the device's current mute flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeMuteStateChanged(final Switch state) {
        final boolean on = state.on;
        if (activeStream && on != pieDevice.isAudioMuted()) {
            logDebug("Volume mute state changed to: " + on);
            pieDevice.setAudioMuted(on);
            syncAudioPlayback();
        }
    }

    /**
     * Set after more than six reconnect attempts in a row and cleared once a frame is rendered,
     * so the status message can tell the user the stream is taking longer than expected.
     */
    private void setTakingLongerThanExpected(final boolean takingLongerThanExpected) {
        this.takingLongerThanExpected = takingLongerThanExpected;
        notifyPropertyChanged(56);
        notifyPropertyChanged(57);
    }

    /**
     * Example: after a focus-loss pause, a later client error requests ERROR and is dropped here,
     * so the disconnected text stays on screen.
     */
    private void requestPlaybackState(final PlaybackState playbackState) {

        // ignore OFF and ERROR requests while paused, registered or already off
        if ((this.playbackState == PlaybackState.PAUSED || this.playbackState == PlaybackState.REGISTERED || this.playbackState == PlaybackState.OFF) &&
                (playbackState == PlaybackState.OFF || playbackState == PlaybackState.ERROR)) {
            return;
        }

        changePlaybackState(playbackState);
    }

    /**
     * No-op when the state is unchanged, so observers and audio focus are only touched on real
     * transitions.
     */
    private void changePlaybackState(final PlaybackState playbackState) {
        if (this.playbackState != playbackState) {
            LogUtils.logDebug(shortLogTag, String.format(Locale.US, "Changing playback state: %s -> %s",
                    this.playbackState, playbackState));
            // clear the last error when we leave the error state
            if (this.playbackState == PlaybackState.ERROR) {
                // lastClientError is only meaningful while in ERROR; leaving ERROR drops it.
                lastClientError = null;
            }
            this.playbackState = playbackState;
            // LiveData.setValue must run on the main thread, which holds because client callbacks
            // are wrapped with a MainThreadExecutor.
            playbackStateData.setValue(playbackState);
            notifyChange();
            logDebug("isVisible:" + viewVisible + ", isActive:" + activeStream +
                    ", state:" + playbackState + ", is muted:" + pieDevice.isAudioMuted());
            // Audio focus is recomputed on every transition because shouldPlayAudio requires
            // PLAYING.
            audioManager.setConsumerActive(pieDevice.getIdentifierString(), shouldPlayAudio());
        }
    }

    private boolean shouldPlayAudio() {
        return isActiveAndVisible() && playbackState == PlaybackState.PLAYING &&
                !pieDevice.isAudioMuted();
    }

    private boolean isPrivacyModeLoading() {
        Resource<Void> value = privacyModeResult.getValue();
        return value != null && value.status == Resource.Status.LOADING;
    }

    /**
     * The flag is set locally first so isLoadingVisible and shouldConnect change at once, before
     * the OFF request and the disconnect.
     */
    private void enterPrivacyMode() {
        logDebug("Device is in privacy mode");
        pieDevice.setPrivacyModeEnabled(true);
        requestPlaybackState(PlaybackState.OFF);
        disconnect();
        notifyChange();
    }

    /**
     * False while REGISTERED, while privacy mode is enabled, or once a codec error has cleared
     * liveViewSupported.
     */
    private boolean shouldConnect() {
        return playbackState != PlaybackState.REGISTERED && !isLoadingVisible() && liveViewSupported;
    }

    private void onClientError(final LiveStreamClient.ErrorCode errorCode) {
        lastClientError = errorCode;
        // The two codec cases share one branch; every other code only records lastClientError and
        // requests ERROR.
        switch (errorCode) {
            case AUDIO_CODEC_NOT_SUPPORTED:
            case VIDEO_CODEC_NOT_SUPPORTED:
                liveViewSupported = false;
        }
        requestPlaybackState(PlaybackState.ERROR);
        notifyChange();
    }

    private void onPieOffline() {
        logDebug("Pie was reported to be offline, updating UI");
        // Clearing the privacy flag makes getErrorText show the device-down text for OFF instead
        // of the camera-off text.
        pieDevice.setPrivacyModeEnabled(false);
        requestPlaybackState(PlaybackState.OFF);
        disconnect();
    }

    /**
     * BUFFERING is requested before the call so the spinner shows while privacyModeResult loads;
     * posting false asks the service to turn privacy mode off.
     */
    private void showBuffering() {
        requestPlaybackState(PlaybackState.BUFFERING);

        // Trigger Privacy Mode Api Call
        privacyModeRequest.setValue(false);
    }

    private void connectIfReady() {
        // BUFFERING does not block this, so a call while already buffering starts a fresh connect
        // and resets the attempt count.
        if (shouldConnect() && playbackState != PlaybackState.PLAYING) {
            connect();
        }
    }

    /**
     * Resets the attempt counter and requests BUFFERING before attaching the listener;
     * syncAudioPlayback runs before the log so the logged playback flag is current, and the record
     * capability follows the RECORD_AUDIO permission.
     */
    private void connect() {
        connectionAttempts = 0;
        requestPlaybackState(PlaybackState.BUFFERING);

        // Connect
        liveStreamClient.setListener(clientListener);
        syncAudioPlayback();
        logDebug(String.format(Locale.US,
                "Connecting live stream with initial media properties set to: audioPlaybackOn=%b, audioRecordingOn=%b, videoRenderingOn=%b",
                liveStreamClient.isAudioPlaybackOn(), liveStreamClient.isAudioRecordingOn(), liveStreamClient.isVideoRenderingOn()));
        liveStreamClient.setSessionCapabilities(
                new LiveStreamClient.SessionCapabilities(true, hasRecordPermission(), true)
        );
    }

    /**
     * Package-private so the background observer can call it; the listener is detached before the
     * client disconnects, and DISCONNECTED is then reported directly, turning BUFFERING or PLAYING
     * into INIT.
     */
    final void disconnect() {
        logDebug("Disconnecting live stream");
        connectionAttempts = 0;
        liveStreamClient.setListener(null);
        liveStreamClient.disconnect();
        clientListener.onStateChanged(LiveStreamClient.ConnectionState.DISCONNECTED);
    }

    private boolean hasRecordPermission() {
        return PackageManager.PERMISSION_GRANTED ==
                android.support.v4.content.ContextCompat.checkSelfPermission(application, Manifest.permission.RECORD_AUDIO);
    }

    private LiveStreamClient.LiveStreamListener createClientListener() {
        return new ExecutorStateListener(
                new MainThreadExecutor(),
                new LiveStreamClient.LiveStreamListener() {

                    @Override
                    public boolean shouldReconnect() {
                        // Example: the seventh call since the last connect raises
                        // takingLongerThanExpected; the answer itself only depends on
                        // shouldConnect.
                        connectionAttempts++;
                        if (connectionAttempts > 6) {
                            setTakingLongerThanExpected(true);
                        }
                        return shouldConnect();
                    }

                    @Override
                    public void onStateChanged(final LiveStreamClient.ConnectionState state) {
                        switch (state) {
                            case CONNECTING:
                                logDebug("LiveStreamClient is connecting");
                                requestPlaybackState(PlaybackState.BUFFERING);
                                break;
                            case STREAMING:
                                // The first frame clears the slow-connection flag, moves to
                                // PLAYING and resyncs playback, since isStreaming is now true.
                                metrics.onDeviceFirstFrame(pieDevice.getIdentifier());
                                logDebug("First frame rendered");
                                setTakingLongerThanExpected(false);
                                requestPlaybackState(PlaybackState.PLAYING);
                                syncAudioPlayback();
                                break;
                            case BUFFERING:
                                // Stalls only matter once playing; client buffering during the
                                // initial connect leaves the state alone.
                                if (playbackState == PlaybackState.PLAYING) {
                                    logDebug("LiveStreamClient is reporting that frame rendering is stalled");
                                    requestPlaybackState(PlaybackState.BUFFERING);
                                }
                                break;
                            case DISCONNECTED:
                                logDebug("LiveStreamClient has disconnected");
                                // Only BUFFERING and PLAYING fall back to INIT; PAUSED, OFF, ERROR
                                // and REGISTERED are kept so their messages stay visible.
                                switch (playbackState) {
                                    case BUFFERING:
                                    case PLAYING:
                                        requestPlaybackState(PlaybackState.INIT);
                                        break;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(final LiveStreamClient.LiveStreamException e) {
                        logError("LiveStreamClient has disconnected", e);
                        // Metrics are released before any error branch, since each branch ends the
                        // stream.
                        releaseMetrics();
                        switch (e.getErrorCode()) {
                            case DEVICE_IN_PRIVACY_MODE:
                                logDebug("Privacy mode enabled");
                                enterPrivacyMode();
                                break;
                            case DEVICE_OFFLINE:
                                logDebug("Camera is offline");
                                onPieOffline();
                                break;
                            default:
                                onClientError(e.getErrorCode());
                                break;

                        }
                    }
                }
        );
    }

    /**
     * Only the active stream resets the cold-start first-frame tracking.
     */
    private void releaseMetrics() {
        if (activeStream) {
            AppStartupTracker.resetColdStartFrame();
        }
    }

    private boolean isActiveAndVisible() {
        return activeStream && viewVisible;
    }

    /**
     * Playback needs the stream to be active, visible, unmuted and actually streaming; the client,
     * audio focus and bound properties are only touched when the computed value differs from the
     * client's.
     */
    private void syncAudioPlayback() {
        final boolean audioPlaybackOn = isActiveAndVisible() && !pieDevice.isAudioMuted() &&
                isStreaming();
        if (liveStreamClient.isAudioPlaybackOn() != audioPlaybackOn) {
            liveStreamClient.setAudioPlaybackOn(audioPlaybackOn);
            logDebug("Setting isAudioPlaybackOn to " + audioPlaybackOn);
            audioManager.setConsumerActive(pieDevice.getIdentifierString(), shouldPlayAudio());
            notifyPropertyChanged(66);
            notifyPropertyChanged(67);
        }
    }

    /**
     * Recording needs the user toggle, device support and an active, visible stream; the client is
     * only updated on a difference.
     */
    private void syncAudioRecording() {
        final boolean audioRecordingOn = isActiveAndVisible() && isAudioRecordingOn() && pieDevice.isRecordAudioEnabled();
        if (liveStreamClient.isAudioRecordingOn() != audioRecordingOn) {
            liveStreamClient.setAudioRecordingOn(audioRecordingOn);
            logDebug("Setting isAudioRecordingOn to " + audioRecordingOn);
        }
    }


    /**
     * Both callbacks act only for the active stream, so inactive streams ignore noise and focus
     * loss.
     */
    private AudioFocusManager.FocusListener createAudioListener() {
        return new AudioFocusManager.FocusListener() {
            @Override
            public void onAudioBecomingNoisy() {
                if (LiveStreamViewModel.this.activeStream) {
                    logDebug("Audio is becoming noisy, reducing volume");
                    audioManager.duck();
                }
            }

            @Override
            public void onAudioFocusLost() {
                if (LiveStreamViewModel.this.activeStream) {
                    logDebug("Audio focus lost, pausing live stream");
                    pauseForFocusLoss();
                }
            }
        };
    }

    /**
     * PAUSED is requested before disconnecting so the DISCONNECTED report from disconnect finds
     * PAUSED and does not reset it to INIT.
     */
    private void pauseForFocusLoss() {
        if (playbackState == PlaybackState.PLAYING ||
                playbackState == PlaybackState.BUFFERING) {
            requestPlaybackState(PlaybackState.PAUSED);
            if (isConnected()) {
                disconnect();
            }
        }
    }

    /**
     * Only an ERROR with an exception is handled; an offline device is shown as offline, any other
     * failure puts privacy mode back on and emits an error event.
     */
    private void onPrivacyModeResult(final Resource<Void> privacyModeResult) {
        if (privacyModeResult != null) {
            Exception exception = privacyModeResult.exception;
            if (privacyModeResult.status == Resource.Status.ERROR && exception != null) {
                logError("Failed to turn off privacy mode", exception);
                if (PieFsErrors.ErrorMatchers.isDeviceOffline(exception)) {
                    onPieOffline();
                } else {
                    enterPrivacyMode();
                    errorEvents.setValue(new SingleUseToken());
                }
            }
        }
    }

    /**
     * Package-private for the background observer; needs a bound device, and the serial passes
     * through scrubSuffix before it is logged.
     */
    void logDebug(final String message) {
        LogUtils.logDebug(shortLogTag, LogUtils.scrubSuffix(pieDevice.getSerialNumber()) + " | " + message);
    }

    private void logError(final String message, final Throwable t) {
        if (t == null) {
            LogUtils.logError(shortLogTag, LogUtils.scrubSuffix(pieDevice.getSerialNumber()) + " | " + message);
        } else {
            LogUtils.logException(shortLogTag, LogUtils.scrubSuffix(pieDevice.getSerialNumber()) + " | " + message, t);
        }
    }
}
