/*
 * Push-to-talk controls for a live device stream: a microphone button and a play-audio button
 * inflated through data binding and tied to one LiveStreamSession. A microphone press checks the
 * record-audio permission and muted or disabled audio, then updates LiveStreamViewState, sends a
 * MicrophoneStateEvent for the device and gives sound and vibration feedback. A release undoes the
 * same steps. The two buttons' listeners keep each other in step. Event bus subscribers show
 * permission feedback and reset the microphone when the drawer opens, focus is lost or the network
 * drops. bindSession must run before the buttons are used, because every audio check reads the
 * session.
 */
package com.amazon.comppai.ui.live.views.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.MicrophoneHeldEvent;
import com.amazon.comppai.events.HamburgerOpenedEvent;
import com.amazon.comppai.events.MainActivityFocusChangedEvent;
import com.amazon.comppai.events.MicrophoneStateEvent;
import com.amazon.comppai.events.MicrophonePermissionChangedEvent;
import com.amazon.comppai.events.NetworkStateEvent;
import com.amazon.comppai.storage.AudioSettingsStore;
import com.amazon.comppai.networking.piefrontservice.PieFrontService;
import com.amazon.comppai.piedevices.model.PieDevice2;
import com.amazon.comppai.ui.live.views.state.LiveStreamViewState;
import com.amazon.comppai.ui.main.models.LiveStreamSession;
import com.amazon.comppai.ui.settings.SettingsManager;
import com.amazon.comppai.ui.common.views.widgets.MicrophoneButton;
import com.amazon.comppai.ui.common.views.widgets.PlayAudioButton;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.SoundPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Injected dependencies are filled in initViews, so both constructors can use them as soon as
 * initViews returns.
 */
public class LiveStreamControlsView extends LinearLayout {

    /**
     * Shared by all instances and reused for every press and release instead of being allocated
     * each time. MainFragment reads MicrophoneHeldEvent.held to turn list touch off while the
     * microphone is held.
     */
    private static final MicrophoneHeldEvent micPressedEvent = new MicrophoneHeldEvent(true);
    private static final MicrophoneHeldEvent micReleasedEvent = new MicrophoneHeldEvent(false);

    // Injected dependencies
    @Inject PieFrontService pieFrontService;
    @Inject SettingsManager settingsManager;
    @Inject AccessibilityManager accessibilityManager;
    @Inject EventBus eventBus;
    @Inject LiveStreamViewState liveViewState;
    @Inject Vibrator vibrator;
    @Inject AudioSettingsStore audioSettingsStore;
    @Inject SoundPlayer soundPlayer;

    /**
     * Set by ButterKnife.bind in initViews. The listeners below dereference these fields, so the
     * bind has to run before setListener.
     */
    @Bind(R.id.audio_button) MicrophoneButton microphoneButton;
    @Bind(R.id.play_audio_button) PlayAudioButton playAudioButton;
    /**
     * Keeps the inflated layout's binding so bindSession can later hand the session to it.
     */
    private ViewDataBinding binding;
    /**
     * Stays null until bindSession, and the press path dereferences it. Pressing before a session
     * is bound therefore fails.
     */
    private LiveStreamSession liveSession;
    /**
     * Optional. Without a callback, a missing permission only makes the press fail, with no dialog
     * and no denial report.
     */
    private PermissionCallback permissionCallback;

    public LiveStreamControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveStreamControlsView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Order matters here. Injection comes first, then inflation with attachment to this view.
     * Binding then uses the binding's root, and only after that can the listeners be set on the
     * bound buttons.
     */
    private void initViews() {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        binding = DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.live_stream_controls, this, true);
        ButterKnife.bind(this, binding.f());

        microphoneButton.setListener(new MicrophoneButton.MicrophoneListener() {
            @Override
            public boolean onPressed() {
                // Refuses a second press while one is active. The permission check can also open
                // the rationale dialog or report a denial as a side effect.
                if (microphoneButton.isPressed() || !hasRecordPermission()) {
                    return false;
                }
                PieDevice2 device = liveSession.getDeviceState().getDevice();
                // Warn once per device when audio is muted or disabled
                if ((isAudioMuted() || isAudioDisabled()) && !audioSettingsStore.hasShownAudioWarning(device)) {
                    showAudioUnavailableDialog();
                    audioSettingsStore.setAudioWarningShown(device, true);
                    // Returning false refuses this press. Once the store reports the warning as
                    // shown for this device, later presses skip this block and open the microphone
                    // even while audio stays muted.
                    return false;
                }

                // Locked presses still open the microphone, but they do not send the held event,
                // so list touch stays enabled.
                if (!microphoneButton.isLocked()) {
                    eventBus.d(micPressedEvent);
                }
                liveViewState.setMicrophoneActive(true);
                postMicStateEvent(true);
                playWalkieTalkieOnSound();
                vibrator.vibrate(60);
                return true;
            }

            @Override
            public boolean onReleased() {
                // A release without an active press is ignored, so repeated releases give no
                // repeated feedback.
                if (!microphoneButton.isPressed()) {
                    return false;
                }

                if (!microphoneButton.isLocked()) {
                    eventBus.d(micReleasedEvent);
                }
                // The active flag is cleared before the permission check, so it is cleared even if
                // the permission was revoked while talking.
                liveViewState.setMicrophoneActive(false);

                // This check runs again on release, so a permission lost mid-press can show the
                // dialog again. In that case no off event, sound or vibration follows.
                if (hasRecordPermission()) {
                    postMicStateEvent(false);
                    playWalkieTalkieOffSound();
                    vibrator.vibrate(60);
                    return true;
                }
                return false;
            }

            @Override
            public void onActivated() {
                // Activating the microphone also activates audio playback. The play-audio
                // listener's onDeactivated does the reverse.
                playAudioButton.activate();
            }
        });

        playAudioButton.setListener(new PlayAudioButton.PlayAudioListener() {
            @Override
            public void onToggle() {
                vibrator.vibrate(60);
                // Playback state lives in the session. The button only gives haptic feedback and
                // forwards the toggle.
                liveSession.togglePlayAudio();
            }

            @Override
            public void onDeactivated() {
                vibrator.vibrate(60);
                microphoneButton.deactivate();
            }
        });
    }

    /**
     * Called from the event subscribers below whenever the view loses the user's attention or the
     * connection.
     */
    public void resetMicrophone() {
        microphoneButton.release();
    }

    private void playWalkieTalkieOnSound() {
        soundPlayer.play(R.raw.ui_walkie_talkie_on);
    }

    private void playWalkieTalkieOffSound() {
        soundPlayer.play(R.raw.ui_walkie_talkie_off);
    }

    private boolean isAudioMuted() {
        return liveSession.getDeviceState().isAudioMuted();
    }

    private boolean isAudioDisabled() {
        return !liveSession.getDeviceState().isAudioEnabled();
    }

    /**
     * Must be called before any button press. The session also decides whether the microphone
     * button supports single-press toggling.
     */
    public void bindSession(LiveStreamSession liveSession) {
        this.liveSession = liveSession;
        binding.setVariable(125, liveSession);
        microphoneButton.setSupportsSinglePressToggle(liveSession.getDeviceState().supportsSinglePressToggle());
    }

    /**
     * The host supplies the activity used for the permission check and is told when the permission
     * is denied.
     */
    public void setCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public void clearCallback() {
        this.permissionCallback = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventBus.a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.c(this);
    }

    /**
     * Returns true only when RECORD_AUDIO is granted. Otherwise, if a callback is set,
     * android.support.v4.app.a_2.a on the host activity decides between showing the rationale
     * dialog and calling onPermissionDenied directly. In both cases the result is false.
     */
    private boolean hasRecordPermission() {
        if (android.support.v4.content.b_2.b(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (permissionCallback != null) {
            if (android.support.v4.app.a_2.a(permissionCallback.getHostActivity(), Manifest.permission.RECORD_AUDIO)) {
                showPermissionDialog();
            } else {
                permissionCallback.onPermissionDenied();
            }
        }

        return false;
    }

    /**
     * Runs on the main thread, so the snackbars can be shown from here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicrophonePermissionChangedEvent(MicrophonePermissionChangedEvent event) {
        // Provide feedback to user if handling request in response to onMicrophonePermissionChangedEvent
        if (event.isGranted()) {
            showPushToTalkEnabledSnackbar();
        } else {
            showPermissionRationale();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHamburgerOpenedEvent(HamburgerOpenedEvent event) {
        resetMicrophone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityFocusChangedEvent(MainActivityFocusChangedEvent event) {
        if (!event.hasFocus) {
            resetMicrophone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateEvent event) {
        if (!event.isConnected) {
            resetMicrophone();
        }
    }

    /**
     * Disabled audio takes precedence over muted audio for the title. If neither holds, no dialog
     * is shown.
     */
    private void showAudioUnavailableDialog() {
        int title;
        if (isAudioDisabled()) {
            title = R.string.record_audio_disabled_dialog_title;
        } else if (isAudioMuted()) {
            title = R.string.audio_muted_dialog_title;
        } else {
            return;
        }
        // Both cases share the same message text and differ only in the title.
        new AlertDialog.Builder(getContext())
            .a(title)
            .b(R.string.audio_muted_dialog_message)
            .a(R.string.ok, null)
        .b().show();
    }

    private void showPushToTalkEnabledSnackbar() {
        Snackbar.make(this, R.string.live_stream_push_to_talk_enabled, Snackbar.LENGTH_SHORT).b();
    }

    /**
     * The long snackbar's Settings action opens the app's system settings, where the permission
     * can be granted by hand.
     */
    private void showPermissionRationale() {
        Snackbar.make(this, R.string.record_audio_permission_rationale_short, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettingsOpener.openSettings(getContext());
                    }
                }).b();
    }

    /**
     * The OK button reports a denial to whatever callback is set when it is clicked.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.b(R.string.record_audio_permission_rationale)
                .a(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.onPermissionDenied();
                    }
                });

        builder.b().show();
    }

    /**
     * Tags the state with the session's device id, so listeners can tell which device's microphone
     * changed.
     */
    private void postMicStateEvent(boolean isEnabled) {
        eventBus.d(new MicrophoneStateEvent(liveSession.getDeviceState().getDeviceId(), isEnabled));
    }

    /**
     * Reloads the bottom padding from a dimension resource on each configuration change, so a
     * configuration-specific value takes effect. The other three sides are kept.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.live_view_controls_bottom_margin);
        microphoneButton.setPadding(microphoneButton.getPaddingLeft(),
                microphoneButton.getPaddingTop(),
                microphoneButton.getPaddingRight(),
                paddingBottom);
        playAudioButton.setPadding(playAudioButton.getPaddingLeft(),
                playAudioButton.getPaddingTop(),
                playAudioButton.getPaddingRight(),
                paddingBottom);
    }

    /**
     * Implemented by the host. getHostActivity is used only for the permission check.
     */
    public interface PermissionCallback {
        Activity getHostActivity();
        void onPermissionDenied();
    }
}
