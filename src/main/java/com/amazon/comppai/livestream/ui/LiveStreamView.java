/*
 * Hosts the live video for one camera device. It inflates the stream layout, adds a zoomable
 * texture view while its lifecycle owner is started, and tells a LiveStreamViewModel about the
 * surface, the rendering state and whether the view is visible. The stopped flag and the texture
 * view's window attach events together decide visibility, and refreshControls resets the
 * microphone control whenever audio is off or no surface is attached. The controls call back
 * through bindEnabled and bind for microphone and close actions. Thumbnails are saved on pause and
 * shortly after playback reaches PLAYING.
 */
package com.amazon.comppai.livestream.ui;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.livestream.thumbnail.CameraThumbnailLoader;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.arch.SingleUseToken;

import java.util.Locale;

public class LiveStreamView implements DefaultLifecycleObserver, LiveStreamControlsView.ViewContainer {

    // Shows a dialog telling the user that the stream failed because of the device's privacy mode.
    public static void showPrivacyModeErrorDialog(final Context context, final boolean isPrivacyModeOn) {

        // The on or off wording is put into the message format. The only call shown, in
        // onStreamError, passes false, so the off wording is used there.
        final String message = context.getString(R.string.privacy_mode_error_dialog_message,
                isPrivacyModeOn ? context.getString(R.string.privacy_mode_on) :
                        context.getString(R.string.privacy_mode_off));

        // A null listener on the OK button means tapping it just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_mode_error_dialog_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Live stream owner
     */
    public interface Callback {
        /**
         * Called from bind, when the close control fires.
         */
        void onClose();
    }

    private final ViewDataBinding binding;
    private final View rootView;
    private final Context context;

    private final String tag;
    private final String deviceKey;
    private final String deviceName;

    private final Callback listener;

    private final LiveStreamControlsView controlsView;
    /**
     * Receives handleMicrophoneUsage calls from bindEnabled, only when the recording flag actually
     * changes.
     */
    private final LiveStreamMetrics microphoneController;

    // Video views
    private final ViewGroup playerContainer;
    private final ImageView thumbnailView;
    private final TextView statusText;
    private final TextView statusButton;
    private final TextureView.SurfaceTextureListener textureListener = createTextureListener();
    private final View.OnAttachStateChangeListener attachStateListener = createAttachStateListener();

    /**
     * Null while stopped. It is created in attachTextureView and cleared in detachTextureView.
     */
    private ZoomableTextureView textureView;

    /**
     * Bound to the main looper, so the delayed thumbnail save runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraThumbnailLoader thumbnailSaver;

    private LiveStreamViewModel viewModel;

    // Streamer flags
    private boolean stopped = true;
    /**
     * Set only by setAudioEnabled. Together with an attached surface it decides in shouldStream
     * whether the microphone control is left alone.
     */
    private boolean audioEnabled;

    public LiveStreamView(@NonNull final Callback listener,
                          @NonNull final DeviceIdentifier deviceIdentifier,
                          @NonNull final LiveStreamMetrics microphoneController,
                          @NonNull final LayoutInflater inflater,
                          @Nullable final ViewGroup container) {
        this.listener = listener;
        this.microphoneController = microphoneController;

        // Keeps the last three characters of the DSN, so a DSN ending in "ABC" gives the tag
        // "LiveStreamView_ABC". A DSN shorter than three characters makes substring throw.
        tag = "LiveStreamView_" + deviceIdentifier.getDsn().substring(deviceIdentifier.getDsn().length() - 3);

        // Uses the identifier's string form. onStreamError claims error tokens with this key.
        deviceKey = "LiveStreamView_" + deviceIdentifier;

        deviceName = LogUtils.scrubSuffix(deviceIdentifier.getDsn());

        // The layout is not attached to the container here; the caller places the root returned by
        // getView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_stream, container, false);
        rootView = binding.getRoot();

        // The application context is used for toasts and the thumbnail loader. Dialogs use the
        // root view's context instead.
        context = ComppaiApplication.getInstance();

        thumbnailSaver = new CameraThumbnailLoader(context, deviceIdentifier.getDsn());

        controlsView = rootView.findViewById(R.id.live_camera_controls);
        playerContainer = rootView.findViewById(R.id.player_view);
        thumbnailView = rootView.findViewById(R.id.thumbnail);
        statusText = rootView.findViewById(R.id.status_overlay_text);
        statusButton = rootView.findViewById(R.id.status_overlay_button);

        controlsView.setDeviceIdentifier(deviceIdentifier);
        // The controls call back into this object through bindEnabled and bind.
        controlsView.setLiveStreamControlsViewContainer(this);
    }

    public View getView() {
        return rootView;
    }

    public void observe(@NonNull final LifecycleOwner lifecycleOwner,
                        @NonNull final LiveStreamViewModel viewModel) {

        // Must run before any lifecycle or control callback, because onStart, bindEnabled and
        // setAudioEnabled all dereference viewModel, which stays null until here.
        this.viewModel = viewModel;

        binding.setVariable(104, viewModel);

        controlsView.setViewModel(viewModel);
        viewModel.getPlaybackStateLiveData().observe(lifecycleOwner,
                playbackState -> onPlaybackStateChanged(playbackState));
        viewModel.getErrorEvents().observe(lifecycleOwner,
                streamErrorToken -> onStreamError(streamErrorToken));

        // Registered last, because adding an observer to an owner that is already started replays
        // onCreate and onStart at once. That replay needs the view model and its observers to be
        // in place first.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    // region View Lifecycle

    @Override
    public void onStart(@NonNull final LifecycleOwner owner) {
        logMessage("Fragment started");
        // Cleared first, so the attach listener and refreshStreaming see the view as started.
        stopped = false;

        attachTextureView();

        thumbnailSaver.loadThumbnail(thumbnailView);

        // The new texture view may not be attached to the window yet. In that case visibility is
        // reported as false here, and the attach listener switches it on later.
        refreshStreaming();
    }

    @Override
    public void onPause(@NonNull final LifecycleOwner owner) {
        // Captures the current frame while the texture view still exists; onStop removes it
        // afterwards.
        saveThumbnail("OnPause");
    }

    @Override
    public void onStop(@NonNull final LifecycleOwner owner) {
        logMessage("Fragment stopped");
        // Set before detaching, so isSurfaceAttached returns false and refreshStreaming reports
        // the view as invisible.
        stopped = true;

        detachTextureView();

        refreshStreaming();
    }

    public void setFullscreen(boolean fullscreen) {
        TextViewCompat.setTextAppearance(statusText, fullscreen ? R.style.type_video_overlay_text : R.style.type_video_overlay_text);
        TextViewCompat.setTextAppearance(statusButton, fullscreen ? R.style.type_video_overlay_button : R.style.type_video_overlay_button);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Fullscreen fills the parent, otherwise the view wraps its content. The params are set
        // again so that the new height is applied.
        params.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        rootView.setLayoutParams(params);
    }

    // endregion

    // region Streaming

    // Controls Callback
    @Override public void bindEnabled(final boolean audioEnabled) {
        // Microphone usage is reported only on a change: if recording is already on and true is
        // passed, handleMicrophoneUsage is skipped, but setAudioRecordingOn below still runs.
        if (viewModel.isAudioRecordingOn() != audioEnabled) {
            microphoneController.handleMicrophoneUsage(audioEnabled);
        }

        viewModel.setAudioRecordingOn(audioEnabled);
    }

    @Override public void bind() {
        // The close control is routed to the owner's callback.
        listener.onClose();
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;

        viewModel.setActiveStream(audioEnabled);
        // The microphone control is reset if audio is now off or no surface is attached.
        refreshControls();
    }

    public void onMicrophonePermissionResult(boolean granted) {
        controlsView.showPushToTalkState(granted);
        // The stream restarts only when permission is granted and the view model is connected. A
        // grant while disconnected only updates the push-to-talk state.
        if (granted && viewModel.isConnected()) {
            logMessage("Microphone permission was granted, reconnecting stream");
            Toast.makeText(context, R.string.live_stream_reconnecting, Toast.LENGTH_SHORT).show();
            viewModel.restartStream();
        }
    }

    private void updateStreamingState(final boolean forceStream) {
        // An attach event (true) still yields false while stopped. A detach event always yields
        // false.
        setStreaming(forceStream && !stopped);
    }

    private void refreshStreaming() {
        // Recomputes visibility from the current attachment instead of an event.
        setStreaming(isSurfaceAttached());
    }

    private void setStreaming(final boolean streaming) {
        viewModel.setViewVisible(streaming);
        refreshControls();
    }

    private boolean shouldStream() {
        // Both conditions are needed: audio enabled with no attached surface still resets the
        // microphone control.
        return audioEnabled && isSurfaceAttached();
    }

    private boolean isSurfaceAttached() {
        // All three must hold: started, a texture view exists, and it is attached to a window.
        return !stopped && textureView != null && textureView.isAttachedToWindow();
    }

    private void refreshControls() {
        if (!shouldStream()) {
            controlsView.resetMicrophone();
        }
    }

    // endregion

    // region Video Rendering

    private void attachTextureView() {
        // Does nothing if a texture view already exists, so the view model's rendering flag is
        // only set on creation.
        if (textureView == null) {
            textureView = new ZoomableTextureView(rootView.getContext());

            // Index 0 puts the texture view first in the container, so later children draw on top
            // of it.
            playerContainer.addView(textureView, 0);
            // The surface listener is set before the view is drawn, so onSurfaceTextureAvailable
            // is not missed.
            textureView.setSurfaceTextureListener(textureListener);
            textureView.addOnAttachStateChangeListener(attachStateListener);

            viewModel.setVideoRenderingOn(true);
        }
    }

    private void detachTextureView() {
        // Rendering is switched off even when there is no texture view to remove.
        viewModel.setVideoRenderingOn(false);

        if (textureView != null) {
            // Removing the attach listener before removeView keeps its detach callback from
            // firing. onStop's refreshStreaming reports visibility instead.
            textureView.removeOnAttachStateChangeListener(attachStateListener);

            // The surface listener is still set, so detaching the view leads to
            // onSurfaceTextureDestroyed, which clears the view model's surface.
            playerContainer.removeView(textureView);
            textureView = null;
        }
    }

    private void saveThumbnail(@NonNull final String source) {
        // A thumbnail is captured only if a texture view exists, its surface is available and the
        // view model is streaming. Otherwise the source is logged.
        if (textureView != null && textureView.isAvailable() && viewModel.isStreaming()) {
            thumbnailSaver.captureThumbnail(textureView, thumbnailView, source, null);
        } else {
            logMessage(source + " - Could not save thumbnail. Live stream isn't streaming");
        }
    }

    private View.OnAttachStateChangeListener createAttachStateListener() {
        return new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View view) {
                logMessage("Texture view attached to window");

                // Visible only if not stopped, as checked in updateStreamingState.
                updateStreamingState(true);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                logMessage("Texture view detached from window");

                // Always reports the view as not visible.
                updateStreamingState(false);
            }
        };
    }

    private TextureView.SurfaceTextureListener createTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture s, int width, int height) {
                logMessage(String.format(Locale.US, "Surface texture has been created with size: %dx%d", width, height));

                // The view model draws the stream onto this surface.
                viewModel.setSurface(s);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture s) {
                logMessage("Surface texture has been destroyed");

                viewModel.setSurface((SurfaceTexture)null);

                // returning true lets the texture view release the surface texture
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture s, int width, int height) {
                logMessage(String.format(Locale.US, "Surface texture size updated: %dx%d", width, height));
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture s) {
                // no op
            }
        };
    }

    // endregion

    // region Callbacks

    private void onPlaybackStateChanged(final LiveStreamViewModel.PlaybackState playbackState) {

        // A null state is ignored, and the keep-screen-on flag keeps its last value.
        if (playbackState != null) {
            // The screen stays on while playing or buffering. Any other state clears the flag.
            final boolean keepScreenOn = (playbackState == LiveStreamViewModel.PlaybackState.PLAYING) ||
                    (playbackState == LiveStreamViewModel.PlaybackState.BUFFERING);

            rootView.setKeepScreenOn(keepScreenOn);

            // Each PLAYING report posts a save 500 ms later. saveThumbnail checks the texture view
            // and streaming state again at that time, so a stop within the delay only logs a
            // message.
            if (playbackState == LiveStreamViewModel.PlaybackState.PLAYING) {
                // Give the first frame time to render before saving the thumbnail
                handler.postDelayed(() -> saveThumbnail("FirstFrameRendered"), 500);
            }
        }
    }

    private void onStreamError(final SingleUseToken error) {
        // Each error token is claimed with this view's device key, and the dialog appears only
        // when claim returns a value.
        if (error != null && error.claim(deviceKey) != null) {
            // Any stream error for this device is reported as a privacy mode error
            showPrivacyModeErrorDialog(rootView.getContext(), false);
        }
    }

    // endregion

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // empty
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // empty
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // empty
    }

    private void logMessage(@NonNull String message) {
        // Every message is logged under the per-device tag, prefixed with the scrubbed device name
        // and a pipe.
        LogUtils.logDebug(tag, String.format(Locale.US, "%s | %s", deviceName, message));
    }

}
