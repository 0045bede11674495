/*
 * Drives one camera's live view inside a host fragment. It inflates and binds the layout, creates
 * a texture renderer, attaches it to a StreamController, and turns connection, renderer and error
 * callbacks into status changes on a LiveStreamSession that the layout is bound to. Lifecycle
 * calls must come in order: inflateView, then startStream (which wires the renderer, connects and
 * registers on the event bus), then resume and pause, and stopStream to release the renderer,
 * detach and unregister. Bus events for mute, microphone, privacy mode, offline state, network and
 * visibility adjust audio or connect and disconnect the stream. Thumbnails are taken from the
 * rendered frame on a background task and written as a JPEG file per serial number.
 */
package com.amazon.comppai.ui.live.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.AudioFocusLostEvent;
import com.amazon.comppai.events.AudioBecomingNoisyEvent;
import com.amazon.comppai.events.ApplicationVisibilityEvent;
import com.amazon.comppai.events.AudioMuteRequestEvent;
import com.amazon.comppai.events.DeviceOfflineEvent;
import com.amazon.comppai.events.DevicePrivacyModeEvent;
import com.amazon.comppai.events.LiveStreamPauseEvent;
import com.amazon.comppai.events.MicrophoneStateEvent;
import com.amazon.comppai.events.MicrophonePermissionChangedEvent;
import com.amazon.comppai.events.NetworkStateEvent;
import com.amazon.comppai.events.OpenGlExceptionEvent;
import com.amazon.comppai.events.VolumeMuteEvent;
import com.amazon.comppai.managers.AudioSession;
import com.amazon.comppai.managers.ConfigManager;
import com.amazon.comppai.streaming.signaling.DeviceResponse;
import com.amazon.comppai.streaming.EmptyStreamRenderer;
import com.amazon.comppai.streaming.TextureStreamRenderer;
import com.amazon.comppai.streaming.StreamController;
import com.amazon.comppai.streaming.StreamConnectionListener;
import com.amazon.comppai.streaming.StreamRenderer;
import com.amazon.comppai.streaming.StreamRendererProxy;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFrontService;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.ui.live.views.state.LiveStreamViewState;
import com.amazon.comppai.ui.live.views.widgets.LiveStreamControlsView;
import com.amazon.comppai.ui.main.session.LiveStreamSession;
import com.amazon.comppai.ui.main.session.LiveStreamSession.LiveViewStatus;
import com.amazon.comppai.ui.settings.SettingsManager;
import com.amazon.comppai.utils.AudioRouter;
import com.amazon.comppai.utils.BitmapUtils;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.StreamEventHub;
import com.amazon.comppai.utils.ThumbnailLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglBase;

/**
 * View controller for a live stream fragment.
 */
public class LiveStreamViewController implements StreamConnectionListener,
        LiveStreamControlsView.PermissionCallback {

    /**
     * The five view fields are filled by the generated binder inside inflateView; they stay null
     * until then.
     */
    @Bind(R.id.live_camera_controls)
    LiveStreamControlsView liveStreamControlsView;
    @Bind(R.id.player_view)
    ViewGroup playerViewLayout;
    @Bind(R.id.thumbnail)
    ImageView thumbnailImageView;
    @Bind(R.id.status_overlay_text)
    TextView overlayText;
    @Bind(R.id.status_overlay_button)
    TextView overlayButton;
    /**
     * The fields from here down to viewState are not set in this class; the constructor's inject
     * call fills them before any other statement runs.
     */
    Context context;
    EventBus eventBus;
    PieFrontService frontService;
    SettingsManager settingsStore;
    ConfigManager sessionStore;
    PieDeviceStorage deviceStorage;
    ScheduledExecutorService executor;
    StreamEventHub streamEventHub;
    AudioSession audioSession;
    AudioRouter audioRouter;
    /**
     * Passed along to frontService.setPrivacyMode when privacy mode is turned off from the
     * overlay.
     */
    LiveStreamViewState streamCallbacks;
    /**
     * Session state bound into the layout and the controls view: status, foreground, privacy,
     * microphone, poor-connection and updating flags are read from and written to it.
     */
    LiveStreamSession viewState;
    private final BaseFragment host;
    /**
     * An underscore plus the last three characters of the serial, appended to the log tag and
     * handed to the renderer.
     */
    private final String idSuffix;
    private View rootView;
    private String logTag = "LiveStreamViewController";
    /**
     * Main-looper handler, used here only to delay the first-frame thumbnail capture.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private StreamController streamController;
    private PieDevice device;
    /**
     * Starts as an EmptyStreamRenderer and is set back to one on release, so calls made before
     * startStream or after stopStream reach a placeholder instead of null.
     */
    private StreamRenderer streamRenderer = new EmptyStreamRenderer();
    /**
     * The same TextureStreamRenderer object as streamRenderer, held as a View so it can be added
     * to and removed from playerViewLayout; null after release.
     */
    private View renderView;
    private EglBase eglBase;
    /**
     * Renderer callbacks; createRenderer wraps them in a StreamRendererProxy together with the
     * event hub.
     */
    private final TextureStreamRenderer.RendererEventListener rendererListener =
            new TextureStreamRenderer.RendererEventListener() {
                @Override
                public void onFirstFrameRendered() {
                    // ignore frame rendering events if renderer has been released
                    if (!isStreamActive()) {
                        Logger.debug(logTag, "Ignore TextureVideRenderer onFirstFrameRendered, stream renderer already released");
                        return;
                    }

                    // The audio session starts only once video is actually on screen. The
                    // poor-connection flag is cleared because frames are arriving again.
                    audioSession.startSession(device.getKey());
                    logInfo("First frame rendered.");
                    viewState.setPoorConnection(false);
                    setViewState(LiveViewStatus.PLAYING);
                    streamController.onFirstFrameRendered();
                    // The capture runs 500 ms after the first frame. saveThumbnailThen rechecks
                    // the rendering and streaming state, so a stream that stops within that delay
                    // saves nothing.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveThumbnailOnly("FirstFrameRendered");
                        }
                    }, 500);
                }

                @Override
                public void onFirstFrameReset() {
                    logInfo("Resetting First Frame Rendered flag");
                    // Only PLAYING falls back to BUFFERING; ERROR, OFF or PAUSED stay as they are
                    // after a reset.
                    if (viewState.getStatus() == LiveViewStatus.PLAYING) {
                        viewState.setStatus(LiveStreamSession.LiveViewStatus.BUFFERING);
                    }
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotationDegrees) {
                    logInfo(String.format(Locale.getDefault(), "Resolution changed: %dx%d", videoWidth, videoHeight));
                }

                @Override
                public void onRendererVisible() {
                    // Renderer visibility feeds the fragment-foreground flag; updateForeground
                    // also requires the host to be in foreground and the render view to be
                    // attached.
                    updateForeground(true);
                }

                @Override
                public void onRendererHidden() {
                    // Passing false for both flags takes the view to background (microphone reset,
                    // audio muted, session ended) if it was in foreground.
                    updateForegroundState(false, false);
                }

                @Override
                public void onFrameRenderingStalled() {
                    // A stall only affects a view that is PLAYING; any other status is left
                    // untouched.
                    if (viewState.getStatus() == LiveViewStatus.PLAYING) {
                        logInfo("Renderer is reporting that frame rendering is stalled");
                        setViewState(LiveViewStatus.BUFFERING);
                    }
                }
            };
    private final ZoomableTextureView.ZoomChangeListener zoomListener = new ZoomableTextureView.ZoomChangeListener() {
        @Override
        public void onZoomChanged(boolean isZoomed) {
            // Zoom state is not applied here; it is posted as a mute request, with true while
            // zoomed.
            eventBus.post(new AudioMuteRequestEvent(isZoomed));
        }

        @Override
        public void onZoomEnded() {
            // nop
        }
    };

    public LiveStreamViewController(BaseFragment host, PieDevice device) {
        // Injection has to come first, because viewState, used at the end of the constructor, is
        // one of the injected fields.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        this.host = host;
        this.device = device;
        final String deviceId = device.getSerialNumber();
        // For example, a serial ending in "A1B2C3" gives "_2C3". The serial must have at least
        // three characters for substring to succeed.
        this.idSuffix = "_" + deviceId.substring(deviceId.length() - 3);
        this.logTag += idSuffix;

        streamController = new StreamController(device);

        // Seeds the session with the device and the controller's current microphone state before
        // any view is bound to it.
        viewState.setDevice(device);
        viewState.setMicrophoneEnabled(streamController.isMicrophoneEnabled());
    }

    public void startStream() {
        logInfo("Fragment is started");
        // The order matters. The renderer must exist before attach. Attach comes before
        // startPlayback, because canConnect rejects a released renderer. refreshDevice may itself
        // start playback or disconnect, depending on the stored device. Bus registration comes
        // last, after all of that wiring is in place.
        createRenderer();
        streamController.attach(this, streamRenderer);
        startPlayback();
        refreshDevice();
        eventBus.register(this);

        // load placeholder image (if any)
        if (ThumbnailLoader.loadInto(context, device.getSerialNumber(), thumbnailImageView)) {
            logInfo("Thumbnail loaded");
        } else {
            logInfo("No thumbnail to load");
        }
    }

    public void resumeStream() {
        // Connects only while the host is in foreground. Because renderView is dereferenced here,
        // startStream must already have run.
        if (isForeground()) {
            startPlayback();
        }
        viewState.setInForeground(isForeground() && renderView.isAttachedToWindow());
        // Audio is muted whenever the session's foreground flag ends up false.
        applyAudioState(!viewState.isInForeground());
    }

    public void pauseStream() {
        // Captures a thumbnail while video is live, before the host moves on.
        if (streamRenderer.isRendering() && streamController.isStreaming()) {
            saveThumbnailOnly("OnPause");
        }

        // isInMultiWindowMode exists only from API 24. In multi-window mode the view is taken to
        // background already at pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (host.getActivity().isInMultiWindowMode()) {
                updateForegroundState(false, false);
            }
        }
    }

    public void stopStream() {
        logInfo("Fragment is stopped");
        // Tears down in reverse order of startStream. The connection itself is kept while the host
        // still reports foreground, and is dropped otherwise.
        releaseRenderer();
        streamController.detach();
        updateForegroundState(false, false);
        eventBus.unregister(this);

        if (!isForeground()) {
            streamController.disconnect();
        }
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Must run before startStream, because createRenderer adds the render view to
        // playerViewLayout, which ButterKnife.bind fills here.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_stream, container, false);
        binding.setVariable(125, viewState);
        ButterKnife.bind(this, binding.getRoot());

        logInfo(String.format("Not connected to %s", device.getSerialNumber()));

        liveStreamControlsView.setCallback(this);
        // The controls view gets both this controller, for permission handling, and the shared
        // session.
        liveStreamControlsView.bindSession(viewState);

        rootView = binding.getRoot();
        return rootView;
    }

    public void applyOverlayStyles(Configuration configuration) {

        // Resets the overlay text and button to their style resources.
        TextViewCompat.setTextAppearance(overlayText, R.style.type_video_overlay_text);
        TextViewCompat.setTextAppearance(overlayButton, R.style.type_video_overlay_button);
    }

    private void createRenderer() {
        // Each call builds a new EGL context and texture renderer. releaseRenderer frees the
        // previous ones, so the two calls are paired.
        eglBase = EglBase.create();
        TextureStreamRenderer textureRenderer = new TextureStreamRenderer(host.getContext());
        renderView = textureRenderer;
        streamRenderer = textureRenderer;
        // Index 0 puts the render view first among playerViewLayout's children, so it draws
        // beneath any others.
        playerViewLayout.addView(renderView, 0);

        // Initialize StreamRenderer
        streamRenderer.initialize(eglBase.getEglBaseContext(),
                new StreamRendererProxy(
                        streamEventHub,
                        rendererListener),
                executor,
                streamEventHub,
                idSuffix);
        streamRenderer.start();
        streamRenderer.resetFirstFrame();
        streamRenderer.requestLayout();
        streamRenderer.setZoomListener(zoomListener);
    }

    /**
     * Ignored while a privacy change request is in flight. Otherwise a tap turns privacy mode off
     * when it is on, or retries playback.
     */
    @OnClick(R.id.status_overlay)
    public void onOverlayClick() {
        if (!viewState.isUpdatingDevice()) {
            Logger.recordEvent("LiveStream", "OverlayFrame");
            if (viewState.getDevice().isPrivacyModeEnabled()) {
                enableDevice();
            } else {
                startPlayback();
            }
        }
    }

    private void enableDevice() {
        PieDevice pieDevice = viewState.getDevice();
        // The updating flag blocks further overlay taps until the request finishes. Both outcomes
        // only clear the flag; neither changes the status here.
        viewState.setUpdatingDevice(true);
        frontService.setPrivacyMode(pieDevice, false, null, streamCallbacks, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                viewState.setUpdatingDevice(false);
            }

            @Override
            public void onFailure(Exception exception) {
                viewState.setUpdatingDevice(false);
            }
        });
    }

    private void startPlayback() {
        // Every connect call in this class goes through this gate: canConnect rejects a released
        // renderer and otherwise defers to viewState.canStream.
        if (canConnect()) {
            streamController.connect();
        }
    }

    public void setForeground(boolean isForeground) {
        updateForeground(isForeground);
    }

    private void updateForeground(boolean isForegroundFragment) {
        // The view counts as foreground only when the host is in foreground and the render view
        // exists and is attached to a window.
        updateForegroundState(isForegroundFragment, isForeground() && renderView != null && renderView.isAttachedToWindow());
    }

    private void updateForegroundState(boolean isForegroundFragment, boolean isForegroundView) {
        boolean isAppInForeground = isForegroundFragment && isForegroundView;
        // Returns early when the flag would not change, so repeated callbacks do not reset the
        // microphone or end the audio session again.
        if (viewState == null || viewState.isInForeground() == isAppInForeground) {
            return;
        }
        viewState.setInForeground(isAppInForeground);
        if (isAppInForeground) {
            logInfo("View going to foreground");
            // Going to foreground unmutes, subject to the device's own mute flag; going to
            // background resets the microphone, mutes and ends the audio session.
            applyAudioState(false);
        } else {
            logInfo("View going to background");
            liveStreamControlsView.resetMicrophone();
            applyAudioState(true);
            AudioSession.endSession();
        }
    }

    public void stopAndHalt() {
        // Clears the controls callback and disconnects, but leaves the renderer in place and the
        // bus registration active.
        liveStreamControlsView.clearCallback();
        streamController.disconnect();
    }

    private void releaseRenderer() {
        // The release steps run only when the current renderer is not yet released. The field
        // always ends as a fresh EmptyStreamRenderer.
        if (!streamRenderer.isReleased()) {
            if (eglBase != null) {
                eglBase.release();
            }
            streamRenderer.stop();
            streamRenderer.release();
            if (renderView != null) {
                playerViewLayout.removeView(renderView);
                renderView = null;
            }
        }
        streamRenderer = new EmptyStreamRenderer();
    }

    private void setViewState(LiveViewStatus status) {
        viewState.setStatus(status);
    }

    private void setKeepScreenOn(boolean enabled) {
        // rootView is null until inflateView has run, so calls made earlier do nothing.
        if (rootView != null) {
            rootView.setKeepScreenOn(enabled);
        }
    }

    /**
     * Used to drop late callbacks: the connection must be connecting or connected, and the
     * renderer must still be unreleased.
     */
    private boolean isStreamActive() {
        return streamController.isConnectingOrConnected() && isRendererActive();
    }

    private boolean isRendererActive() {
        return streamRenderer != null && !streamRenderer.isReleased();
    }

    /**
     * StreamConnectionListener
     */

    @Override
    public void onConnectionStateChanged(ConnectionState newState) {
        logInfo("Got connection event " + newState.toString());
        // The microphone is reset on every state change, including those ignored below.
        liveStreamControlsView.resetMicrophone();

        // ignore connection events if the renderer has been released
        if (!isRendererActive()) {
            Logger.debug(logTag, "Ignore connection event changed, stream renderer already released");
            return;
        }

        switch (newState) {
            case DISCONNECTED:
                setKeepScreenOn(false);
                releaseAudio();
                // Known disconnect reasons are posted as bus events and return without setting a
                // status. While registered, this controller's own subscribers receive them too.
                // Any other reason, or none, falls through to ERROR.
                final DeviceResponse.DeviceResponseStatus disconnectReason = streamController.getDeviceResponseStatus();
                if (disconnectReason != null) {
                    switch (disconnectReason) {
                        case DEVICE_OFFLINE:
                            eventBus.post(new DeviceOfflineEvent(device.getSerialNumber()));
                            Logger.debug(logTag, String.format("Camera is offline: %s", Logger.redact(device.getSerialNumber())));
                            return;
                        case DEVICE_RESPONSE_PRIVACY_MODE:
                            Logger.debug(logTag, String.format("Privacy mode enabled: %s", Logger.redact(device.getSerialNumber())));
                            eventBus.post(new DevicePrivacyModeEvent(device.getKey(), true));
                            return;
                        default:
                            Logger.debug(logTag, String.format(Locale.US, "Status for %s: %s", Logger.redact(device.getSerialNumber()), disconnectReason.name()));
                            break;
                    }
                }
                setViewState(LiveViewStatus.ERROR);
                Logger.debug(logTag, "Live View Disconnected: " + Logger.redact(device.getSerialNumber()));
                break;
            case CONNECTED:
                // Reaching CONNECTED while frames are already playing keeps PLAYING instead of
                // going back to BUFFERING.
                if (viewState.getStatus() != LiveViewStatus.PLAYING) {
                    setViewState(LiveViewStatus.BUFFERING);
                }
                setKeepScreenOn(true);
                Logger.debug(logTag, "Live View Connected: " + Logger.redact(device.getSerialNumber()));
                break;
            case CONNECTING:
            case RECONNECTING:
                streamRenderer.resetFirstFrame();


                // Only counts above six mark the connection as poor: attempts one to six just
                // buffer, and the seventh and later also set the flag. The first rendered frame
                // clears it again.
                final int numReconnectAttempts = streamController.getReconnectAttempts();
                if (numReconnectAttempts > 6) {
                    viewState.setPoorConnection(true);
                }
                setViewState(LiveViewStatus.BUFFERING);
                setKeepScreenOn(true);
                Logger.debug(logTag, "Live View Buffering: " + Logger.redact(device.getSerialNumber()));
                break;
        }
    }

    @Override
    public void onStreamError(StreamError errorType, String details) {
        // ignore error callbacks if renderer has been released
        if (!isStreamActive()) {
            Logger.debug(logTag, "Ignore listener onError callback, WebRTC client isn't connecting/connected or stream renderer already released");
            return;
        }

        Logger.error(logTag, Logger.redact(device.getSerialNumber()) + " | " + details);
        // Every accepted error ends in ERROR; only the H.264 case also marks the codec as
        // unsupported on the session.
        switch (errorType) {
            case H264CodecNotSupported:
                viewState.setCodecSupported(false);
                break;
            default:
                // no-op
        }
        setViewState(LiveViewStatus.ERROR);
    }

    @Override
    public boolean canConnect() {
        if (!isRendererActive()) {
            // Ignore connection events if the renderer has been released
            Logger.debug(logTag, "Cannot connect, stream renderer already released");
            return false;
        }

        return viewState.canStream();
    }

    private void logInfo(String message) {
        // Every message is prefixed with the redacted serial and logged under the per-device tag.
        Logger.info(logTag, Logger.redact(device.getSerialNumber()) + " | " + message);
    }

    /*
     * Thumbnail State Management
     */

    private void saveThumbnailOnly(String reason) {
        saveThumbnailThen(reason, null);
    }

    @SuppressLint("StaticFieldLeak")
    private void saveThumbnailThen(final String reason, final Runnable callback) {
        if (!this.streamRenderer.isRendering() || !this.streamRenderer.isAvailable() || !streamController.isStreaming()) {
            logInfo(reason + " - Could not save thumbnail. Live stream isn't streaming");
            if(callback != null) {
                logInfo("Executing callback without saving camera thumbnail");
                callback.run();
            }
            return;
        }

        // Capturing the bitmap, checking for blankness and writing the JPEG all run on AsyncTask's
        // shared thread pool, off the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                logInfo(reason + " - Saving new thumbnail for camera ");

                final Bitmap bitmap;

                try {
                    // Any exception from the capture counts as a failed save instead of
                    // propagating.
                    bitmap = streamRenderer.getBitmap();
                } catch (Exception e) {
                    logInfo("Could not save thumbnail. Exception: " + e.getMessage());
                    return false;
                }

                if (bitmap == null) {
                    logInfo("Could not save thumbnail. StreamRenderer returned null bitmap");
                    return false;
                }

                logInfo("Making sure new thumbnail looks good");

                // A blank frame is recycled and dropped, so it never overwrites the previous
                // thumbnail file.
                if (BitmapUtils.isBlank(bitmap)) {
                    logInfo("Could not save thumbnail. StreamRenderer returned useless Bitmap");
                    bitmap.recycle();
                    return false;
                }

                final File file = ThumbnailLoader.getThumbnailFile(ComppaiApplication.getInstance(), device.getSerialNumber());

                FileOutputStream out =  null;
                try {
                    // Append is false, so the file is replaced, at JPEG quality 90. The finally
                    // block recycles the bitmap on success and on failure.
                    out = new FileOutputStream(file, false);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    logInfo("Saved new thumbnail");
                    return true;
                } catch (FileNotFoundException e) {
                    Logger.error(logTag, "Failed to save thumbnail", e);
                    return false;
                } finally {
                    bitmap.recycle();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean isSavedSuccessfully) {
                // The image view is reloaded only after a successful save while the host is still
                // in foreground.
                if (isSavedSuccessfully && isForeground()) {
                    if (ThumbnailLoader.loadInto(context, device.getSerialNumber(), thumbnailImageView)) {
                        logInfo("Thumbnail loaded");
                    } else {
                        logInfo("No thumbnail to load");
                    }
                }

                if(callback != null) {
                    logInfo("Executing callback after saving camera thumbnail");
                    callback.run();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * EventBus Subscriptions
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToggleLocalAudioEvent(MicrophoneStateEvent event) {
        // Events carry a serial; those for other cameras are ignored.
        if (event.getSerialNumber().equals(viewState.getDevice().getSerialNumber())) {
            setMicrophoneEnabled(event.isEnabled());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicrophonePermissionChangedEvent(MicrophonePermissionChangedEvent event) {
        // A granted permission leads to a toast and a reconnect, but only while a connection is in
        // progress or open.
        if (event.isGranted() && streamController.isConnectingOrConnected()) {
            Logger.debug(logTag, "Microphone permission was granted, reconnecting stream");
            Toast.makeText(context, R.string.live_stream_reconnecting, Toast.LENGTH_SHORT).show();
            streamController.reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDeviceChangedEvent(PieDeviceStorage.PieDeviceChangedEvent event) {
        refreshDevice();
    }

    private void refreshDevice() {

        // Reloads the device from storage by key; an unknown key leaves everything unchanged.
        PieDevice refreshedDevice = deviceStorage.getDevice(device.getKey());
        if (refreshedDevice == null) {
            return;
        }
        // A privacy flag that differs from the session's goes through the same handler as a bus
        // event before the new device is swapped in.
        if (refreshedDevice.isPrivacyModeEnabled() != viewState.isPrivacyModeEnabled()) {
            onDevicePrivacyModeUpdated(new DevicePrivacyModeEvent(device.getKey(), refreshedDevice.isPrivacyModeEnabled()));
        }
        device = refreshedDevice;
        viewState.setDevice(refreshedDevice);
        // When streaming is allowed, playback starts and audio is muted unless the host is in
        // foreground. Otherwise audio is released and the stream disconnected, with OFF shown only
        // when privacy mode is on.
        if (viewState.canStream()) {
            startPlayback();
            applyAudioState(!isForeground());
        } else {
            releaseAudio();
            streamController.disconnect();
            if (refreshedDevice.isPrivacyModeEnabled()) {
                viewState.setStatus(LiveViewStatus.OFF);
            }

        }
    }

    public void applyAudioState(boolean muted) {
        // The device's own mute flag wins. For example, in foreground (muted false) with the
        // device muted, setVolumeMuted still receives true.
        boolean volumeMuted = muted || device.isMuted();
        streamController.setVolumeMuted(volumeMuted);
        audioRouter.updateRoute(device.getId(), viewState.isAudioEnabled(), 0);
    }

    private void setMicrophoneEnabled(boolean enabled) {
        viewState.setMicrophoneEnabled(enabled);
        streamController.setMicrophoneEnabled(enabled);
        Logger.debug(logTag, "Microphone State Changed: " + enabled + " " + Logger.redact(device.getSerialNumber()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOfflineEvent(DeviceOfflineEvent event) {
        // Clears the privacy flag and shows OFF, then cancels pending reconnects as well as
        // dropping the connection.
        if (event.getSerialNumber().equals(viewState.getDevice().getSerialNumber())) {
            Logger.debug(logTag, "Pie was reported to be offline, updating UI");
            viewState.setPrivacyModeEnabled(false);
            viewState.setStatus(LiveViewStatus.OFF);

            streamController.cancelReconnect();
            streamController.disconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePrivacyModeUpdated(DevicePrivacyModeEvent event) {
        // do not process events if event belongs to another device
        if (!event.getDeviceKey().equals(viewState.getDevice().getKey())) {
            return;
        }
        // A failure caused by the device being offline is handled as an offline event. Other
        // failures show a dialog naming the requested state, and the session still takes
        // event.isEnabled().
        if (!event.isSuccessful()) {
            if (event.isDeviceOffline() == true) {
                onDeviceOfflineEvent(new DeviceOfflineEvent(event.getDeviceKey().getSerialNumber()));
                return;
            }
            showPrivacyModeDialog(host.getContext(), event.isEnabled());
        }
        viewState.setPrivacyModeEnabled(event.isEnabled());

        Logger.debug(logTag, "Privacy Mode Changed: " + event.isEnabled() + " " + Logger.redact(device.getSerialNumber()));

        // Enabling privacy while connecting or connected stops the stream and shows OFF. Every
        // other case, including turning privacy off, tries playback, which canConnect may still
        // refuse.
        if (streamController.isConnectingOrConnected() && event.isEnabled()) {
            viewState.setStatus(LiveViewStatus.OFF);
            streamController.cancelReconnect();
            streamController.disconnect();
        } else {
            startPlayback();
        }
    }

    public static void showPrivacyModeDialog(Context context, boolean enabled) {
        // AlertDialog needs a themed Activity context, so callers pass the host's context.
        new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_mode_error_dialog_title)
                .setMessage(context.getString(
                        R.string.privacy_mode_error_dialog_message,
                        enabled ?
                                context.getString(R.string.privacy_mode_on) :
                                context.getString(R.string.privacy_mode_off)))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGlException(OpenGlExceptionEvent event) {
        // Rebuilds the rendering pipeline in the same order as startStream: release, detach,
        // create, attach, then try playback.
        releaseRenderer();
        streamController.detach();
        createRenderer();
        streamController.attach(this, streamRenderer);
        startPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveStreamPauseRequested(LiveStreamPauseEvent event) {
        // An event for all devices pauses every registered controller; otherwise the device keys
        // must match.
        if (event.isForAllDevices() || event.deviceKey.equals(device.getKey())) {
            pauseIfPlaying();
        }
    }

    private void pauseIfPlaying() {
        // Only PLAYING or BUFFERING moves to PAUSED.
        if (viewState.getStatus() == LiveViewStatus.PLAYING ||
                viewState.getStatus() == LiveViewStatus.BUFFERING) {
            setViewState(LiveViewStatus.PAUSED);

            if (streamController.isConnectingOrConnected()) {
                // While frames are rendering, disconnect waits until the thumbnail attempt
                // finishes, so the last frame is captured before the stream goes away.
                if (streamRenderer.isRendering()) {
                    saveThumbnailThen("LiveStreamPauseRequested", new Runnable() {
                        @Override
                        public void run() {
                            streamController.disconnect();
                        }
                    });
                } else {
                    streamController.disconnect();
                }
            }
        }
    }

    @Override
    public void onPermissionDenied() {
        // request the microphone permission
        host.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 0);
    }

    @Override
    public Activity getHostActivity() {
        return host.getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(NetworkStateEvent event) {
        // Only regaining the network triggers playback; losing it does nothing here.
        if (event.connected) {
            startPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeMuteStateChanged(VolumeMuteEvent event) {
        // Ignored in background, or when the controller already has that mute state.
        if (!isForeground() || event.muted == streamController.isVolumeMuted()) {
            return;
        }

        logInfo("Volume mute state changed to: " + event.muted);
        setMuted(event.muted);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFocusLostEvent(AudioFocusLostEvent audioFocusLostEvent) {

        // Uses the same pause path as a pause request, so a rendering stream saves a thumbnail
        // before it disconnects.
        if (isForeground()) {
            logInfo("Audio focus lost, pausing live stream");
            pauseIfPlaying();
        }
    }

    private void setMuted(boolean isMuted) {
        // The mute choice is stored on the device, so applyAudioState keeps the volume muted for
        // as long as it is true.
        device.setMuted(isMuted);
        applyAudioState(!isForeground());
        viewState.notifyMuteChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBecomingNoisyEvent(AudioBecomingNoisyEvent event) {
        if (isForeground()) {
            // Sets the router volume to zero, but only while the host is in foreground.
            audioRouter.setVolume(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationVisibiltyChanged(ApplicationVisibilityEvent eventHub) {
        // A hidden app drops the connection; becoming visible again does not reconnect here.
        if (!eventHub.isVisible()) {
            streamController.disconnect();
        }
    }

    private boolean isForeground() {
        // This is host-level foreground, unlike the session's flag, which also needs the render
        // view to be attached.
        return host.isInForeground();
    }

    private void releaseAudio() {
        // The audio session is ended only while the host is in foreground; in background,
        // updateForegroundState has already ended it.
        if (isForeground()) {
            AudioSession.endSession();
        }
    }
}
