/*
 * Lists the Cosmos cameras passed in through the arguments so the user can choose which ones to
 * register. onCreateView builds the adapter through loadDevices, then picks plural forms for the
 * title, message and button from the item count. Each selection change rechecks the subscription
 * device limit in updateButtons. The positive button sends one settings update per selected camera
 * that is not yet added. Every success marks that camera added in the adapter and in storage, and
 * once all selected cameras are added, finishSetup refreshes devices, sets motion sensitivity and
 * posts COMPLETED. The negative button, or an empty argument list, posts WELCOME instead.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFrontService;
import com.amazon.comppai.piedevices.PieDeviceManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.DeviceSettings;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.config.ConfigManager;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.VerticalListView;
import com.amazon.comppai.ui.oobe.OobeFlow;
import com.amazon.comppai.ui.oobe.models.SelectableDevice;
import com.amazon.comppai.ui.oobe.views.adapters.CameraListAdapter;
import com.amazon.comppai.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for selecting Cosmos cameras to add.
 */
public class OOBEAddCosmosCameraFragment extends BaseFragment implements CameraListAdapter.SelectionListener {

    private static final String TAG = "OOBEAddCosmosCameraFragment";

    /**
     * Shared key: createArguments writes the device list under it and loadDevices reads it back.
     */
    private static final String ARG_COSMOS_DEVICES = "cosmos_devices";

    @Bind(R.id.add_cosmos_camera_title)
    TextView title;

    @Bind(R.id.add_cosmos_camera_message)
    TextView message;

    @Bind(R.id.add_cosmos_camera_negative_button)
    Button negativeButton;

    @Bind(R.id.add_cosmos_camera_positive_button)
    Button positiveButton;

    @Bind(R.id.camera_list)
    VerticalListView cameraList;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    @Inject
    EventBus eventBus;

    @Inject
    PieFrontService pieFrontService;

    @Inject
    PieDeviceManager pieDeviceManager;

    @Inject
    SubscriptionManager subscriptionManager;

    @Inject
    ConfigManager configManager;

    @Inject
    PieDeviceStorage pieDeviceStorage;

    private CameraListAdapter adapter;

    /**
     * Each field holds the dialog last shown, so the show methods avoid stacking duplicates and
     * the dismiss methods can close it.
     */
    private AlertDialog errorDialog;
    private AlertDialog limitDialog;

    public static Bundle createArguments(ArrayList<PieDevice> cosmosDevices) {
        // The bundle is sized for its one entry.
        Bundle args = new Bundle(1);
        args.putParcelableArrayList(ARG_COSMOS_DEVICES, cosmosDevices);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oobe_add_cosmos_camera, container, false);
        ButterKnife.bind(this, view);
        // Injection has to come before loadDevices, which posts on eventBus when the list is
        // empty.
        ComppaiApplication.getInstance().getComponent().inject(this);

        // When the argument list is null or empty, loadDevices posts WELCOME and sets an empty
        // adapter, so the getItemCount calls below return 0.
        loadDevices();

        // Update messaging based on number of cameras
        title.setText(getResources().getQuantityString(R.plurals.oobe_add_cosmos_camera_title, adapter.getItemCount(), a(R.string.cosmos_app_name)));
        // Both strings take the app name as a format argument. The plural form follows the item
        // count: one camera picks the singular wording, three pick the plural.
        message.setText(getResources().getQuantityString(R.plurals.oobe_add_cosmos_camera_message, adapter.getItemCount(), a(R.string.cosmos_app_name)));
        // This initial text follows the total item count. updateButtons later replaces it with a
        // text based on the selected count.
        positiveButton.setText(getResources().getQuantityString(R.plurals.oobe_add_cosmos_camera_positive_button, adapter.getItemCount()));

        cameraList.setAdapter(adapter);
        cameraList.setLayoutManager(new LinearLayoutManager(n()));

        return view;
    }

    @Override
    public void B() {
        // Brings button state in line with the current selection and device limit, and hides any
        // loading overlay still showing.
        super.B();
        updateButtons();
        hideLoading();
    }

    @Override
    public void k_() {
        // The dismiss helpers also null their fields, so the next show call builds a fresh dialog.
        super.k_();
        dismissErrorDialog();
        hideLoading();
        dismissLimitDialog();
    }

    private void loadDevices() {
        List<SelectableDevice> selectables = new ArrayList<>();
        // The arguments are expected to have been set with createArguments.
        ArrayList<PieDevice> devices = getArguments().getParcelableArrayList(ARG_COSMOS_DEVICES);
        // Posts WELCOME and returns with an empty adapter.
        if (devices == null || devices.isEmpty()) {
            Logger.warn(TAG, "No Cosmos devices found, why are we here? Starting regular OOBE.");
            // An adapter is still created here because onCreateView calls getItemCount and
            // setAdapter on it right after this returns.
            adapter = new CameraListAdapter(selectables, this);
            eventBus.d(new NextStepEvent<>(OobeFlow.OobeStep.WELCOME));
            return;
        }
        for (PieDevice device : devices) {
            // Each device is wrapped so the adapter can track its selected and added flags.
            selectables.add(new SelectableDevice(device));
        }
        adapter = new CameraListAdapter(selectables, this);
    }

    @OnClick(R.id.add_cosmos_camera_negative_button)
    public void onClickNegativeButton() {
        eventBus.d(new NextStepEvent<>(OobeFlow.OobeStep.WELCOME));
    }

    @OnClick(R.id.add_cosmos_camera_positive_button)
    public void onClickPositiveButton() {
        // If every selected camera is already added (for example on a second press after the
        // earlier requests succeeded), no requests are sent and setup finishes directly.
        if (adapter.areAllSelectedAdded()) {
            finishSetup();
            return;
        }

        // Register all selected cameras
        showLoading();
        for (SelectableDevice selectable : adapter.getItems()) {
            // Skipping cameras that are already added means a retry only resends the ones that
            // failed. With three selected and one added earlier, two requests go out.
            if (!selectable.isSelected() || selectable.isAdded()) {
                continue;
            }
            // The requests run side by side. Each callback checks on its own whether the whole set
            // is done.
            addCamera(selectable.device);
        }
    }

    private void addCamera(final PieDevice device) {
        DeviceSettings deviceSettings = new DeviceSettings(device);
        // The new settings object only has the added flag set on it.
        deviceSettings.setAdded(true);

        pieFrontService.updateDeviceSettings(deviceSettings, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.info(TAG, "Successfully set camera to added in Pie app");

                // The adapter, the device and storage are updated before the ao() check, so the
                // added state is recorded even when the callback returns early.
                adapter.setAdded(device.getId(), true);
                device.setAdded(true);
                pieDeviceStorage.saveDevice(device);

                if (!ao()) {
                    return;
                }

                // After any camera has registered, the negative button is disabled.
                negativeButton.setEnabled(false);

                // The success that completes the set triggers finishSetup. With two requests, the
                // first success still finds one pending, and the second one finishes.
                if (adapter.areAllSelectedAdded()) {
                    Logger.info(TAG, "Successfully registered all Cosmos cameras");
                    finishSetup();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.error(TAG, "Failed to set camera to added in Pie app", e);
                if (!ao()) {
                    return;
                }

                // A failed camera stays not added, so areAllSelectedAdded stays false until the
                // user presses the positive button again.
                hideLoading();
                showErrorDialog();
            }
        });
    }

    private void showErrorDialog() {
        // A new dialog is built only when none is showing, so several failing requests produce a
        // single dialog.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialog.Builder(n()).a(R.string.error_service_error_title).b(R.string.error_service_error_message)
                    .a(android.R.string.ok, null)
                    .b();
            errorDialog.show();
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    private void finishSetup() {
        hideLoading();

        // Order: refresh devices, send the sensitivity updates, then post COMPLETED.
        pieDeviceManager.refreshDevices();

        updateMotionSensitivities();

        eventBus.d(new NextStepEvent<>(OobeFlow.OobeStep.COMPLETED));
    }

    private void updateMotionSensitivities() {
        // Update motion sensitivity of all added devices
        for (SelectableDevice selectable : adapter.getItems()) {
            // Only items that the adapter marks as added receive the sensitivity update.
            if (selectable.isAdded()) {
                updateMotionSensitivity(selectable.device);
            }
        }
    }

    private void updateMotionSensitivity(PieDevice pieDevice) {
        DeviceSettings deviceSettings = new DeviceSettings(pieDevice);
        deviceSettings.setMotionSensitivity(100);

        // The result is only logged. COMPLETED is posted right after these requests are sent,
        // without waiting for their responses.
        pieFrontService.updateDeviceSettings(deviceSettings, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.info(TAG, "Successfully updated motion sensitivity to 100");
            }

            @Override
            public void onFailure(Exception e) {
                Logger.error(TAG, "Failed to update motion sensitivity", e);
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        // Called by the adapter when the user changes the selection.
        updateButtons();
    }

    private void updateButtons() {
        // Enable the positive button if 1 or more devices are chosen
        int selectedCount = adapter.getSelectedCount();
        // Cameras already added in storage count toward the limit together with the current
        // selection. With a limit of 5, 3 stored and 3 selected, the total is 6: the limit dialog
        // shows and the button is disabled. Deselecting one brings the total to 5 and enables it
        // again.
        int addedCount = pieDeviceStorage.getAddedDeviceCount();
        int total = selectedCount + addedCount;
        int deviceLimit = subscriptionManager.getDeviceLimit();
        // This runs on every selection change that leaves the total over the limit, but
        // showLimitDialog does nothing while a limit dialog is still visible.
        if (total > deviceLimit) {
            showLimitDialog();
        }
        positiveButton.setEnabled(selectedCount > 0 && total <= deviceLimit);
        // Unlike onCreateView, the button text here follows the selected count, not the total item
        // count.
        positiveButton.setText(getResources().getQuantityString(R.plurals.oobe_add_cosmos_camera_positive_button, selectedCount));
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLimitDialog() {
        if (limitDialog == null || !limitDialog.isShowing()) {
            limitDialog = subscriptionManager.createLimitDialog(n(), "AddCosmosCamera");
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
