/*
 * Setup step that lists the Cosmos devices handed in through the arguments bundle, one
 * WifiSetupState row each, and lets the user pick which to add. Each change of selection rechecks
 * the camera limit. The limit is stored devices plus selected rows against the subscription
 * maximum, and going over shows a limit dialog and disables the add button. Pressing add sends a
 * settings update that marks each row whose state is connecting but not connected as added in the
 * Pie app. Once the adapter reports every row registered, the fragment stops device polling, sends
 * a motion sensitivity update for connected rows and posts the COMPLETED step on the event bus.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.oobe.OobeStateManager.OobeStep;
import com.amazon.comppai.ui.oobe.views.adapters.CosmosCameraAdapter;
import com.amazon.comppai.ui.oobe.wifi.WifiSetupState;
import com.amazon.comppai.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AddCosmosCameraFragment extends BindingFragment
        implements CosmosCameraAdapter.OnDeviceStateChangedListener {

    @Inject
    EventBus eventBus;

    @Inject
    PieFsClient frontService;

    @Inject
    PieDeviceSyncManager deviceManager;

    @Inject
    SubscriptionManager subscriptionManager;

    @Inject
    MetricsRecorder appConfig;

    @Inject
    PieDeviceStorage deviceStorage;

    private LoadingView loadingView;

    private VerticalListView cameraList;

    private TextView titleView;

    private TextView messageView;

    private Button positiveButton;

    private Button negativeButton;

    private AlertDialog errorDialog;

    private AlertDialog limitDialog;

    /**
     * Built by loadDevices and read by every later method. It holds the per-device setup states
     * and counts.
     */
    private CosmosCameraAdapter adapter;

    /**
     * Returns only the arguments bundle, not a fragment, so the caller must set it on the
     * fragment. The key written here must match the one loadDevices reads.
     */
    public static Bundle newInstance(ArrayList<PieDevice> addableCosmosDevices) {
        Bundle result = new Bundle(1);
        result.putParcelableArrayList("cosmos_devices", addableCosmosDevices);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oobe_add_cosmos_camera, container, false);

        titleView = (TextView) view.findViewById(R.id.add_cosmos_camera_title);

        messageView = (TextView) view.findViewById(R.id.add_cosmos_camera_message);

        negativeButton = (Button) view.findViewById(R.id.add_cosmos_camera_negative_button);
        // Declining skips these devices and sends the flow to the WELCOME step.
        negativeButton.setOnClickListener(v -> eventBus.post(new ValueHolder<>(OobeStep.WELCOME)));

        positiveButton = (Button) view.findViewById(R.id.add_cosmos_camera_positive_button);
        positiveButton.setOnClickListener(v -> onAddClicked());

        cameraList = (VerticalListView) view.findViewById(R.id.camera_list);

        loadingView = (LoadingView) view.findViewById(R.id.loading_view);

        // Injection must come before loadDevices, because that method may post on eventBus. It
        // also comes before onResume, which reads deviceStorage and subscriptionManager.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // If the argument list is missing or empty, adapter is left empty and the flow moves on.
        loadDevices();

        String cosmos = getString(R.string.cosmos_app_name);
        // The device count picks the plural form: one device selects the singular string and three
        // select the plural one. The app name is the format argument.
        titleView.setText(getResources().getQuantityString(
                R.plurals.oobe_add_cosmos_camera_title,
                adapter.getCount(),
                cosmos));
        messageView.setText(getResources().getQuantityString(
                R.plurals.oobe_add_cosmos_camera_message,
                adapter.getCount(),
                cosmos));
        // This first label uses the total row count. Later, updatePositiveButton relabels it with
        // the selected count.
        positiveButton.setText(getResources().getQuantityString(
                R.plurals.oobe_add_cosmos_camera_positive_button,
                adapter.getCount()));
        cameraList.setAdapter(adapter);
        cameraList.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onResume() {
        // Recomputes the button state from the current selection each time the fragment resumes,
        // and clears any loading overlay left from before.
        super.onResume();
        updatePositiveButton();
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs and drops their references so neither stays on screen after the
        // fragment is destroyed.
        super.onDestroy();
        dismissErrorDialog();
        hideLoading();
        dismissLimitDialog();
    }

    /**
     * Every path assigns adapter, even with an empty list, because onCreateView calls
     * adapter.getCount() right after this returns.
     */
    private void loadDevices() {
        List<WifiSetupState> states = new ArrayList<>();
        ArrayList<PieDevice> cosmosDevices = getArguments().getParcelableArrayList("cosmos_devices");
        if (cosmosDevices == null || cosmosDevices.isEmpty()) {
            LogUtils.logError("OOBEAddCosmosCameraFragment",
                    "No Cosmos devices found, why are we here? Starting regular OOBE.");
            eventBus.post(new ValueHolder<>(OobeStep.WELCOME));
            adapter = new CosmosCameraAdapter(states, this);
            return;
        }

        // One state per device, kept in argument order.
        for (PieDevice cosmosDevice : cosmosDevices) {
            states.add(new WifiSetupState(cosmosDevice));
        }
        adapter = new CosmosCameraAdapter(states, this);
    }

    private void onAddClicked() {
        // When every row is already registered, no request is sent and setup finishes at once.
        if (adapter.isAllRegistered()) {
            finishSetup();
        } else {
            // The overlay is shown once for the whole batch. It is hidden by finishSetup or by the
            // first failure that reaches the UI.
            showLoading();
            // Sends one request per matching row without waiting for the others. With three
            // matching rows, three callbacks arrive independently and in any order.
            for (WifiSetupState state : adapter.getStates()) {
                if (state.getConnecting() && !state.getConnected()) {
                    registerCamera(state.device);
                }
            }
        }
    }

    private void registerCamera(final PieDevice device) {
        PieDeviceConfig config = new PieDeviceConfig(device);
        // Marks the camera as added in the Pie app
        config.setAddedInPieApp(true);
        frontService.updateDeviceSettings(config, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                LogUtils.logInfo("OOBEAddCosmosCameraFragment",
                        "Successfully set camera to added in Pie app");
                // The adapter, the in-memory device and its stored copy are all updated before any
                // UI check, so the result is recorded even when the UI is skipped.
                adapter.markRegistered(device.getIdentifier(), true);
                device.setAddedInPieApp(true);
                deviceStorage.saveItem(device);
                // UI changes run only when isReadyToShow() returns true. Setup finishes only from
                // the callback that finds every row registered.
                if (isReadyToShow()) {
                    negativeButton.setEnabled(false);
                    if (adapter.isAllRegistered()) {
                        LogUtils.logInfo("OOBEAddCosmosCameraFragment",
                                "Successfully registered all Cosmos cameras");
                        finishSetup();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logException("OOBEAddCosmosCameraFragment",
                        "Failed to set camera to added in Pie app", e);
                // A failure hides the overlay and shows the error dialog. Requests still pending
                // keep running, and the failed row stays unregistered in the adapter.
                if (isReadyToShow()) {
                    hideLoading();
                    showErrorDialog();
                }
            }
        });
    }

    private void showErrorDialog() {
        // A new dialog is built only when none is showing, so several failures in one batch
        // produce a single dialog.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error_service_error_title)
                    .setMessage(R.string.error_service_error_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            errorDialog.show();
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Sensitivity requests are sent without waiting for their results, so COMPLETED is posted
     * whether or not they succeed.
     */
    private void finishSetup() {
        hideLoading();
        deviceManager.stopPolling();
        applyMotionSensitivity();
        eventBus.post(new ValueHolder<>(OobeStep.COMPLETED));
    }

    private void applyMotionSensitivity() {
        for (WifiSetupState state : adapter.getStates()) {
            // Only rows whose getConnected() is true receive the sensitivity update.
            if (state.getConnected()) {
                setMotionSensitivity(state.device);
            }
        }
    }

    private void setMotionSensitivity(PieDevice device) {
        PieDeviceConfig config = new PieDeviceConfig(device);
        // Motion sensitivity value
        config.setMotionSensitivity(100);
        frontService.updateDeviceSettings(config, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                LogUtils.logInfo("OOBEAddCosmosCameraFragment",
                        "Successfully updated motion sensitivity to 100");
            }

            @Override
            public void onFailure(Exception ex) {
                LogUtils.logException("OOBEAddCosmosCameraFragment",
                        "Failed to update motion sensitivity", ex);
            }
        });
    }

    @Override
    public void onDeviceStateChanged() {
        updatePositiveButton();
    }

    private void updatePositiveButton() {
        // Example: 3 stored devices, 2 selected and a maximum of 4 give a total of 5, above 4, so
        // the limit dialog shows and the button is disabled. With only 1 selected, the total is 4
        // and the button is enabled. With none selected, the button is always disabled.
        int numCosmosDevices = adapter.getSelectedCount();
        int totalDeviceCount = deviceStorage.count() + numCosmosDevices;
        int maxCameras = subscriptionManager.getMaxNumberOfCameras();

        if (totalDeviceCount > maxCameras) {
            showLimitDialog();
        }
        positiveButton.setEnabled(numCosmosDevices > 0 && totalDeviceCount <= maxCameras);

        positiveButton.setText(getResources().getQuantityString(
                R.plurals.oobe_add_cosmos_camera_positive_button,
                numCosmosDevices));
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLimitDialog() {
        // This runs on every selection change, so the check stops a second limit dialog from
        // stacking on one already visible.
        if (limitDialog == null || !limitDialog.isShowing()) {
            limitDialog = subscriptionManager.createCameraNotSupportedDialog(getContext(), "AddCosmosCamera");
            limitDialog.show();
        }
    }

    private void dismissLimitDialog() {
        if (limitDialog != null) {
            limitDialog.dismiss();
            limitDialog = null;
        }
    }
}
