/*
 * Drives the camera setup screens on top of OobeBaseActivity. It supplies an OobeStateManager as
 * the source of steps and the injected EventBus, and it turns the base class's step, back and
 * error hooks into metrics calls. onCreate resets and starts the metrics timer and then shows the
 * welcome step. Later steps arrive as bus events or from the name fragment's callback. A back
 * press goes first to registered ActivityAware steps, then to the state manager's canGoBack check,
 * and only then to the base class's goBack. A Bluetooth-off event covers the flow with a blocking
 * dialog until Bluetooth returns or the user gives up.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.BooleanHolder;
import com.amazon.comppai.whisperjoin.events.EmptyEvent;
import com.amazon.comppai.events.FeedbackReportEvent;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.OobeCompletedEvent;
import com.amazon.comppai.events.StepUnresolvedEvent;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.OobeStateManager;
import com.amazon.comppai.ui.oobe.OobeStateManager.OobeStep;
import com.amazon.comppai.ui.oobe.OobeStateProvider;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragment;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.WifiConfigurationsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Camera setup: start, find the camera over Bluetooth, name it, give it Wi-Fi, finish. The steps
 * come from {@link OobeStateManager}; leaving the setup before its end is recorded as an abort, and
 * finishing it tells the app ({@link OobeCompletedEvent}) so the new camera is synced.
 */
public class CameraOOBEActivity extends OobeBaseActivity<OobeStep>
        implements NameCameraFragment.OnNameSelectedListener, ActivityAware.ActivityAwareCallback {

    private static final String TAG = "CameraOOBEActivity";

    @Inject
    EventBus eventBus;

    @Inject
    OobeMetrics metrics;

    @Inject
    PieProvisioningManager provisioningManager;

    private OobeStateManager stateManager;
    /**
     * Steps that register themselves through the ActivityAware callback. The list holds no
     * duplicates and is searched from the newest entry on each back press.
     */
    private final List<ActivityAware> backPressHandlers = new ArrayList<>();
    /**
     * The one Bluetooth dialog this screen may show. It is null when none has been created or
     * after it has been dismissed here.
     */
    private AlertDialog bluetoothDialog;

    public static Intent createIntent(Fragment fragment) {
        return new Intent(fragment.getContext(), CameraOOBEActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that eventBus, metrics and provisioningManager
        // are set before any base class lifecycle code can use them, such as the bus registration
        // in onStart.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        // The state manager must exist before showStep, which reads it through getStateProvider.
        // It is given the same metrics object that this activity resets and times.
        stateManager = new OobeStateManager(metrics);
        // The reset comes before startTimer so each run starts from clean counters. The timer is
        // stopped with success only in onFlowFinished at the COMPLETED step.
        metrics.reset();
        metrics.startTimer();
        showStep(OobeStep.WELCOME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a Bluetooth dialog that is still open from outliving the
        // activity's window.
        dismissBluetoothDialog();
    }

    @Override
    protected OobeStateProvider<OobeStep> getStateProvider() {
        return stateManager;
    }

    @Override
    protected EventBus getEventBus() {
        return eventBus;
    }

    @Override
    protected void onFlowFinished() {
        // The provider can run out of views before COMPLETED. In that case the screen just closes,
        // with no completion metric and no OobeCompletedEvent.
        if (stateManager.getCurrentStep() == OobeStep.COMPLETED) {
            metrics.stopTimer(true);
            metrics.recordCompletion();
            eventBus.post(new OobeCompletedEvent());
        }
        finish();
    }

    @Override
    protected void onStepError(ErrorType errorType) {
        // Called from showError before the error is displayed. The state manager hears of the
        // error first, and then the failure is counted.
        stateManager.onError(errorType);
        metrics.recordFailure(errorType);
    }

    @Override
    public void onBackPressed() {
        // Walks from the newest registration back, so the most recently added step that is still
        // attached swallows the press.
        for (int i = backPressHandlers.size() - 1; i >= 0; i--) {
            // a registered step consumes the back press while it is attached here
            if (backPressHandlers.get(i).isAttachedTo(this)) {
                return;
            }
        }
        // A step where the state manager forbids going back ignores the press entirely and records
        // no metric.
        if (!stateManager.canGoBack()) {
            return;
        }
        metrics.recordLoggedEvent("OobeBackButton");
        // Goes to OobeBaseActivity.onBackPressed, which shows the provider's current view again or
        // closes the screen.
        super.onBackPressed();
    }

    @Override
    public void onNameSelected(String name) {
        // getActiveEndpoint and getPieDevice are used without null checks, so a name can only be
        // set while a provisioning endpoint is active.
        provisioningManager.getActiveEndpoint().getPieDevice().setFriendlyName(name);
        // A null step asks the provider for its next view, in the same way an empty step event
        // does.
        showStep(null);
    }

    @Override
    public void register(ActivityAware activityAware) {
        // Registering the same object twice is ignored, so a single unregister always removes it
        // completely.
        if (!backPressHandlers.contains(activityAware)) {
            backPressHandlers.add(activityAware);
        }
    }

    @Override
    public void unregister(ActivityAware activityAware) {
        backPressHandlers.remove(activityAware);
    }

    // EventBus finds handlers through its index, which names these again for this class

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCompleted(ValueHolder<OobeStep> event) {
        super.onStepCompleted(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepUnresolved(StepUnresolvedEvent event) {
        super.onStepUnresolved(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateChange(BooleanHolder bluetoothState) {
        // When Bluetooth comes back the dialog closes. The step beneath it was never changed, so
        // the flow continues where it was.
        if (bluetoothState.getEnabled()) {
            dismissBluetoothDialog();
        } else if (bluetoothDialog == null || !bluetoothDialog.isShowing()) {
            // The dialog is not cancelable, so the user must either ask the system to enable
            // Bluetooth or leave the setup.
            bluetoothDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.oobe_bluetooth_disabled_dialog_title)
                    .setMessage(R.string.oobe_bluetooth_disabled_dialog_message)
                    .setPositiveButton(R.string.oobe_bluetooth_disabled_dialog_positive_button,
                            (dialog, which) -> startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        // Leaving here counts as an abort and is recorded before the screen
                        // closes.
                        metrics.recordAbort();
                        finish();
                    })
                    .create();
            bluetoothDialog.show();
        }
    }

    private void dismissBluetoothDialog() {
        if (bluetoothDialog != null) {
            bluetoothDialog.dismiss();
            bluetoothDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackReport(FeedbackReportEvent event) {
        metrics.recordLoggedEvent("OobeSendFeedbackButton");
        startActivity(FeedbackActivity.newIntent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiLockerNetworksEvent(WifiConfigurationsEvent event) {
        // The saved networks are only logged here and are not used further.
        LogUtils.logInfo(TAG, "Saved networks available: " + event.getConfigurations().size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiLockerNetworkErrorEvent(EmptyEvent event) {
        LogUtils.logWarn(TAG, "Saved networks could not be loaded");
    }
}
