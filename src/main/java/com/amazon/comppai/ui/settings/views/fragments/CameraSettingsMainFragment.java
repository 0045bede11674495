/*
 * Drives the main camera settings screen for one device, binding a CameraSettingsViewModel built
 * from the stored device and keeping it in step with the cloud service. When the view is created
 * it starts three one-off fetches (device settings, app notification settings, schedule state) and
 * a 30-second device-settings poll that stores the refreshed device and updates the Wi-Fi signal
 * shown. Event-bus subscribers apply privacy-mode results, storage changes, subscription changes,
 * schedule toggles and remove-camera requests, each filtered to this fragment's device where an
 * identifier is carried. A main-thread Handler carries error display and the one delayed settings
 * re-fetch, and its pending work is dropped when the view is destroyed.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.DeviceOperationResult;
import com.amazon.comppai.model.detection.DeviceEnabled;
import com.amazon.comppai.model.detection.DeviceRef;
import com.amazon.comppai.events.detection.PendingSettingsEvent;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.livestream.ui.LiveStreamView;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.config.PieFsErrors;
import com.amazon.comppai.networking.piefrontservice.model.NotificationPreference;
import com.amazon.comppai.networking.piefrontservice.model2.Device;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceResponse;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.schedule.model.ScheduleState;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.settings.camera.CameraSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.utils.arch.ResourceTransforms;
import com.amazon.comppai.utils.arch.Resource;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Renders the camera settings main screen
 */
public class CameraSettingsMainFragment extends AbstractCameraSettingsFragment {

    /**
     * Injected by CameraSettingsMainFragmentInjector during onCreate, together with the other
     * package-private dependency fields below.
     */
    NotificationDispatcher notificationService;

    AppExecutors taskExecutor;

    AppSettingsStore settingsPreferences;

    GeofenceManager geofenceManager;

    /**
     * Created at the end of onCreate on the thread running onCreate, so posted work runs there; it
     * stays null when the device could not be loaded, which is why onDestroyView checks it.
     */
    private Handler handler;

    private CameraSettingsViewModel settingsModel;

    /**
     * Gets a suffix of the last three serial-number characters in onCreate, so log lines from
     * different cameras can be told apart.
     */
    private String logTag = "CameraSettingsMainFragment";

    /**
     * Set by newInstance and consumed on the first onResume, so the PendingSettingsEvent is posted
     * at most once per fragment instance.
     */
    private boolean pendingSettingsEvent = false;

    // Callback flag: Refetch and update PieDevice on successful result
    private boolean retrySettingsSync = false;

    /**
     * Creates Object with DeviceIdentifier filled in
     *
     * @param id the device identifier
     * @param eventFlag whether to post a pending settings event on resume
     * @return CameraSettingsMainFragment
     */
    public static CameraSettingsMainFragment newInstance(DeviceIdentifier id, boolean eventFlag) {
        // The identifier and the event flag are set on the new instance before any lifecycle
        // callback runs, so onCreate can read the device.
        CameraSettingsMainFragment fragment = new CameraSettingsMainFragment();
        fragment.setDeviceIdentifier(id);
        fragment.setPendingSettingsEvent(eventFlag);
        return fragment;
    }

    void setPendingSettingsEvent(boolean eventFlag) {
        pendingSettingsEvent = eventFlag;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Injection runs before the device is read so the dependency fields are set before
        // anything below uses them.
        super.onCreate(savedState);

        ComppaiApplication.getInstance().getAppComponent().inject(this);

        try {
            final PieDevice device = getPieDeviceFromArguments();
            // Example: serial "A1B2C3XYZ" gives suffix "_XYZ" and the tag
            // "CameraSettingsMainFragment_XYZ".
            final String deviceIdSuffix = "_" + device.getSerialNumber().substring(device.getSerialNumber().length() - 3);
            logTag += deviceIdSuffix;
            settingsModel = new CameraSettingsViewModel(device);
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            // On a missing device the view model is never built and the method returns early,
            // leaving both settingsModel and handler null.
            onDeviceLoadFailed(e);
            return;
        }

        // Handler for retrying for getting correct device data
        handler = new Handler();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_camera_settings_main, settingsModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The three fetches below are independent requests whose callbacks may finish in any
        // order; the poll started by observeRssi is tied to the view lifecycle.
        super.onViewCreated(view, savedInstanceState);

        fetchCameraSettings(); // Grab RSSI when entering the main settings screen.
        syncAppSettings();
        syncScheduleSettings();

        observeRssi();

        // The beta dialog is shown only for devices on the pet-detection whitelist and only until
        // the preference flag is set.
        boolean shouldInformUserOfPetDetectionBeta = getPieDevice().isPetDetectionWhitelisted()
                && !settingsPreferences.hasShownPetDetectionBetaDialog();
        if (shouldInformUserOfPetDetectionBeta) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.pet_detection_beta_dialog_title)
                    .setMessage(R.string.pet_detection_beta_dialog_message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
            // The flag is saved as soon as the dialog is shown, not when the user taps OK, so the
            // dialog never reappears even if it was dismissed another way.
            settingsPreferences.setHasShownPetDetectionBetaDialog(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after posting so a later onResume, such as returning from
        // another screen, does not post the event again.
        if (pendingSettingsEvent) {
            eventBus.post(new PendingSettingsEvent());
            pendingSettingsEvent = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear pending tasks
        if (handler != null) {
            // Passing null removes every pending callback and message, including the 3-second
            // retry from scheduleSettingsRetry, so none run against a destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.title_activity_camera_settings);
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * An asynchronous callback on successful operation:
     *      - Create a new PieDevice with RSSI value from response
     *      - Save/Update PieDevice
     *      - Deliver initial RSSI info into ViewModel
     */
    private void fetchCameraSettings() {
        // On success the fresh device replaces the stored one and the signal display is updated;
        // on failure the error goes through handleLoadError, which may remove the camera or show a
        // retry dialog that calls this method again.
        pieFrontService.fetchDeviceSettings(getPieDevice().getIdentifier(), new ResponseCallback<DeviceResponse>() {
            @Override
            public void onSuccess(DeviceResponse response) {
                final PieDevice updatedDevice = PieDevice.fromResponse(response.getDevice());
                pieDeviceStorage.updateItem(updatedDevice);
                updateRssiDisplay(response.getDevice());

                // The flag is cleared before scheduling, so one setRetrySettingsSync(true) call
                // produces exactly one delayed re-fetch, after the next successful fetch.
                if (retrySettingsSync) {
                    retrySettingsSync = false;
                    scheduleSettingsRetry(updatedDevice);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                LogUtils.logException(logTag, "Failed to get camera settings", ex);
                // The answer comes on a background thread; the error is shown on the main one.
                handler.post(() -> handleLoadError(ex));
            }
        });
    }

    /**
     * The scheduled task to retry and get camera settings
     */
    private void scheduleSettingsRetry(PieDevice device) {
        // Runs the fetch once, 3000 ms later, on the handler's thread; the retry only updates
        // storage, not the signal display, and a failure is only logged, with no further retry.
        final String message = "Retrying device settings sync after Home Away screen";
        LogUtils.logInfo(logTag, message);

        // Sync Settings with cloud after delay
        handler.postDelayed(() -> {
                final ResponseCallback<DeviceResponse> callback = new ResponseCallback<DeviceResponse>() {
                    @Override
                    public void onSuccess(DeviceResponse response) {
                        final PieDevice updatedDevice = PieDevice.fromResponse(response.getDevice());
                        pieDeviceStorage.updateItem(updatedDevice);
                        final String message = "onSuccess of retrying device settings sync after Home Away screen";
                        LogUtils.logInfo(logTag, message);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        LogUtils.logException(logTag, "Failed to get camera settings in retry", ex);
                    }
                };
                pieFrontService.fetchDeviceSettings(device.getIdentifier(), callback);
            },
            3000L);
    }

    /**
     * Periodically re-fetches the device settings to observe the RSSI value
     */
    private void observeRssi() {
        // Fetches device settings synchronously on taskExecutor every 30 seconds and observes the
        // result with the view's lifecycle owner, so updates stop once the view is destroyed.
        ResourceTransforms.scheduleFetch(
                taskExecutor,
                id -> pieFrontService.fetchDeviceSettingsSync(id),
                getPieDevice().getIdentifier(),
                30L, TimeUnit.SECONDS,
                true,
                0L)
            .observe(getViewLifecycleOwner(), resource -> {
                // LOADING states and results without data are skipped; an ERROR is acted on only
                // when it also carries data.
                if (resource != null && resource.status != Resource.Status.LOADING && resource.data != null) {
                    if (resource.status == Resource.Status.SUCCESS) {
                        final PieDevice updatedDevice = PieDevice.fromResponse(resource.data.getDevice());
                        pieDeviceStorage.updateItem(updatedDevice);
                        updateRssiDisplay(resource.data.getDevice());
                    }
                    else if (resource.status == Resource.Status.ERROR && !resource.isHandled()) {
                        // Marking the resource handled keeps the same error from producing a
                        // second dialog or removal if it is delivered again.
                        LogUtils.logException(logTag, "Failed to get RSSI value", resource.exception);
                        handleLoadError(resource.exception);
                        resource.markHandled();
                    }
                }
            });
    }

    /**
     * Set RSSI strength - RSSI level is null when the firmware does not support it.
     * If the device is not in Online State, then the RSSI signal is ZERO.
     *
     * @param device
     */
    private void updateRssiDisplay(Device device) {
        // Nothing is written to the view model until the fragment reports it is ready to show.
        // Examples: state "OFFLINE" gives 0; "ONLINE" with grade 3 gives 3; "ONLINE" with no grade
        // passes null, the case the older-firmware log line reports.
        if (isReadyToShow()) {
            // RSSI display
            Integer rssiStrength = 0;
            // Log if the device is online and if not, set RSSI to ZERO
            if ("ONLINE".equals(device.getDeviceOnlineState())) {
                // Log when the value of Network Strength is null
                rssiStrength = device.getNetworkStrengthRSSIGrade();
                if (device.getNetworkStrengthRSSIGrade() == null) {
                    LogUtils.logDebug(logTag, "RSSI Strength is not supported (older firmware)");
                } else {
                    LogUtils.logDebug(logTag, "RSSI Strength is " + device.getNetworkStrengthRSSIGrade());
                }
            } else {
                LogUtils.logDebug(logTag, "RSSI not shown; Device Online State is " + device.getDeviceOnlineState());
            }

            // The value is 0, the reported grade, or null, as traced above.
            settingsModel.setWifiSignal(rssiStrength);
        }
    }

    /**
     * Sync current app settings such as notification frequency
     */
    private void syncAppSettings() {
        LogUtils.logDebug(logTag, "Retrieving app settings.");

        // The local device is updated from the response and then the bound views are refreshed; it
        // is also called again on every storage change event.
        pieFrontService.fetchAppSettings(getPieDevice().getIdentifier(), new ResponseCallback<NotificationPreference>() {
            @Override
            public void onSuccess(NotificationPreference notification) {
                final PieDevice pieDevice = settingsModel.getDevice();
                // A disabled-notifications response maps to -1 whatever frequency it reports.
                // Example: enabled with frequency 300 gives 300; disabled gives -1.
                final long backendNotificationFrequency = notification.getNotificationsEnabled() ? notification.getNotificationFrequency() : -1;
                // Device flags 1-8: motion, human, pet, anomalous audio, baby crying, dog barking, smoke alarm, glass breaking
                // for logging
                final String message = String.format(Locale.US,
                        "App settings synced, values (local/PieFS): " +
                                "NotificationFrequency: %d/%d. " +
                                "MotionNotificationsEnabled: %s/%s. " +
                                "HumanNotificationsEnabled: %s/%s. " +
                                "PetNotificationsEnabled: %s/%s. " +
                                "AnomalousAudioNotificationsEnabled: %s/%s. " +
                                "BabyCryingNotificationsEnabled: %s/%s. " +
                                "DogBarkingNotificationsEnabled: %s/%s. " +
                                "SmokeAlarmNotificationsEnabled: %s/%s. " +
                                "GlassBreakingNotificationsEnabled: %s/%s. " +
                                "GeofenceForPrivacyModeEnabled: %s/%s. Local values updated.",
                        pieDevice.getNotificationInterval(), backendNotificationFrequency,
                        pieDevice.isDetectionTypeNotificationsEnabled(1), notification.getMotionNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(2), notification.getHumanNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(3), notification.getPetNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(4), notification.getAudioAnomalyNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(5), notification.getBabyCryNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(6), notification.getDogBarkNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(7), notification.getSmokeAlarmNotificationsEnabled(),
                        pieDevice.isDetectionTypeNotificationsEnabled(8), notification.getGlassBreakNotificationsEnabled(),
                        pieDevice.isPrivacyModeInGeofenceEnabled(), notification.getGeofenceForPrivacyModeEnabled());
                // The log shows old local values next to the backend ones before the local values
                // are overwritten.
                LogUtils.logInfo(logTag, message);

                // Note: null is accepted for the pet through glass breaking values (stored as false)
                pieDevice.setNotificationInterval(backendNotificationFrequency);
                // Motion and human values are passed as received, with no null fallback like the
                // one used for flags 3 to 8.
                pieDevice.setDetectionTypeNotificationsEnabled(1, notification.getMotionNotificationsEnabled());
                pieDevice.setDetectionTypeNotificationsEnabled(2, notification.getHumanNotificationsEnabled());
                pieDevice.setDetectionTypeNotificationsEnabled(3, notification.getPetNotificationsEnabled() != null ? notification.getPetNotificationsEnabled() : false);
                pieDevice.setDetectionTypeNotificationsEnabled(4, notification.getAudioAnomalyNotificationsEnabled() != null ? notification.getAudioAnomalyNotificationsEnabled() : false);
                pieDevice.setDetectionTypeNotificationsEnabled(5, notification.getBabyCryNotificationsEnabled() != null ? notification.getBabyCryNotificationsEnabled() : false);
                pieDevice.setDetectionTypeNotificationsEnabled(6, notification.getDogBarkNotificationsEnabled() != null ? notification.getDogBarkNotificationsEnabled() : false);
                pieDevice.setDetectionTypeNotificationsEnabled(7, notification.getSmokeAlarmNotificationsEnabled() != null ? notification.getSmokeAlarmNotificationsEnabled() : false);
                pieDevice.setDetectionTypeNotificationsEnabled(8, notification.getGlassBreakNotificationsEnabled() != null ? notification.getGlassBreakNotificationsEnabled() : false);

                // This is device-level setting that triggers Geofence Privacy Mode
                pieDevice.setPrivacyModeInGeofenceEnabled(notification.getGeofenceForPrivacyModeEnabled());
                // Signals one bound property by its numeric id right after the geofence privacy
                // flag changes; this runs even when the fragment is not ready to show.
                settingsModel.notifyPropertyChanged(105);

                // Refresh the geofences if they need it
                if (geofenceManager.needsGeofenceRefresh()) {
                    // Refreshed only when the manager reports a refresh is needed.
                    geofenceManager.refreshGeofences();
                }

                // Push the synced values to the UI if the fragment is ready
                if (isReadyToShow()) {
                    // A full model change notification is sent only when the fragment is ready to
                    // show, so the update is not pushed to a view that is not ready.
                    settingsModel.notifyChange();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // On failure the local notification values stay as they were.
                LogUtils.logException(logTag, "Failed to retrieve app settings, notification settings did not sync.", ex);
            }
        });
    }

    /**
     * Copies the backend schedule-enabled flag into the view model; a null state or a failure
     * leaves the current value in place, and the failure log carries no exception detail.
     */
    private void syncScheduleSettings() {
        pieFrontService.fetchSchedulingPreferences(getPieDevice().getIdentifier(), new ResponseCallback<ScheduleState>() {
            @Override
            public void onSuccess(ScheduleState scheduleState) {
                if (scheduleState != null) {
                    settingsModel.setScheduleEnabled(scheduleState.isEnabled());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                LogUtils.logError(logTag, "Failed to sync schedule settings");
            }
        });
    }

    /**
     * Handle display of an error in the UI
     *
     * @param ex the load error
     */
    private void handleLoadError(Exception ex) {
        // If device is no longer available on server, notify user and remove it locally
        if (isReadyToShow()) {
            // Not-found or gone errors mean the device is no longer on the account, so the camera
            // is removed locally; any other error shows the retry dialog. Nothing happens when the
            // fragment is not ready to show.
            if (isResourceUnavailable(ex)) {
                final String message = "Cloud resource for device is no longer available for user, removing cached camera.";
                LogUtils.logException(logTag, message, ex);
                Toast.makeText(
                        getActivity(),
                        getString(R.string.settings_camera_has_been_removed, getPieDevice().getFriendlyName()),
                        Toast.LENGTH_SHORT)
                        .show();
                removeCameraLocally();
            } else {
                showServiceErrorDialog();
            }
        }
    }

    /**
     * Check if exception indicates that the resource was not found or gone
     *
     * @param ex
     * @return true if not found or gone, otherwise false
     */
    private boolean isResourceUnavailable(Exception ex) {
        // True when either PieFsErrors matcher recognises the exception as not found or gone.
        return PieFsErrors.ErrorMatchers.isNotFound(ex) || PieFsErrors.ErrorMatchers.isGone(ex);
    }

    /**
     * Show alert with message and options to retry or cancel
     */
    private void showServiceErrorDialog() {
        // The dialog is not cancelable, so the user must pick retry, which calls
        // fetchCameraSettings again, or cancel, which finishes the hosting activity.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.error_service_error_title)
                .setMessage(getString(R.string.error_service_error_message,
                        getString(R.string.pie_product_name_full)))
                .setPositiveButton(R.string.error_service_error_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        fetchCameraSettings();
                    }})
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Removes the cached camera, cancels its notifications and closes the screen
     */
    private void removeCameraLocally() {
        // Unregistering first stops this fragment's subscribers from receiving events posted while
        // its device is cleared, removed from storage and has its notifications cancelled.
        unregisterFromEventBus();
        getPieDevice().clearLocalSettings();
        pieDeviceStorage.removeDeviceById(getPieDevice().getIdentifier());
        notificationService.cancelNotificationsForDevice(getPieDevice().getIdentifier());
        // The activity is finished only while the fragment is still attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * User-triggered removal of the device
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCameraEvent(DeviceRef event) {
        // Remove requests for any other device are logged and ignored.
        if (!event.device.equals(getPieDevice().getIdentifier())) {
            LogUtils.logError(logTag, "Retrieved a remove camera event with another device identifier, ignoring.");
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.remove_camera_dialog_title)
                .setMessage(R.string.remove_camera_dialog_message)
                .setPositiveButton(R.string.remove_camera_dialog_positive, (dialog, which) -> {
                    // The metric is recorded only when the user confirms removal.
                    metrics.recordAndLogInfo("CameraSettingsScreen", "RemoveCameraButton");
                    removeCamera();
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Calls the front service to remove the camera from the cloud and on success, removes it locally
     */
    private void removeCamera() {
        // The progress indicator stays up on success because removeCameraLocally finishes the
        // activity; failure hides it first.
        showProgress();

        pieFrontService.deregisterDevice(getPieDevice().getIdentifier(), new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                settingsEventLogger.recordCameraDeregistered();
                removeCameraLocally();
            }

            @Override
            public void onFailure(Exception ex) {
                hideProgress();
                // A not-found or gone error means the cloud no longer has the device, so it is
                // removed locally as on success, but without recording the deregistration metric.
                if (isResourceUnavailable(ex)) {
                    final String message = "Cloud resource for device is no longer available for user, removing cached camera.";
                    LogUtils.logException(logTag, message, ex);
                    removeCameraLocally();
                } else {
                    showRemoveCameraError();
                }
            }
        });
    }

    /**
     * Show an alert describing the error.  On Ok button, refresh camera settings screen.
     */
    private void showRemoveCameraError() {
        // The error dialog is shown only while attached; its OK button re-fetches settings so the
        // screen reflects the current cloud state.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.remove_camera_error_dialog_title)
                    .setMessage(R.string.remove_camera_error_dialog_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            fetchCameraSettings();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyModeUpdated(DeviceOperationResult result) {
        // Results for other devices are ignored. On success the active state is copied into the
        // local device and one bound property is signalled by its numeric id; on failure the
        // privacy-mode error dialog is shown with the state that was attempted.
        if (result.getDevice().equals(getPieDevice().getIdentifier())) {
            if (result.isSuccessful()) {
                getPieDevice().setPrivacyModeEnabled(result.isActive());
                settingsModel.notifyPropertyChanged(69);
            } else {
                LiveStreamView.showPrivacyModeErrorDialog(getContext(), result.isActive());
            }
        }
    }

    /**
     * Any storage change triggers a fresh app-settings fetch from the service, not a reload from
     * storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDevicesChanged(PieDeviceStorage.Sentinel event) {
        // Update on main thread any view binding
        syncAppSettings();
    }

    /**
     * Refreshes the UI when the subscription details change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(@SuppressWarnings("unused") SubscriptionTier tier) {
        // The tier value is not read; only one bound property, by numeric id, is signalled so
        // bindings re-read it.
        settingsModel.notifyPropertyChanged(110);
    }

    protected CameraSettingsViewModel getSettingsModel() {
        return settingsModel;
    }

    /**
     * Home/Away scheduling was toggled; applies the value and consumes the sticky event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCameraSchedulingEnabledEvent(DeviceEnabled event) {
        // The event is sticky, so it may arrive on registration even if posted earlier; removing
        // it after applying keeps it from reaching later registrations, while events for other
        // devices stay sticky.
        if (event.device.equals(getPieDevice().getIdentifier())) {
            settingsModel.setScheduleEnabled(event.enabled);
            eventBus.removeStickyEvent(event);
        }
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        return getSettingsModel();
    }

    /**
     * Requests a delayed re-sync of the device settings after the next successful fetch
     * @param readyToSync - true to trigger
     */
    public void setRetrySettingsSync(boolean readyToSync) {
        // Read and cleared by the next successful fetchCameraSettings, which then calls
        // scheduleSettingsRetry.
        retrySettingsSync = readyToSync;
    }
}
