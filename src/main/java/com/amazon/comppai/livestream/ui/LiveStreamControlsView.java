/*
 * Custom LinearLayout holding a push-to-talk microphone button and an audio-mute button for a live
 * stream, wired to a LiveStreamViewModel. Its collaborators are injected in init(), so the
 * application component must exist before the view is built. Turning the microphone on passes
 * checks for an already-on state, permission and muted or unsupported audio. It then posts a Flag
 * on the EventBus, reports metrics, plays a sound and vibrates; turning it off mirrors this.
 * Permission prompts and enabled-state changes go through a replaceable ViewContainer. App events
 * such as the menu opening, focus loss or network loss reset the microphone.
 */
package com.amazon.comppai.livestream.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.Flag;
import com.amazon.comppai.events.HamburgerOpenedEvent;
import com.amazon.comppai.events.Mode;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.storage.PieDeviceFlags;
import com.amazon.comppai.ui.common.views.widgets.MicrophoneButton;
import com.amazon.comppai.ui.common.views.widgets.PlayAudioButton;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.SoundPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View for handling the microphone and audio playback controls of a live stream.
 */
public class LiveStreamControlsView extends LinearLayout {
    /**
     * Hook for permission prompting and microphone enabled-state binding. A host may supply its
     * own through setLiveStreamControlsViewContainer; otherwise defaultContainer is used.
     */
    public interface ViewContainer {
        void bind();

        void bindEnabled(boolean bindEnabled);
    }

    /**
     * Created once and reused for every post: micOnEvent is built with true and micOffEvent with
     * false.
     */
    private static final Flag micOnEvent = new Flag(true);
    private static final Flag micOffEvent = new Flag(false);

    /**
     * Left non-private and filled by the inject call in init(); null until then.
     */
    EventBus eventBus;
    SoundPlayer soundPlayer;
    LiveStreamMetrics metrics;
    PieDeviceFlags storage;
    Vibrator vibrator;

    private MicrophoneButton microphoneButton;
    private PlayAudioButton playAudioButton;

    private ViewDataBinding binding;
    private LiveStreamViewModel viewModel;
    private DeviceIdentifier deviceIdentifier;

    /**
     * Both methods hand off to LiveStreamControlsBindings, passing this container itself.
     */
    private final ViewContainer defaultContainer = new ViewContainer() {
        @Override
        public void bind() {
            LiveStreamControlsBindings.bind(this);
        }

        @Override
        public void bindEnabled(boolean bindEnabled) {
            LiveStreamControlsBindings.bindEnabled(this, bindEnabled);
        }
    };

    private ViewContainer container = defaultContainer;

    /**
     * Fires on any property change of the view model and reapplies the single-press toggle
     * setting.
     */
    private final Observable.OnPropertyChangedCallback stateChangeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(final Observable observable, final int i) {
            refreshPushToTalkState();
        }
    };

    public LiveStreamControlsView(final Context context) {
        super(context);
        init();
    }

    public LiveStreamControlsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run before any listener below fires, since they use eventBus, storage, metrics,
        // soundPlayer and vibrator.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.live_stream_controls, this, true);
        final View view = binding.getRoot();

        microphoneButton = view.findViewById(R.id.audio_button);
        playAudioButton = view.findViewById(R.id.play_audio_button);
        microphoneButton.setListener(new MicrophoneButton.Listener() {
            @Override
            public boolean onMicrophoneOn() {
                // Refuses when the microphone is already on or permission is missing. The
                // permission check may itself show a dialog or call container.bind().
                if (microphoneButton.isMicrophoneOn() || !checkRecordAudioPermission()) {
                    return false;
                } else if ((isAudioMuted() || isRecordAudioDisabled()) && !storage.isFlagSet(deviceIdentifier)) {
                    showAudioBlockedDialog();
                    storage.setFlag(deviceIdentifier, true);
                    return false;
                } else {
                    // The button can suppress the event post, but metrics, state change, sound and
                    // vibration still happen.
                    if (!microphoneButton.isStateEventSuppressed()) {
                        eventBus.post(micOnEvent);
                    }
                    metrics.reportMicrophoneToggle(true);
                    setMicrophoneState(true);
                    playWalkieTalkieOn();
                    vibrate();
                    return true;
                }
            }

            @Override
            public boolean onMicrophoneOff() {
                // The off event and metric are reported whenever the microphone was on. State,
                // sound and vibration change only if permission is still granted; otherwise false
                // is returned.
                if (microphoneButton.isMicrophoneOn()) {
                    if (!microphoneButton.isStateEventSuppressed()) {
                        eventBus.post(micOffEvent);
                    }
                    metrics.reportMicrophoneToggle(false);
                    if (checkRecordAudioPermission()) {
                        setMicrophoneState(false);
                        playWalkieTalkieOff();
                        vibrate();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPressed() {
                // A press on one button cancels any press in progress on the other, so the two are
                // not held at once.
                playAudioButton.cancelPress();
            }
        });
        playAudioButton.setListener(new PlayAudioButton.Listener() {
            @Override
            public void onToggleAudio() {
                vibrate();
                viewModel.toggleMute();
            }

            @Override
            public void onPressed() {
                vibrate();
                microphoneButton.cancelPress();
            }
        });
    }

    private void vibrate() {
        // VibrationEffect needs API 26; older devices use the millisecond overload with the same
        // 60 ms pulse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(60L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(60L);
        }
    }

    public void resetMicrophone() {
        microphoneButton.reset();
    }

    private void playWalkieTalkieOn() {
        soundPlayer.playSound(R.raw.ui_walkie_talkie_on);
    }

    private void playWalkieTalkieOff() {
        soundPlayer.playSound(R.raw.ui_walkie_talkie_off);
    }

    private boolean isAudioMuted() {
        return viewModel.isMuted();
    }

    private boolean isRecordAudioDisabled() {
        return !viewModel.isAudioSupported();
    }

    /**
     * Also binds the model into the layout and subscribes stateChangeCallback, so later property
     * changes update the microphone button.
     */
    public void setViewModel(final LiveStreamViewModel viewModel) {
        this.viewModel = viewModel;
        binding.setVariable(104, viewModel);
        viewModel.addOnPropertyChangedCallback(stateChangeCallback);
    }

    public void setLiveStreamControlsViewContainer(ViewContainer container) {
        // Passing null restores the default container.
        this.container = container != null ? container : defaultContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so a detached view receives no bus
        // events.
        eventBus.register(this);
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(stateChangeCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(stateChangeCallback);
        }
    }

    private boolean checkRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast requires the view's context to be an Activity. When a rationale should be
        // shown, a dialog explains first and its OK button calls container.bind(); otherwise
        // bind() is called directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.RECORD_AUDIO)) {
            showPermissionDialog();
        } else {
            container.bind();
        }
        return false;
    }

    /**
     * true shows the enabled snackbar; false shows the rationale with a shortcut to app settings.
     */
    public void showPushToTalkState(boolean enabled) {
        if (enabled) {
            showPushToTalkEnabledSnackbar();
        } else {
            showPermissionRationale();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHamburgerOpenedEvent(final HamburgerOpenedEvent hamburgerOpenedEvent) {
        resetMicrophone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityFocusChangedEvent(final Mode mode) {
        // Only losing focus resets the microphone; regaining focus does nothing.
        if (!mode.active) {
            resetMicrophone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(final NetworkStateChangeEvent networkStateChangeEvent) {
        if (!networkStateChangeEvent.networkAvailable) {
            resetMicrophone();
        }
    }

    private void showAudioBlockedDialog() {
        int dialogTitleId;
        // Unsupported recording takes precedence over mute when choosing the title; both cases use
        // the same message.
        if (isRecordAudioDisabled()) {
            dialogTitleId = R.string.record_audio_disabled_dialog_title;
        } else if (isAudioMuted()) {
            dialogTitleId = R.string.audio_muted_dialog_title;
        } else {
            // neither mute nor unsupported audio has been set, so don't show a dialog
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle(dialogTitleId)
                .setMessage(R.string.audio_muted_dialog_message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void showPushToTalkEnabledSnackbar() {
        Snackbar.make(this, R.string.live_stream_push_to_talk_enabled, Snackbar.LENGTH_SHORT)
                .show();
    }

    private void showPermissionRationale() {
        Snackbar.make(this, R.string.record_audio_permission_rationale_short, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, view -> OSUtils.openAppSettings(getContext()))
                .show();
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.record_audio_permission_rationale)
                .setPositiveButton(R.string.ok, (dialog, i) -> container.bind())
                .create()
                .show();
    }

    private void setMicrophoneState(boolean enabled) {
        // Routed through the container so a custom host decides how the enabled state is shown.
        container.bindEnabled(enabled);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Rereads the bottom margin for the new configuration and applies it as bottom padding on
        // both buttons, keeping their other padding.
        final int margin = getResources().getDimensionPixelSize(R.dimen.live_view_controls_bottom_margin);
        microphoneButton.setPadding(microphoneButton.getPaddingLeft(), microphoneButton.getPaddingTop(), microphoneButton.getPaddingRight(), margin);
        playAudioButton.setPadding(playAudioButton.getPaddingLeft(), playAudioButton.getPaddingTop(), playAudioButton.getPaddingRight(), margin);
    }

    public void setDeviceIdentifier(DeviceIdentifier deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    private void refreshPushToTalkState() {
        if (viewModel != null) {
            // The single-press toggle is allowed only while the live stream is enabled.
            microphoneButton.setSupportsSinglePressToggle(viewModel.isLiveStreamEnabled());
        }
    }
}
