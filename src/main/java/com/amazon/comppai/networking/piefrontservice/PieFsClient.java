/*
 * Sends this app's requests to the PieFS Retrofit services and applies their results: camera
 * settings patches, the mobile app instance and its notification preferences, geofence
 * transitions, subscription plans, AlexaSettings account preferences and camera schedules.
 * Blocking per-device requests are queued on a single-thread executor for that device, so one
 * device's requests finish in submit order. Their outcome reaches the caller's callback and every
 * listener registered for that device. Most other calls are enqueued through PieFsCallback and
 * answer only their own callback or the EventBus. The mobile app instance id is kept in the
 * preference store, where an empty string means none; some methods create a new instance when it
 * is missing or reported not found.
 */
package com.amazon.comppai.networking.piefrontservice;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.PieFsMetrics;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.gcm.services.RegistrationIntentService;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.events.DeviceOperationResult;
import com.amazon.comppai.model.detection.DetectionNames;
import com.amazon.comppai.model.detection.SettingsChange;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.config.PieFsErrors;
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSException;
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException;
import com.amazon.comppai.networking.piefrontservice.model.CrossGeofenceRequest;
import com.amazon.comppai.networking.piefrontservice.model.CrossGeofenceResponse;
import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstance;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstancePatch;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstancePatchOperation;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstanceRequest;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstanceResponse;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstanceSettings;
import com.amazon.comppai.networking.piefrontservice.model.MobileAppInstancesResponse;
import com.amazon.comppai.networking.piefrontservice.model.NotificationFrequencySetting;
import com.amazon.comppai.networking.piefrontservice.model.NotificationPreference;
import com.amazon.comppai.networking.piefrontservice.model.NotificationSettingsPatch;
import com.amazon.comppai.networking.piefrontservice.model.NotificationSettingsPatchOperation;
import com.amazon.comppai.networking.piefrontservice.model.NotificationToggle;
import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.networking.piefrontservice.model.PrivacyModeGeofence;
import com.amazon.comppai.networking.piefrontservice.model2.Device;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceListResponse;
import com.amazon.comppai.networking.piefrontservice.model2.DevicePatchRequest;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceResponse;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceSettingsPatch;
import com.amazon.comppai.networking.piefrontservice.model2.LogUploadRequest;
import com.amazon.comppai.networking.piefrontservice.scheduling.CreateSchedulingPreferencesRequest;
import com.amazon.comppai.networking.piefrontservice.scheduling.DeleteScheduleRequest;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleIdResponse;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleRequest;
import com.amazon.comppai.networking.piefrontservice.scheduling.SchedulingOverview;
import com.amazon.comppai.networking.piefrontservice.scheduling.SchedulingPreferences;
import com.amazon.comppai.networking.piefrontservice.scheduling.SchedulingPreferencesPatchOperation;
import com.amazon.comppai.networking.piefrontservice.scheduling.SchedulingPreferencesValue;
import com.amazon.comppai.networking.piefrontservice.scheduling.TimeZoneInfo;
import com.amazon.comppai.networking.piefrontservice.scheduling.TimeZonesRequest;
import com.amazon.comppai.networking.piefrontservice.scheduling.TimeZonesResponse;
import com.amazon.comppai.networking.piefrontservice.scheduling.UpdateSchedulingPreferencesRequest;
import com.amazon.comppai.networking.piefrontservice.subscription.PlanLinks;
import com.amazon.comppai.networking.piefrontservice.subscription.PlanStrings;
import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionPlan;
import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.ClipSettings;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.settings.PieDeviceSettings;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.ScheduleList;
import com.amazon.comppai.settings.schedule.model.ScheduleState;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.subscription.model.PlanDescriptions;
import com.amazon.comppai.subscription.model.SubscriptionDetails;
import com.amazon.comppai.ui.settings.prefs.AlexaSettings;
import com.amazon.comppai.ui.settings.prefs.HomeAwayStatus;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.arch.Result;
import com.amazon.comppai.utils.LogUtils.KeyValuePair;
import com.amazon.comppai.utils.LogUtils.UploadFailedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import static com.amazon.comppai.ComppaiApplication.getInstance;
import static com.amazon.comppai.utils.LogUtils.scrub;
import static com.amazon.comppai.utils.LogUtils.scrubSuffix;
import static com.amazon.comppai.utils.OSUtils.isAdmAvailable;
import static com.amazon.comppai.utils.ResourceUtils.getString;

public class PieFsClient {

    /**
     * Set true by updateMobileAppInstanceToken while its token patch is in flight, and set false
     * when that patch or the instance re-creation ends; it can also be set from outside. While it
     * is true, neither instance-creation path starts RegistrationIntentService, even when the
     * server returned an instance without a token.
     */
    private boolean registrationPending = false;

    private final AuthManager authManager;
    private final PieDeviceStorage deviceStorage;
    private final PieFsMetrics metrics;
    private final EventBus eventBus;
    private final AppExecutors threadPools;
    private final DeviceApi deviceSettingsService;
    private final PieFrontApi mobileAppService;
    private final SubscriptionService subscriptionService;
    private final ScheduleApi schedulingService;
    private final LiveStreamMetrics livestreamStore;
    private final PreferenceStoreWrapper keyValueStore;

    /**
     * Holds one executor per device, created on first use by executorFor and read by isBusy.
     * Entries are never removed, so a device keeps the same executor and queue for the life of
     * this client.
     */
    private volatile Map<DeviceIdentifier, ThreadPoolExecutor> executorsByDevice = new HashMap<>();
    /**
     * Holds the listeners for each device. It is changed and read only inside tasks run on
     * threadPools.diskIO(). Each per-device request that ends through notifySuccess or
     * notifyFailure is passed on to every listener in the device's set.
     */
    private volatile Map<DeviceIdentifier, Set<ResponseCallback<Void>>> callbacksByDevice = new HashMap<>();
    /**
     * Used to deliver listener notifications on the main thread, so listeners may touch UI state
     * even though the requests run on background executors.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PieFsClient(AuthManager authManager,
                       PieDeviceStorage deviceStorage,
                       PieFsMetrics metrics,
                       EventBus eventBus,
                       AppExecutors threadPools,
                       DeviceApi deviceSettingsService,
                       PieFrontApi mobileAppService,
                       SubscriptionService subscriptionService,
                       ScheduleApi schedulingService,
                       PreferenceStoreWrapper keyValueStore,
                       LiveStreamMetrics livestreamStore) {
        this.authManager = authManager;
        this.deviceStorage = deviceStorage;
        this.metrics = metrics;
        this.eventBus = eventBus;
        this.threadPools = threadPools;
        this.deviceSettingsService = deviceSettingsService;
        this.mobileAppService = mobileAppService;
        this.subscriptionService = subscriptionService;
        this.schedulingService = schedulingService;
        this.livestreamStore = livestreamStore;
        this.keyValueStore = keyValueStore;
    }

    /**
     * Returns true while the device's executor has queued tasks or a running one. A device that
     * never had work submitted has no executor yet and reports false. getActiveCount is only an
     * approximate snapshot, so the answer can be stale by the time the caller acts on it.
     */
    public boolean isBusy(DeviceIdentifier device) {
        ThreadPoolExecutor executor = executorsByDevice.get(device);
        return executor != null && (!executor.getQueue().isEmpty() || executor.getActiveCount() > 0);
    }

    /**
     * Core and maximum size are both 1, and the LinkedBlockingQueue is unbounded. Tasks for one
     * DeviceIdentifier therefore run one at a time in submission order, while different devices
     * run in parallel. Because tasks go in through submit, only the IOException caught inside each
     * task reaches a callback; any other exception stays in the discarded Future.
     */
    private ThreadPoolExecutor executorFor(DeviceIdentifier device) {
        ThreadPoolExecutor executor = executorsByDevice.get(device);
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());
            executorsByDevice.put(device, executor);
        }
        return executor;
    }

    /**
     * The change is applied later, as a task on diskIO, so a request that finishes right after
     * this call may not yet see the new listener. The set is created on the first registration for
     * a device. Since it is a HashSet, registering the same callback twice keeps a single entry,
     * which is then called once per outcome.
     */
    public void registerCallback(final DeviceIdentifier device, final ResponseCallback<Void> callback) {
        threadPools.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                Set<ResponseCallback<Void>> callbacks = callbacksByDevice.get(device);
                if (callbacks == null) {
                    callbacks = new HashSet<>();
                    callbacksByDevice.put(device, callbacks);
                }

                callbacks.add(callback);
            }
        });
    }

    /**
     * Also runs later as a task on diskIO. An unknown device or callback is ignored, and an
     * emptied set stays in the map, which matters only in that it is still iterated.
     */
    public void unregisterCallback(final DeviceIdentifier device, final ResponseCallback<Void> callback) {
        threadPools.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                Set<ResponseCallback<Void>> callbacks = callbacksByDevice.get(device);
                if (callbacks != null) {
                    callbacks.remove(callback);
                }
            }
        });
    }

    /**
     * Every device-settings operation is a REPLACE. settingField is the server path of the field
     * that the operation changes.
     */
    private static void addDeviceSettingPatch(List<DeviceSettingsPatch> patchOperationList, com.amazon.comppai.networking.piefrontservice.model2.DeviceSettings newValue, String settingField) {
        DeviceSettingsPatch patch = new DeviceSettingsPatch(newValue, "REPLACE", settingField);
        patchOperationList.add(patch);
    }

    /**
     * This is the app-instance counterpart of addDeviceSettingPatch, also always a REPLACE of the
     * named path.
     */
    private static void addAppPatch(List<MobileAppInstancePatchOperation> patchOperationList, MobileAppInstanceSettings newValue, String settingField){
        MobileAppInstancePatchOperation operation = new MobileAppInstancePatchOperation(newValue, "REPLACE", settingField);
        patchOperationList.add(operation);
    }

    /**
     * With no separate rollback callback, a failure posts the SettingsChange event with callback
     * itself.
     */
    public void updateDeviceSettings(final PieDeviceConfig deviceConfig, ResponseCallback<Void> callback) {
        updateDeviceSettings(deviceConfig, callback, null);
    }

    /**
     * The request runs on the device's queue. On success the response is merged into the local
     * PieDevice and saved, then the caller and the device listeners are told. On IOException a
     * failure metric is recorded, both are told, and a SettingsChange event is posted.
     */
    public void updateDeviceSettings(final PieDeviceConfig deviceConfig, final ResponseCallback<Void> callback,
                                     final ResponseCallback<Void> rollbackCallback) {
        executorFor(deviceConfig.getPieDeviceId()).submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceResponse response = buildDeviceSettingsRequest(deviceConfig);

                    // The metric is named as a failure rate. A success is recorded here and a
                    // failure in the catch, so each attempt counts once.
                    metrics.recordSuccess("DeviceSettingsUpdateFailureRate");
                    LogUtils.logDebug("PieFSClient", String.format("Successfully updated settings for %s", scrubSuffix(deviceConfig.getDsn())));

                    // The device is updated from the server's copy and saved before anyone is
                    // notified. A listener that reads storage when called therefore sees the new
                    // values.
                    deviceConfig.getDevice().applyConfig(response.getDevice());
                    deviceStorage.saveItem(deviceConfig.getDevice());
                    notifySuccess(callback, deviceConfig.getPieDeviceId(), null);
                } catch (IOException e) {
                    metrics.recordFailure("DeviceSettingsUpdateFailureRate");
                    LogUtils.logException("PieFSClient", String.format("Failed to update settings for %s",
                            scrubSuffix(deviceConfig.getDsn())), e);
                    notifyFailure(callback, deviceConfig.getPieDeviceId(), e);
                    // The event carries the config that failed and rollbackCallback when one was
                    // given, otherwise callback. It is posted after the failure notices have been
                    // queued on diskIO.
                    eventBus.post(new SettingsChange(deviceConfig, rollbackCallback != null ? rollbackCallback : callback));
                }
            }
        });
    }

    /**
     * This is the same request as updateDeviceSettings, but it reports through LiveData: the
     * Result holds null on success or the IOException on failure. postValue lets the worker thread
     * set it, and observers get it on the main thread. Device listeners are notified too, but no
     * SettingsChange event is posted on failure.
     */
    public LiveData<Result<Void>> updateDeviceSettingsLiveData(PieDeviceConfig deviceConfig) {
        ThreadPoolExecutor executor = executorFor(deviceConfig.getPieDeviceId());
        MutableLiveData<Result<Void>> liveData = new MutableLiveData<>();
        executor.submit(() -> {
            try {
                DeviceResponse response = buildDeviceSettingsRequest(deviceConfig);

                metrics.recordSuccess("DeviceSettingsUpdateFailureRate");
                LogUtils.logDebug("PieFSClient",
                        String.format("Successfully updated settings for %s", scrubSuffix(deviceConfig.getDsn())));

                deviceConfig.getDevice().applyConfig(response.getDevice());
                deviceStorage.saveItem(deviceConfig.getDevice());
                liveData.postValue(new Result<Void>((Void) null));
                notifyDeviceListeners(deviceConfig.getPieDeviceId());
            } catch (IOException e) {
                metrics.recordFailure("DeviceSettingsUpdateFailureRate");
                LogUtils.logException("PieFSClient", String.format("Failed to update settings for %s",
                        scrubSuffix(deviceConfig.getDsn())), e);
                liveData.postValue(new Result<Void>(e));
                notifyDeviceListenersFailure(deviceConfig.getPieDeviceId(), e);
            }
        });
        return liveData;
    }

    /**
     * Build device settings request object for a PIE device config object, and make API call. Returns the response,
     * but does not store the updated settings to device or notify listeners.
     *
     * @param deviceConfig PIE Device object
     * @throws IOException
     */
    private DeviceResponse buildDeviceSettingsRequest(PieDeviceConfig deviceConfig) throws IOException {
        // Every non-null field of deviceConfig adds one REPLACE operation, and a null field is
        // left out, so the server changes only what the caller set. For example, a config with
        // only a display name and motion sensitivity set yields two operations, friendlyName then
        // motionSensitivity. The call is blocking and runs on the caller's thread.
        LogUtils.logDebug("PieFSClient", "Update device settings request started for " + scrubSuffix(deviceConfig.getDsn()));

        LinkedList<DeviceSettingsPatch> patchOperationList = new LinkedList<>();

        // A single settings object is filled as fields are found and is passed as the value of
        // every operation. Each operation's path names the field it is meant to change.
        com.amazon.comppai.networking.piefrontservice.model2.DeviceSettings deviceSettings = new com.amazon.comppai.networking.piefrontservice.model2.DeviceSettings();

        if (deviceConfig.getDisplayName() != null) {
            LogUtils.logDebug("PieFSClient", "Adding friendlyName to device settings request with value: "
                    + scrub(deviceConfig.getDisplayName()));
            deviceSettings.setFriendlyName(deviceConfig.getDisplayName());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "friendlyName");
        }

        if (deviceConfig.isPrivacyModeEnabled() != null) {
            LogUtils.logDebug("PieFSClient", "Adding privacyModeEnabled to device settings request with value: "
                    + deviceConfig.isPrivacyModeEnabled());
            deviceSettings.setPrivacyModeEnabled(deviceConfig.isPrivacyModeEnabled());
            // The reason travels only inside the privacyModeEnabled operation and gets no
            // operation of its own. It is ignored when privacy mode itself is null.
            if (deviceConfig.getPrivacyModeReason() != null) {
                LogUtils.logDebug("PieFSClient", "Adding privacyModeReason to device settings request with value: "
                        + deviceConfig.getPrivacyModeReason());
                deviceSettings.setPrivacyModeReason(deviceConfig.getPrivacyModeReason());
            }
            addDeviceSettingPatch(patchOperationList, deviceSettings, "privacyModeEnabled");
        }

        if (deviceConfig.getMotionSensitivity() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding motionSensitivity to device settings request with value: " + deviceConfig.getMotionSensitivity());
            deviceSettings.setMotionSensitivity(deviceConfig.getMotionSensitivity());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "motionSensitivity");
        }

        if (deviceConfig.getMotionZones() != null) {
            deviceSettings.setMotionZones(deviceConfig.getMotionZones());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "motionZones");
        }

        if(deviceConfig.getFamiliarFacesEnabled()!=null) {
            deviceSettings.setFamiliarFacesEnabled(deviceConfig.getFamiliarFacesEnabled());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "familiarFacesEnabled");
        }

        // A location with an empty address yields one operation, location. A non-empty address
        // adds a second one, address, right after it. A null location yields neither.
        DeviceLocation location = deviceConfig.getLocation();
        if (location != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding location to device settings request with value: " + scrub(location.getLocation().toString()));
            deviceSettings.setLocation(location.getLocation());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "location");
            if (!TextUtils.isEmpty(location.getAddress())) {
                LogUtils.logDebug("PieFSClient",
                        "Adding address to device settings request with value: " + scrub(location.getAddress()));
                deviceSettings.setAddress(location.getAddress());
                addDeviceSettingPatch(patchOperationList, deviceSettings, "address");
            }
        }

        if (deviceConfig.getWifiName() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding Wifi Name to device settings request with value: " + scrub(deviceConfig.getWifiName()));
            deviceSettings.setWifiName(deviceConfig.getWifiName());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "wifiName");
        }

        if (deviceConfig.getAddedInPieApp() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding addedInPieApp to device settings request with value: " + deviceConfig.getAddedInPieApp());
            deviceSettings.setAddedInPieApp(deviceConfig.getAddedInPieApp());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "addedInPieApp");
        }

        if (deviceConfig.getAddedInCosmosApp() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding addedInCosmosApp to device settings request with value: " + deviceConfig.getAddedInCosmosApp());
            deviceSettings.setAddedInCosmosApp(deviceConfig.getAddedInCosmosApp());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "addedInCosmosApp");
        }

        if (deviceConfig.isVideoRotated() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding videoRotated to device settings request with value: " + deviceConfig.isVideoRotated());
            // The boolean is turned into degrees: true sends 180 and false sends 0, both under the
            // viewRotationDegrees path.
            deviceSettings.setViewRotationDegrees(deviceConfig.isVideoRotated() ? 180 : 0);
            addDeviceSettingPatch(patchOperationList, deviceSettings, "viewRotationDegrees");
        }

        if (deviceConfig.isInfraredModeOn() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding isNightVisionLightsEnabled to device settings request with value: " + deviceConfig.isInfraredModeOn());
            deviceSettings.setInfraredModeOn(deviceConfig.isInfraredModeOn());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "infraredModeOn");
        }

        if (deviceConfig.isAudioEnabled() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding isRecordAudioEnabled to device settings request with value: " + deviceConfig.isAudioEnabled());
            deviceSettings.setAudioEnabled(deviceConfig.isAudioEnabled());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "audioEnabled");
        }

        if (deviceConfig.getMobileAppsUsingGeofence() != null) {
            LogUtils.logDebug("PieFSClient",
                    "Adding isMobileAppsUsingGeofence to device settings request with value: " + deviceConfig.getMobileAppsUsingGeofence());
            deviceSettings.setMobileAppsUsingGeofence(deviceConfig.getMobileAppsUsingGeofence());
            addDeviceSettingPatch(patchOperationList, deviceSettings, "mobileAppsUsingGeofence");
        }

        // The config already holds the network ClipSettings type. It is converted with
        // ClipSettings.fromResponse only to build the debug log text.
        if (deviceConfig.getClipSettings() != null) {
            com.amazon.comppai.networking.piefrontservice.model2.ClipSettings clipSettings = deviceConfig.getClipSettings();

            LogUtils.logDebug("PieFSClient",
                    "Adding clipSettings to device settings request with value: "
                            + com.amazon.comppai.settings.ClipSettings.fromResponse(clipSettings));
            deviceSettings.setClipSettings(clipSettings);
            addDeviceSettingPatch(patchOperationList, deviceSettings, "clipSettings");
        }

        // DSN and device type go both in the request body and as call arguments. When the config
        // set nothing, the patch list is empty and the request is still sent. IOException from
        // execute propagates to the caller.
        DevicePatchRequest requestBody = new DevicePatchRequest(patchOperationList, deviceConfig.getDsn(), deviceConfig.getDeviceType());
        Call<DeviceResponse> call = deviceSettingsService.updateDevice(requestBody, requestBody.getDsn(), requestBody.getDeviceType());
        return call.execute().body();
    }

    /**
     * The detection type is passed unchanged to ClipSettings and PieDeviceSettings. A null
     * eventDetectionEnabled or notificationsEnabled leaves that side untouched. When both are null
     * the method logs and returns, and neither the callback nor any listener is called.
     */
    public void updateDetectionSettings(PieDevice device,
                                        int detectionType,
                                        Boolean eventDetectionEnabled,
                                        Boolean notificationsEnabled,
                                        ResponseCallback<Void> callback) {
        if (eventDetectionEnabled == null && notificationsEnabled == null) {
            LogUtils.logError("PieFSClient", "updateDetectionTypeEventsAndNotificationSettingsAsync called with eventDetectionEnabled and notificationsEnabled both null, aborting.");
            return;
        }

        DeviceIdentifier deviceIdentifier = device.getIdentifier();
        // The app settings start from a new PieDeviceSettings for this identifier, not from stored
        // settings. Only the toggle set below is filled in from this call's arguments.
        PieDeviceSettings appSettings = new PieDeviceSettings(deviceIdentifier);
        PieDeviceConfig deviceConfig = new PieDeviceConfig(device);

        if (eventDetectionEnabled != null) {
            // set the clip gen settings locally
            ClipSettings clipGenerationSettings = device.getClipGenerationSettings();
            // This change is made on the caller's thread, before the request is queued. The config
            // then carries the whole clip settings in response form.
            clipGenerationSettings.setClipEnabled(detectionType, eventDetectionEnabled);
            deviceConfig.setClipSettings(clipGenerationSettings.toResponse());
        }
        if (notificationsEnabled != null) {
            // set the app settings locally
            appSettings.setClipEnabled(detectionType, notificationsEnabled);
        }

        // Inside the task, the clip settings are pushed first and the notification toggle second.
        // An IOException from the first skips the second. Either way the callback and listeners
        // hear exactly one outcome.
        executorFor(deviceIdentifier).submit(() -> {
            try {
                // push the settings to the server
                if (eventDetectionEnabled != null) {
                    // push the clip generation settings
                    DeviceResponse response = buildDeviceSettingsRequest(deviceConfig);
                    deviceConfig.getDevice().applyConfig(response.getDevice());
                    deviceStorage.saveItem(deviceConfig.getDevice());
                }
                if (notificationsEnabled != null) {
                    // push the notification settings
                    patchAppSettings(appSettings);
                    // The setting is stored only after the app-settings patch returns without an
                    // exception.
                    device.setDetectionTypeNotificationsEnabled(detectionType, notificationsEnabled);
                }

                // This point is reached only when every requested part was sent without an
                // IOException, and value is null because the result type is Void.
                notifySuccess(callback, deviceIdentifier, null);
            } catch (IOException e) {
                LogUtils.logException("PieFSClient",
                        "Failed to update events and notification settings for detection type: " + DetectionNames.getName(detectionType), e);
                notifyFailure(callback, deviceIdentifier, e);
            }
        });
    }

    /**
     * A null callback is allowed, and then only listeners are told. The callback runs on a diskIO
     * thread, not the main thread, while listeners are invoked on the main thread through
     * notifyDeviceListeners. The value goes only to the callback; listeners always get null.
     */
    private <T> void notifySuccess(ResponseCallback<T> callback, DeviceIdentifier deviceIdentifier, T value) {
        if (callback != null) {
            threadPools.diskIO().execute(() -> {
                callback.onSuccess(value);
            });
        }
        notifyDeviceListeners(deviceIdentifier);
    }

    /**
     * This mirrors notifySuccess: the callback gets the exception on a diskIO thread, and every
     * device listener gets the same exception on the main thread.
     */
    private <T> void notifyFailure(ResponseCallback<T> callback, DeviceIdentifier deviceIdentifier, Exception exception) {
        if (callback != null) {
            threadPools.diskIO().execute(() -> {
                callback.onFailure(exception);
            });
        }
        notifyDeviceListenersFailure(deviceIdentifier, exception);
    }

    /**
     * With no stored instance id, the callback fails at once on the caller's thread with a
     * PieFSRequestFailedException carrying code 404. Nothing is queued and no listener is told.
     * Otherwise the fetch runs on the device's queue.
     */
    public void fetchAppSettings(DeviceIdentifier deviceIdentifier, ResponseCallback<NotificationPreference> callback) {
        String instanceId = loadInstanceId();
        if (TextUtils.isEmpty(instanceId)) {
            callback.onFailure(new PieFSRequestFailedException("Get app settings", 404,
                    "Missing local Mobile App InstanceID"));
            return;
        }

        executorFor(deviceIdentifier).submit(() -> {
            try {
                Call<MobileAppInstanceResponse> call = mobileAppService.getMobileAppInstance(instanceId);
                MobileAppInstanceResponse appInstance = call.execute().body();
                LogUtils.logDebug("PieFSClient", "Received MobileAppInstance for app settings request.");

                // Get the entry for this device from the notification preferences map
                NotificationPreference preferenceForDevice = appInstance.getMobileAppInstance().getNotificationPreferenceMap().get(deviceIdentifier.toString());

                // An instance without an entry for this device is reported as a 404-coded request
                // failure rather than as an empty result.
                if(preferenceForDevice == null) {
                    throw new PieFSRequestFailedException("Get app settings", 404,
                            "Device " + deviceIdentifier.toDisplayString(true) + " was not found in MobileAppInstance.");
                }

                notifySuccess(callback, deviceIdentifier, preferenceForDevice);
            } catch (IOException e) {
                LogUtils.logException("PieFSClient", "Failed to get MobileAppInstance for app settings request", e);
                notifyFailure(callback, deviceIdentifier, e);
            }
        });
    }

    /**
     * The request posts only the device's DSN and type. It runs on the device's queue and converts
     * the answer with toHomeAwayDevices.
     */
    public void fetchGeofenceInfo(final DeviceIdentifier deviceIdentifier, ResponseCallback<List<HomeAwayStatus>> callback) {
        DeviceIdentity deviceIdentity = new DeviceIdentity (deviceIdentifier.getDsn(), deviceIdentifier.getDeviceType());
        executorFor(deviceIdentifier).submit(() -> {
            try {
                Call<MobileAppInstancesResponse> call = mobileAppService.postGeofenceInfo(deviceIdentity);
                MobileAppInstancesResponse infoResponse = call.execute().body();
                LogUtils.logDebug("PieFSClient", "Received response for GeofenceInfoRequest.");

                List<HomeAwayStatus> homeAwayDevices = toHomeAwayDevices(infoResponse, deviceIdentifier);

                if(homeAwayDevices == null) {
                    throw new PieFSRequestFailedException("Get home away app instance for device", 404,
                            "Device " + deviceIdentifier.toDisplayString(true) + " was not found in MobileAppInstance for GeofenceInfoRequest.");
                }

                notifySuccess(callback, deviceIdentifier, homeAwayDevices);
            } catch (IOException e) {
                LogUtils.logException("PieFSClient", "Failed to get GeofenceInfo for GeofenceInfoRequest", e);
                notifyFailure(callback, deviceIdentifier, e);
            }
        });
    }

    /**
     * The result is one entry per app instance that has geofence privacy mode enabled for this
     * device. For example, instance A is enabled and listed in appsInGeofence, B is enabled and
     * not listed, and C has no preference. The result is then [A status 1, B status 2]. When
     * appsInGeofence is null, every included instance gets status 2.
     */
    private List<HomeAwayStatus> toHomeAwayDevices(MobileAppInstancesResponse geofenceResponse, DeviceIdentifier device) {
        List<MobileAppInstance> dtoList = geofenceResponse.getAppInstances();
        List<String> activeDeviceList = geofenceResponse.getDeviceInfo().getAppsInGeofence();

        List<HomeAwayStatus> homeAwayDevices = new ArrayList<HomeAwayStatus>();

        for(MobileAppInstance appInstance : dtoList) {
            NotificationPreference deviceInstancePref = appInstance.getNotificationPreferenceMap().get(device.toString());
            // Instances that never stored a preference for this camera, or that turned geofencing
            // off for it, are left out.
            if(deviceInstancePref != null && deviceInstancePref.getGeofenceForPrivacyModeEnabled()) {

                // Retrieve the mobile device information (if any); 1 is home, 2 is away
                int mobileDeviceStatus = (activeDeviceList != null && activeDeviceList.contains(appInstance.getInstanceId())) ? 1 : 2;

                String mobileDeviceName = appInstance.getFriendlyMobileDeviceName();
                // Without a friendly name, the push platform picks a generic label: "ADM" or "GCM"
                // select the Android string resource, and any other value selects the iOS one.
                if(mobileDeviceName==null) {
                    String pushPlatform = appInstance.getPushPlatform();
                    mobileDeviceName = getString(
                            (pushPlatform.equals("ADM") ||
                             pushPlatform.equals("GCM")) ?
                                R.string.settings_home_away_android_device :
                                R.string.settings_home_away_ios_device);
                }

                // The entry counts as this phone only when its id equals the locally stored
                // instance id. The id is reloaded from the preference store for each included
                // instance.
                boolean isThisDevice = appInstance.getInstanceId().equals(loadInstanceId());

                if(isThisDevice){
                    // The localized this-device label is appended in parentheses after the chosen
                    // name.
                    mobileDeviceName += " (" + getString(R.string.settings_home_away_this_device) + ")";
                }

                homeAwayDevices.add(new HomeAwayStatus(
                        appInstance.getInstanceId(),
                        mobileDeviceName,
                        mobileDeviceStatus,
                        isThisDevice));
            }
        }

        return homeAwayDevices;
    }

    /**
     * This uses the stored instance id without checking it, so an empty id goes to the server
     * unchanged.
     */
    public MobileAppInstanceResponse patchAppSettings(PieDeviceSettings settings) throws IOException {
        return patchAppSettings(loadInstanceId(), settings);
    }

    /**
     * Updates the app settings of a PIE device using settings available on the client. Patch PieFS/MobileAppControl to
     * selectively modify just the given fields that changed on the client.
     *
     * @param settings The object representing the client's local app settings
     * @throws IOException
     */
    public MobileAppInstanceResponse patchAppSettings(String instanceId, PieDeviceSettings settings) throws IOException {
        // Operations are added in a fixed order, each only when its setting is non-null. The order
        // is human (2), motion (1), pet (3), audio anomaly (4), baby cry (5), dog bark (6), glass
        // break (7), smoke alarm (8), top-level toggle and frequency, then geofence. The app
        // version operation comes last. The call is blocking and throws IOException.
        List<MobileAppInstancePatchOperation> patchOperationList = new ArrayList<MobileAppInstancePatchOperation>();

        // Patch Human Notification Toggle Value
        if (settings.getHumanDetectionClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getHumanDetectionClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 2));
        }

        // Patch Motion Notification Toggle Value
        if (settings.getMotionDetectionClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getMotionDetectionClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 1));
        }

        // Patch Pet Detection Notification Toggle Value
        if (settings.getPetDetectionClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getPetDetectionClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 3));
        }

        //Patch Audio Anomaly Alert Notification Toggle Value
        if (settings.getAudioAnomalyClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getAudioAnomalyClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 4));
        }

        // Patch Baby Cry Notification Toggle Value
        if (settings.getBabyCryClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getBabyCryClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 5));
        }

        // Patch Dog Bark Notification Toggle Value
        if (settings.getDogBarkClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getDogBarkClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 6));
        }

        // Patch Glass Break Alarm Notification Toggle Value
        if (settings.getGlassBreakClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getGlassBreakClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 7));
        }

        // Patch Smoke Alarm Notification Toggle Value
        if (settings.getSmokeAlarmClipEnabled() != null) {
            NotificationToggle notificationSetting = new NotificationToggle(settings.getSmokeAlarmClipEnabled(),
                    settings.getDsn(), settings.getDeviceType());
            patchOperationList.add(buildNotificationPatch(notificationSetting, 8));
        }

        // Patch Notification Frequency Value & Notifications Toggle (if frequency is not -1)
        if (settings.getNotificationFrequency() != null) {
            // Frequency -1 turns off the top-level toggle and sends no frequency. Any other value,
            // such as 60, turns the toggle on and adds a notificationFrequency operation with that
            // value.
            if (settings.getNotificationFrequency() == -1L) {
                // Since the frequency is never report frequency as disabled
                NotificationToggle notificationSetting = new NotificationToggle(false,
                        settings.getDsn(), settings.getDeviceType());
                patchOperationList.add(buildNotificationPatch(notificationSetting, 0)); // type 0 indicates top-level
            } else {
                // Report frequency as enabled
                NotificationToggle notificationSetting = new NotificationToggle(true,
                        settings.getDsn(), settings.getDeviceType());
                patchOperationList.add(buildNotificationPatch(notificationSetting, 0)); // type 0 indicates top-level
                // Create frequency patch for Patch Operation List
                patchOperationList.add(buildFrequencyPatch(settings.getDsn(), settings.getDeviceType(), settings.getNotificationFrequency()));
            }
        }

        // Patch Privacy Mode Geofence Value
        if (settings.getGeofenceForPrivacyModeEnabled() != null && settings.getInsideGeofence() != null) {
            // Both the enabled flag and the inside-geofence flag must be known, since a single
            // PrivacyModeGeofence value carries them together.
            patchOperationList.add(buildGeofencePatch(settings.getDsn(), settings.getDeviceType(), settings.getGeofenceForPrivacyModeEnabled(),
                    settings.getInsideGeofence()));
        }

        // Patch App Version
        patchOperationList.add(buildAppVersionPatch());

        if (patchOperationList.size() == 0) {
            LogUtils.logError("PieFSClient", "patchOperationList is empty");
        }

        // The list always includes the app version operation, so every patch also reports the
        // running app version. The instance id is sent in the body and as the call's path
        // argument.
        MobileAppInstancePatch requestBody = new MobileAppInstancePatch(instanceId, patchOperationList);
        Call<MobileAppInstanceResponse> call = mobileAppService.patchMobileAppInstance(requestBody, requestBody.getInstanceId());
        MobileAppInstanceResponse response = call.execute().body();
        return response;
    }

    /**
     * This is the public entry point and always starts as a first attempt, so one missing-instance
     * recovery is allowed.
     */
    public void updateAppSettings(final PieDeviceSettings settings,
                                  final ResponseCallback<Void> callback) {
        updateAppSettingsWithRetry(settings, callback, false);
    }

    /**
     * With a stored id, the patch runs on the device's queue. With no id, or a not-found answer on
     * the first attempt, a new instance is created and the method runs again with isRetry true. A
     * second miss then fails, so each call recovers at most once.
     */
    private void updateAppSettingsWithRetry(final PieDeviceSettings settings,
                                            final ResponseCallback<Void> callback,
                                            final boolean isRetry) {
        final String instanceId = loadInstanceId();
        // The re-entry works because creation stores the new id before calling onSuccess, so
        // loadInstanceId returns it. A failed creation calls callback.onFailure directly, so
        // device listeners are not told of it.
        ResponseCallback<MobileAppInstance> instanceCreationCallback = new ResponseCallback<MobileAppInstance>() {
            @Override
            public void onSuccess(MobileAppInstance mobileAppInstance) {
                LogUtils.logInfo("PieFSClient", "Retrying update App settings.");
                updateAppSettingsWithRetry(settings, callback, true);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException("PieFSClient", "Failed to update app settings: " + exception.getMessage(), exception);
                callback.onFailure(exception);
            }
        };

        Exception exception;
        // With an empty id on a retry, the failure is delivered on the caller's thread. The
        // first-attempt branch starts an asynchronous recovery instead.
        if (instanceId.isEmpty()) {
            if (isRetry) {
                LogUtils.logError("PieFSClient", "Still failing when retrying update App settings: missing Mobile App InstanceID.");
                exception = new PieFSException("Still failing when retrying update App settings: missing Mobile App InstanceID.");
                callback.onFailure(exception);
            } else {
                LogUtils.logError("PieFSClient", "Missing Mobile App InstanceID when updating App settings. Trying to recover.");
                recoverMobileAppInstance(instanceCreationCallback);
            }
        } else {
            executorFor(settings.getPieDeviceId()).submit(() -> {
                try {
                    MobileAppInstanceResponse response = patchAppSettings(instanceId, settings);
                    LogUtils.logInfo("PieFSClient", "Successfully updated app settings for "
                            + scrub(response.getMobileAppInstance().getInstanceId()));
                    notifySuccess(callback, settings.getPieDeviceId(), null);
                } catch (IOException e) {
                    LogUtils.logException("PieFSClient", "Failed to update app settings " + e.getMessage(), e);
                    // PieFsErrors decides whether the error means the instance is gone. Only that
                    // case on a first attempt triggers recovery; any other error, or any error on
                    // a retry, is reported through notifyFailure.
                    boolean isMobileAppInstanceNotFound = PieFsErrors.ErrorMatchers.isNotFound(e);
                    if (isMobileAppInstanceNotFound && !isRetry) {
                        LogUtils.logInfo("PieFSClient", "Mobile App Instance does not exist, trying to recover");
                        recoverMobileAppInstance(instanceCreationCallback);
                    } else {
                        notifyFailure(callback, settings.getPieDeviceId(), e);
                    }
                }
            });
        }
    }

    /**
     * The set is read on diskIO, then each listener is posted to the main thread as its own
     * message. The order follows HashSet iteration and is unspecified.
     */
    private void notifyDeviceListeners(DeviceIdentifier deviceIdentifier) {
        threadPools.diskIO().execute(() -> {
            Set<ResponseCallback<Void>> callbacks = callbacksByDevice.get(deviceIdentifier);
            if (callbacks != null) {
                for (ResponseCallback<Void> callback : callbacks) {
                    mainHandler.post(() -> callback.onSuccess(null));
                }
            }
        });
    }

    /**
     * This works like notifyDeviceListeners, except that each listener receives the same exception
     * through onFailure.
     */
    private void notifyDeviceListenersFailure(DeviceIdentifier deviceIdentifier, Exception exception) {
        threadPools.diskIO().execute(() -> {
            Set<ResponseCallback<Void>> callbacks = callbacksByDevice.get(deviceIdentifier);
            if (callbacks != null) {
                for (ResponseCallback<Void> callback : callbacks) {
                    mainHandler.post(() -> callback.onFailure(exception));
                }
            }
        });
    }

    // Creates a new mobile app instance to recover from a missing or unknown instance id.
    private void recoverMobileAppInstance(ResponseCallback<MobileAppInstance> callback) {
        // The wrapper only adds recovery-specific logging around creating an instance with no
        // token, then passes the outcome on unchanged.
        ResponseCallback<MobileAppInstance> instanceCreationCallback = new ResponseCallback<MobileAppInstance>() {
            @Override
            public void onSuccess(MobileAppInstance mobileAppInstance) {
                LogUtils.logInfo("PieFSClient", "Successfully recovered from missing Mobile App Instance.");
                callback.onSuccess(mobileAppInstance);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException("PieFSClient", "Could not recover from missing Mobile App Instance.", exception);
                callback.onFailure(exception);
            }
        };
        createMobileAppInstanceAsync(instanceCreationCallback);

    }

    /**
     * Detection types map to paths as follows: 1 motion, 2 human, 3 pet, 4 audio anomaly, 5 baby
     * cry, 6 dog bark, 7 glass break, 8 smoke alarm. 0, and any other number, falls to the
     * top-level notificationsEnabled path.
     */
    private MobileAppInstancePatchOperation buildNotificationPatch(NotificationToggle notificationSetting, int detectionType) {
        MobileAppInstanceSettings notificationValue = new MobileAppInstanceSettings();
        String path;
        switch (detectionType) {
            case 1:
                notificationValue.setMotionNotificationsEnabled(notificationSetting);
                path = "motionNotificationsEnabled";
                break;
            case 2:
                notificationValue.setHumanNotificationsEnabled(notificationSetting);
                path = "humanNotificationsEnabled";
                break;
            case 3:
                notificationValue.setPetNotificationsEnabled(notificationSetting);
                path = "petNotificationsEnabled";
                break;
            case 4:
                notificationValue.setAudioAnomalyNotificationsEnabled(notificationSetting);
                path = "audioAnomalyNotificationsEnabled";
                break;
            case 5:
                notificationValue.setBabyCryNotificationsEnabled(notificationSetting);
                path = "babyCryNotificationsEnabled";
                break;
            case 6:
                notificationValue.setDogBarkNotificationsEnabled(notificationSetting);
                path = "dogBarkNotificationsEnabled";
                break;
            case 8:
                notificationValue.setSmokeAlarmNotificationsEnabled(notificationSetting);
                path = "smokeAlarmNotificationsEnabled";
                break;
            case 7:
                notificationValue.setGlassBreakNotificationsEnabled(notificationSetting);
                path = "glassBreakNotificationsEnabled";
                break;
            default:
                notificationValue.setNotificationsEnabled(notificationSetting);
                path = "notificationsEnabled";
                break;
        }

        return new MobileAppInstancePatchOperation(notificationValue, "REPLACE", path);
    }

    /**
     * The frequency travels with the DSN and device type, so the server knows which camera the
     * value belongs to.
     */
    private MobileAppInstancePatchOperation buildFrequencyPatch(String deviceId, String deviceTypeValue, long notificationFrequencyTime) {
        // Patch Frequency Toggle Value
        NotificationFrequencySetting notificationFrequencySetting = new NotificationFrequencySetting(notificationFrequencyTime, deviceId, deviceTypeValue);
        MobileAppInstanceSettings instanceValue = new MobileAppInstanceSettings();
        instanceValue.setNotificationFrequency(notificationFrequencySetting);
        return new MobileAppInstancePatchOperation(instanceValue, "REPLACE", "notificationFrequency");
    }

    /**
     * Both flags are sent together in one REPLACE. patchAppSettings passes local values, and
     * removeDeviceFromHomeAway passes false, false to take a phone out of a camera's home/away
     * tracking.
     */
    private MobileAppInstancePatchOperation buildGeofencePatch(String deviceId, String deviceTypeValue,
                                                               boolean geofenceForPrivacyModeEnabled, boolean insideGeofence){
        PrivacyModeGeofence geofenceValue = new PrivacyModeGeofence(geofenceForPrivacyModeEnabled, insideGeofence, deviceId, deviceTypeValue);

        MobileAppInstanceSettings instanceValue = new MobileAppInstanceSettings();
        instanceValue.setGeofenceForPrivacyModeEnabled(geofenceValue);

        return new MobileAppInstancePatchOperation(instanceValue, "REPLACE", "geofenceForPrivacyModeEnabled");
    }

    /**
     * The value is the application's current version name at the time the patch is built.
     */
    private MobileAppInstancePatchOperation buildAppVersionPatch() {
        MobileAppInstanceSettings newValue = new MobileAppInstanceSettings();
        newValue.setAppVersion(getInstance().getVersionName());
        return new MobileAppInstancePatchOperation(newValue, "REPLACE", "appVersion");
    }

    /**
     * The LiveData is updated from the callback thread through postValue.
     */
    public LiveData<Result<Void>> setPrivacyModeLive(PieDevice device,
                                                     final boolean enabled,
                                                     String pin) {
        // The returned LiveData starts empty and receives exactly one Result when setPrivacyMode
        // reports back.
        MutableLiveData<Result<Void>> liveData = new MutableLiveData<>();
        setPrivacyMode(device, enabled, pin, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                liveData.postValue(Result.success());
            }

            @Override
            public void onFailure(Exception exception) {
                liveData.postValue(Result.failure(exception));
            }
        });
        return liveData;
    }

    /**
     * Only the privacy mode fields are set on the config, with pin as the reason, so the patch
     * holds the privacyModeEnabled operation plus whatever else PieDeviceConfig fills from the
     * device. The outcome is reported to livestream metrics and to the EventBus, and then to the
     * caller.
     */
    public void setPrivacyMode(final PieDevice device, final boolean enabled,
                               String pin, final ResponseCallback<Void> callback) {
        PieDeviceConfig deviceConfig = new PieDeviceConfig(device);
        deviceConfig.setPrivacyModeEnabled(enabled);
        deviceConfig.setPrivacyModeReason(pin);

        // Both reports are made before the request is queued; a failure is reported again in
        // onFailure.
        livestreamStore.reportCameraToggle(enabled);
        livestreamStore.reportPrivacyMode(enabled);

        // The two-argument overload is used, so a failed request's SettingsChange event carries
        // this wrapper callback.
        updateDeviceSettings(deviceConfig, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                livestreamStore.setPrivacyModeTiming(enabled, true);
                LogUtils.logDebug("PieFSClient",
                        String.format(Locale.US, "Privacy mode change succeeded for %s, is now %b",
                                scrubSuffix(device.getSerialNumber()), enabled));
                // Subscribers get the device and the new state only after the server accepted it.
                eventBus.post(new DeviceOperationResult(device.getIdentifier(), enabled));
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException("PieFSClient",
                        "Privacy mode update failed for " + scrubSuffix(device.getSerialNumber()), exception);
                livestreamStore.reportCameraToggleFailure(enabled);
                livestreamStore.setPrivacyModeTiming(enabled, false);
                // On failure the event carries !enabled, the state the camera is taken to still be
                // in, together with the exception.
                eventBus.post(new DeviceOperationResult(device.getIdentifier(), !enabled, exception));
                callback.onFailure(exception);
            }
        });
    }

    /**
     * The fetch runs on the device's queue, so it waits behind any pending settings update for
     * that device. Its result goes to the callback and a plain success notice to the listeners.
     */
    public void fetchDeviceSettings(final DeviceIdentifier device, ResponseCallback<DeviceResponse> callback) {
        executorFor(device).submit(() -> {
            try {
                DeviceResponse response = fetchDeviceSettingsSync(device);
                Device deviceSettings = response.getDevice();
                LogUtils.logDebug("PieFSClient", "Device settings request succeeded. " +
                        "DSN: " + scrubSuffix(deviceSettings.getDsn()) + " device name " + scrub(deviceSettings.getFriendlyName()));
                notifySuccess(callback, device, response);
            } catch (IOException e) {
                LogUtils.logException("PieFSClient", "Failed to request device settings", e);
                notifyFailure(callback, device, e);
            }
        });
    }

    /**
     * This is blocking and runs on the caller's thread, outside the device queue. IOException
     * propagates.
     */
    public DeviceResponse fetchDeviceSettingsSync(DeviceIdentifier device) throws IOException {
        Call<DeviceResponse> call = deviceSettingsService.getDevice(device.getDsn(), device.getDeviceType());
        return call.execute().body();
    }

    /**
     * Fetch the user's list of PIE devices synchronously.
     *
     * @return List of the user's devices.
     * @throws IOException
     */
    public List<PieDevice> fetchDevices() throws IOException {
        // Each server entry is converted with PieDevice.fromResponse and keeps the server's order.
        // Nothing is saved to storage here.
        DeviceListResponse response = deviceSettingsService.listDevices().execute().body();
        List<PieDevice> pieDevices = new ArrayList<>();

        for (Device d : response.getDevices()) {
            pieDevices.add(PieDevice.fromResponse(d));
        }

        return pieDevices;
    }

    /**
     * Fetches the devices that were added in the Cosmos app but not in the Pie app
     *
     */
    public List<PieDevice> fetchAvailableDevices() throws IOException {
        List<PieDevice> devices = fetchDevices();
        List<PieDevice> availableDevices = new ArrayList<>();
        for (PieDevice device : devices) {
            // A device is kept only when it is marked as added in the Cosmos app and not yet in
            // this app. A device marked in both is excluded.
            if (!device.isAddedInPieApp() && device.isAddedInCosmosApp()) {
                availableDevices.add(device);
            }
        }
        return availableDevices;
    }

    /**
     * This bypasses the per-device queue and reports only to the callback, not to device
     * listeners.
     */
    public void deregisterDevice(final DeviceIdentifier device, final ResponseCallback<Void> callback) {
        DeviceIdentity deviceIdentity = new DeviceIdentity (device.getDsn(), device.getDeviceType());
        deviceSettingsService.deregisterDevice(deviceIdentity, device.getDsn(), device.getDeviceType()).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void res) {
                LogUtils.logInfo("PieFSClient", "Deregister device successful");
                callback.onSuccess(null);
            }

            @Override
            public void onError(PieFSException e) {
                // PieFsDeviceDeregisteredException means the device is already deregistered, which counts as success
                if (e instanceof PieFSRequestFailedException && e.getMessage().contains("PieFsDeviceDeregisteredException")) {
                    LogUtils.logInfo("PieFSClient",
                            "Failed to deregister since device is already deregistered, notifying listeners of success.");
                    callback.onSuccess(null);
                } else {
                    LogUtils.logException("PieFSClient", "Failed to deregister device ", e);
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * The outcome is published only on the EventBus: a KeyValuePair of DSN and log id on success,
     * or an UploadFailedEvent with the message and log id on failure.
     */
    public void uploadDeviceLog(final DeviceIdentifier device, final String logId) {
        LogUploadRequest request = new LogUploadRequest(logId, device.getDsn(), device.getDeviceType());
        deviceSettingsService.uploadLogs(request, device.getDsn(), device.getDeviceType()).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void res) {
                eventBus.post(new KeyValuePair(device.getDsn(), logId));
            }

            @Override
            public void onError(PieFSException e) {
                UploadFailedEvent failedEvent = new UploadFailedEvent(String.format("Failed to upload device log: %s", e.getMessage()),
                        logId);
                eventBus.post(failedEvent);
            }
        });
    }

    /**
     * This returns the logId it was given. Only an IOException from execute stops it, and the
     * response itself is not inspected.
     */
    public String uploadDeviceLogSync(DeviceIdentifier device, String logId) throws IOException {
        LogUploadRequest request = new LogUploadRequest(logId, device.getDsn(), device.getDeviceType());
        deviceSettingsService.uploadLogs(request, device.getDsn(), device.getDeviceType()).execute();
        return logId;
    }

    /**
     * The id is a fixed prefix plus the current epoch milliseconds; 1500 ms gives
     * "Comppai-Device-1500". Two calls in the same millisecond get the same id.
     */
    public static String generateDeviceLogId() {
        return "Comppai-Device-" + System.currentTimeMillis();
    }

    /**
     * Registers an application instance against PieFS
     */
    public void createMobileAppInstance() throws Exception {
        // The instance is created without a push token, so the platform field is the only setting
        // sent.
        createMobileAppInstanceSync(null);
    }

    /**
     * On success the new instance id replaces the stored one. An IOException is logged with the
     * scrubbed token and then thrown again to the caller.
     */
    private void createMobileAppInstanceSync(final String token) throws Exception {
        MobileAppInstanceRequest request = buildCreateAppInstanceRequest(token);

        IOException error = null;
        try {
            LogUtils.logDebug("PieFSClient", "Creating mobile app instance");
            Call<MobileAppInstanceResponse> call = mobileAppService.registerMobileAppInstance(request);
            MobileAppInstance appInstance = call.execute().body().getMobileAppInstance();
            String instanceId = appInstance.getInstanceId();
            String appToken = appInstance.getToken();

            // An instance with no token starts push registration, unless a token update is already
            // pending.
            if(appToken == null && !registrationPending) {
                RegistrationIntentService.start(getInstance());
            }

            LogUtils.logInfo("PieFSClient",
                    String.format(Locale.US, "Created new appInstance. InstanceID: %s. Token: %s",
                            scrub(instanceId), scrub(appToken)));
            // The new id overwrites any stored id, so later requests address the new instance.
            storeInstanceId(instanceId);
        } catch (IOException e) {
            error = e;
            LogUtils.logException("PieFSClient", String.format(Locale.US, "Create new appInstance ERROR: %s. Token: %s",
                    e.getMessage(), scrub(token)), e);
        }
        if (error != null) {
            throw error;
        }
    }

    private void createMobileAppInstanceAsync(final ResponseCallback<MobileAppInstance> callback) {
        createMobileAppInstance(null, callback);
    }

    /**
     * The new id is stored before callback.onSuccess runs. The callers' retry and recovery paths
     * depend on that order, since they read the id back from storage.
     */
    private void createMobileAppInstance(final String token, final ResponseCallback<MobileAppInstance> callback) {
        MobileAppInstanceRequest request = buildCreateAppInstanceRequest(token);
        Call<MobileAppInstanceResponse> call = mobileAppService.registerMobileAppInstance(request);
        call.enqueue(new PieFsCallback<MobileAppInstanceResponse>() {
            @Override
            public void onSuccess(MobileAppInstanceResponse response) {
                MobileAppInstance appInstance = response.getMobileAppInstance();
                String instanceId = appInstance.getInstanceId();
                String appToken = appInstance.getToken();

                if(appToken == null && !registrationPending) {
                    RegistrationIntentService.start(getInstance());
                }

                LogUtils.logInfo("PieFSClient",
                        String.format(Locale.US, "Created new appInstance. InstanceID: %s. Token: %s",
                                scrub(instanceId), scrub(appToken)));
                storeInstanceId(instanceId);
                callback.onSuccess(appInstance);
            }

            @Override
            public void onError(PieFSException exception) {
                LogUtils.logException("PieFSClient", String.format(Locale.US, "Create new appInstance ERROR: %s. Token: %s",
                        exception.getMessage(), scrub(token)), exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * "ADM" is chosen when OSUtils reports it available, otherwise "GCM". A null or empty token is
     * left out, and the instance is keyed by the application's device serial number.
     */
    private MobileAppInstanceRequest buildCreateAppInstanceRequest(String token) {
        MobileAppInstanceSettings appSettings = new MobileAppInstanceSettings();
        String pushPlatform = isAdmAvailable() ?
                "ADM" : "GCM";
        appSettings.setPushPlatform(pushPlatform);
        if(!TextUtils.isEmpty(token)) {
            appSettings.setToken(token);
        }
        MobileAppInstanceRequest req = new MobileAppInstanceRequest(getInstance().getDeviceSerialNumber(), appSettings);
        return req;
    }

    /**
     * With no stored id, a new instance is created with this token. Otherwise one PATCH sends
     * three operations: the token, the app version and the friendly device name. A not-found
     * answer re-creates the instance with the same token.
     */
    public void updateMobileAppInstanceToken(final String token) {
        final String instanceId = loadInstanceId();
        if (instanceId.isEmpty()) {
            LogUtils.logError("PieFSClient", "Missing Instance ID when updating Mobile App Instance, trying to recreate");
            ResponseCallback<MobileAppInstance> createInstanceCallback = new ResponseCallback<MobileAppInstance>() {
                @Override
                public void onSuccess(MobileAppInstance mobileAppInstance) {
                    LogUtils.logInfo("PieFSClient", "Successfully recreated mobile app instance with ID: "
                            + scrub(mobileAppInstance.getInstanceId()));
                    // This path never set the flag; clearing it on both outcomes leaves it false
                    // however the creation ends.
                    registrationPending = false;
                }

                @Override
                public void onFailure(Exception exception) {
                    LogUtils.logException("PieFSClient", "Failed to recreate mobile app instance", exception);
                    registrationPending = false;
                }
            };
            createMobileAppInstance(token, createInstanceCallback);
        } else {
            // The flag is raised before the patch is enqueued, so an instance created meanwhile
            // does not start a second push registration.
            registrationPending = true;

            List<MobileAppInstancePatchOperation> patchList = new ArrayList<MobileAppInstancePatchOperation>();
            MobileAppInstanceSettings appInstance = new MobileAppInstanceSettings();

            // patch the token
            appInstance.setToken(token);
            // The same settings object is the value of both the token and the
            // friendlyMobileDeviceName operations, and it also carries the push platform and app
            // version.
            appInstance.setPushPlatform(isAdmAvailable() ? "ADM" : "GCM");
            appInstance.setAppVersion(getInstance().getVersionName());
            addAppPatch(patchList, appInstance, "token");

            // Patch the App Version
            patchList.add(buildAppVersionPatch());

            // patch the friendlyMobileDeviceName
            appInstance.setFriendlyMobileDeviceName(AndroidDeviceName.DEVICE_NAME);
            // The name comes from AndroidDeviceName.DEVICE_NAME. toHomeAwayDevices shows it to
            // other app instances when present.
            addAppPatch(patchList, appInstance, "friendlyMobileDeviceName");

            MobileAppInstancePatch requestBody = new MobileAppInstancePatch(instanceId, patchList);

            LogUtils.logDebug("PieFSClient", "Updating mobile app instance token");
            Call<MobileAppInstanceResponse> call = mobileAppService.patchMobileAppInstance(requestBody, instanceId);
            call.enqueue(new PieFsCallback<MobileAppInstanceResponse>() {
                @Override
                public void onSuccess(MobileAppInstanceResponse response) {
                    MobileAppInstance appInstance = response.getMobileAppInstance();
                    String friendlyMobileDeviceName = appInstance.getFriendlyMobileDeviceName();
                    String instanceId = appInstance.getInstanceId();
                    String appToken = appInstance.getToken();
                    LogUtils.logInfo("PieFSClient",
                            String.format(Locale.US, "Updated appInstance. InstanceID: %s. Token: %s FriendlyMobileDeviceName: %s",
                                    scrub(instanceId), scrub(appToken), scrub(friendlyMobileDeviceName)));

                    registrationPending = false;
                }

                @Override
                public void onError(PieFSException exception) {
                    // The flag is cleared first, so a re-creation started below can start push
                    // registration if the server still returns no token.
                    registrationPending = false;
                    LogUtils.logException("PieFSClient", String.format(Locale.US,"Update appInstance ERROR: %s. InstanceID: %s",
                            exception.getMessage(), scrub(instanceId)), exception);

                    // Only a not-found answer leads to re-creation; other errors are logged and
                    // dropped.
                    boolean isMobileAppInstanceNotFound = PieFsErrors.ErrorMatchers.isNotFound(exception);
                    if (isMobileAppInstanceNotFound) {
                        LogUtils.logInfo("PieFSClient", "Mobile App Instance does not exist, trying to recreate");
                        ResponseCallback<MobileAppInstance> createInstanceCallback = new ResponseCallback<MobileAppInstance>() {
                            @Override
                            public void onSuccess(MobileAppInstance mobileAppInstance) {
                                LogUtils.logInfo("PieFSClient", "Successfully recreated mobile app instance with ID: "
                                        + scrub(mobileAppInstance.getInstanceId()));
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                LogUtils.logException("PieFSClient", "Failed to recreate mobile app instance", exception);
                            }
                        };
                        createMobileAppInstance(token, createInstanceCallback);
                    }
                }
            });
        }
    }

    public boolean isRegistrationPending() {
        return registrationPending;
    }

    /**
     * Lets code outside this class mark push registration as in progress or finished.
     */
    public void setRegistrationPending(boolean registrationPending) {
        this.registrationPending = registrationPending;
    }

    /**
     * Removes the mobile app instance from PieFS/MobileAppControl
     */
    public void removeMobileAppInstance() throws IOException {
        // With no stored id, nothing is sent. Otherwise a single REMOVE operation on the
        // appInstance path is enqueued.
        String instanceId = loadInstanceId();
        if(instanceId.isEmpty()) {
            LogUtils.logWarn("PieFSClient", "We have no stored PieFSInstanceID, aborting remove mobile app instance request.");
        } else {
            MobileAppInstanceSettings value = new MobileAppInstanceSettings();
            List<MobileAppInstancePatchOperation> patchList = new ArrayList<MobileAppInstancePatchOperation>();
            patchList.add(new MobileAppInstancePatchOperation(value, "REMOVE", "appInstance"));
            MobileAppInstancePatch patch = new MobileAppInstancePatch(instanceId, patchList);

            Call<MobileAppInstanceResponse> call = mobileAppService.patchMobileAppInstance(patch, patch.getInstanceId());
            call.enqueue(new PieFsCallback<MobileAppInstanceResponse>(){
                @Override
                public void onSuccess(MobileAppInstanceResponse response) {
                    LogUtils.logInfo("PieFSClient", "MobileAppInstance removed");
                }

                @Override
                public void onError(PieFSException exception) {
                    // If not found, it seems we have already removed, so we move on
                    boolean instanceNotFound = PieFsErrors.ErrorMatchers.isNotFound(exception);
                    // Not-found is logged as already removed; any other failure is logged too.
                    // Neither is passed back to the caller.
                    if (instanceNotFound) {
                        LogUtils.logError("PieFSClient", "MobileAppInstance not found");
                        LogUtils.logInfo("PieFSClient",
                                "MobileAppInstance seems to already be removed. Moving on with deregister.");
                    } else {
                        LogUtils.logException("PieFSClient",
                                "Failed to remove MobileAppInstance. Moving on with deregister.", exception);
                    }
                }
            });
            // The stored id is cleared right after enqueueing, without waiting for the server.
            // hasInstanceId is false from here on, whatever the outcome.
            storeInstanceId("");
        }
    }

    /**
     * An empty or null app instance id fails at once on the caller's thread with
     * IllegalArgumentException. Otherwise that instance gets a geofence patch with both flags
     * false for this device.
     */
    public void removeDeviceFromHomeAway(String appInstanceId, final DeviceIdentifier device,
                                         final ResponseCallback<Void> callback) {

        if (TextUtils.isEmpty(appInstanceId)) {
            LogUtils.logError("PieFSClient", "AppInstanceId was empty when attempting to remove it from home/away.");
            callback.onFailure(new IllegalArgumentException("AppInstanceId should not be empty or null."));
        } else {
            List<MobileAppInstancePatchOperation> patchList = new ArrayList<MobileAppInstancePatchOperation>();
            // Passing false, false turns off geofence privacy mode for the camera and marks the
            // phone as outside its geofence.
            patchList.add(buildGeofencePatch(device.getDsn(), device.getDeviceType(), false, false));
            MobileAppInstancePatch patch = new MobileAppInstancePatch(appInstanceId, patchList);

            Call<MobileAppInstanceResponse> call = mobileAppService.patchMobileAppInstance(patch, patch.getInstanceId());

            call.enqueue(new PieFsCallback<MobileAppInstanceResponse>(){
                @Override
                public void onSuccess(MobileAppInstanceResponse response) {
                    metrics.recordSuccess("GeofenceRemoveAppInstanceFailureRate");
                    callback.onSuccess(null);
                }

                @Override
                public void onError(PieFSException exception) {
                    metrics.recordFailure("GeofenceRemoveAppInstanceFailureRate");
                    callback.onFailure(exception);
                }
            });
        }
    }

    /**
     * The id is stored under the key "pieFSInstanceID". An empty string means no instance, and
     * removeMobileAppInstance writes exactly that.
     */
    private void storeInstanceId(String instanceId) {
        keyValueStore.putString("pieFSInstanceID", instanceId);
    }

    /**
     * This never returns null while the store uses its default, so callers test for an empty
     * string.
     */
    private String loadInstanceId() {
        return keyValueStore.getString("pieFSInstanceID", "");
    }

    public boolean hasInstanceId() {
        return !loadInstanceId().isEmpty();
    }

    /**
     * The token has its own key and is not read by any request built in this class.
     */
    public void storeMobileAppToken(String token) {
        keyValueStore.putString("mobileAppInstanceToken", token);
    }

    public String loadMobileAppToken() {
        return keyValueStore.getString("mobileAppInstanceToken", "");
    }

    /**
     * Transmit the geofence transition to PieFS
     *
     * @param cameraList A list of camera identities
     * @throws IOException
     */
    public CrossGeofenceResponse notifyGeofenceTransition(boolean hasEntered, List<DeviceIdentifier> cameraList) throws IOException {

        // Both outcomes go through the same handlers as the asynchronous form, with no callback.
        // The IOException is thrown again after the failure metric is recorded.
        CrossGeofenceRequest request = buildGeofenceTransitionRequest(hasEntered, cameraList);

        try {
            Call<CrossGeofenceResponse> call = mobileAppService.postCrossGeofence(request);
            CrossGeofenceResponse geofenceResponse = call.execute().body();
            handleGeofenceSuccess(geofenceResponse, hasEntered, cameraList, null);
            return geofenceResponse;
        } catch (IOException e) {
            handleGeofenceFailure(e, hasEntered, cameraList, null);
            throw e;
        }
    }

    /**
     * Transmit the geofence transition to PieFS asynchronously
     *
     * @param cameraList A list of camera identities
     */
    public void notifyGeofenceTransition(final boolean hasEntered, final List<DeviceIdentifier> cameraList,
                                         final ResponseCallback<CrossGeofenceResponse> callback) {
        // The request is built on the caller's thread; the success and failure handlers then run
        // with the caller's callback.
        CrossGeofenceRequest request = buildGeofenceTransitionRequest(hasEntered, cameraList);
        Call<CrossGeofenceResponse> call = mobileAppService.postCrossGeofence(request);
        call.enqueue(new PieFsCallback<CrossGeofenceResponse>() {
            @Override
            public void onSuccess(CrossGeofenceResponse response) {
                handleGeofenceSuccess(response, hasEntered, cameraList, callback);
            }

            @Override
            public void onError(PieFSException exception) {
                handleGeofenceFailure(exception, hasEntered, cameraList, callback);
            }
        });
    }

    /**
     * Each identifier becomes a DeviceIdentity. The stored instance id is read at build time and
     * may be empty.
     */
    private CrossGeofenceRequest buildGeofenceTransitionRequest(boolean hasEntered, List<DeviceIdentifier> cameraList) {
        List<DeviceIdentity> desiredList = new ArrayList<>();
        for (DeviceIdentifier device : cameraList) {
            desiredList.add(new DeviceIdentity(device.getDsn(), device.getDeviceType()));
        }
        CrossGeofenceRequest request = new CrossGeofenceRequest(loadInstanceId(), hasEntered, desiredList);
        return request;
    }

    /**
     * The callback is told first. Then each device the server returned is merged into local
     * storage, marked with this transition's inside-geofence flag, and saved. Only a change in
     * privacy mode posts a DeviceOperationResult.
     */
    private void handleGeofenceSuccess(CrossGeofenceResponse response, boolean geofenceEntered,
                                       List<DeviceIdentifier> desiredCameras, ResponseCallback<CrossGeofenceResponse> callback) {
        List<Device> devicesInfo = response.getDevicesInfo();

        // Success
        metrics.recordSuccess("CrossGeofenceBoundaryFailureRate");
        if (callback != null) {
            callback.onSuccess(response);
        }

        // Update devices and notify listeners
        for (Device updatedDeviceInfo : devicesInfo) {
            DeviceIdentifier deviceId = new DeviceIdentifier(updatedDeviceInfo.getDsn(), updatedDeviceInfo.getDeviceType());
            // Devices the server lists but local storage lacks are skipped, though a success line
            // is still logged for them.
            PieDevice device = deviceStorage.getDeviceById(deviceId);
            if (device != null) {
                boolean oldState = device.isPrivacyModeEnabled();
                device.applyConfig(updatedDeviceInfo);
                // Records whether this transition entered the geofence.
                device.setInsideGeofenceZone(geofenceEntered);
                deviceStorage.saveItem(device);
                // The old state was read before applyConfig, so the event fires only when the
                // server's answer flipped privacy mode for that camera.
                if (oldState != device.isPrivacyModeEnabled()) {
                    // Privacy mode changed, so post an update
                    eventBus.post(new DeviceOperationResult(deviceId, device.isPrivacyModeEnabled()));
                }
            }
            LogUtils.logDebug("PieFSClient", String.format(Locale.US, "Successfully notified PieFS of geofence transition: %s for: %s",
                    geofenceEntered ? "enter" : "exit", scrubSuffix(deviceId.getDsn())));
        }
    }

    /**
     * Every requested DSN is logged, scrubbed and each preceded by " | ". Two cameras therefore
     * give " | a | b" after the "for:" text.
     */
    private void handleGeofenceFailure(Exception e, boolean geofenceEntered,
                                       List<DeviceIdentifier> desiredCameras, ResponseCallback<CrossGeofenceResponse> callback) {
        StringBuilder builder = new StringBuilder();
        for (DeviceIdentifier deviceId:desiredCameras){
            builder.append(" | ").append(scrubSuffix(deviceId.getDsn()));
        }

        // Fail
        LogUtils.logException("PieFSClient",
                String.format(Locale.US, "Failed to notify PieFS of geofence transition:%s for:%s",
                        geofenceEntered ? "enter" : "exit", builder), e);
        metrics.recordFailure("CrossGeofenceBoundaryFailureRate");
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    //region Subscription
    public SubscriptionDetails fetchSubscriptionStatus(DeviceIdentifier deviceIdentifier)
            throws IOException {
        // A null identifier sends null DSN and device type, which asks for the subscription
        // without naming a camera.
        String dsn = (deviceIdentifier == null ? null : deviceIdentifier.getDsn());
        String deviceType = (deviceIdentifier != null ? deviceIdentifier.getDeviceType() : null);
        Call<SubscriptionPlan> subPlanCall = subscriptionService.getSubscription(getLocaleTag(), dsn,
                deviceType, getPlatformName());
        Response<SubscriptionPlan> response = subPlanCall.execute();
        return new SubscriptionDetails(response.body());
    }

    /**
     * The links are returned only when both the manage-plan and upgrade-now URLs are non-empty. A
     * null body or a missing URL throws PieFSException.
     */
    public PlanLinks fetchSubscriptionDetails() throws IOException{
        Call<PlanLinks> call = subscriptionService.getSubscriptionLinks(authManager.getMarketplaceId());
        PlanLinks response = call.execute().body();

        //check response.
        if(response == null || TextUtils.isEmpty(response.getManagePlanUrl()) ||
                TextUtils.isEmpty(response.getUpgradeNowUrl())){
            throw new PieFSException("Invalid SubscriptionDetailsResponse returned from server");
        }
        return response;
    }

    /**
     * The default description must be non-empty, while the paid description only needs to be
     * non-null.
     */
    public PlanDescriptions fetchSubscriptionInfo() throws IOException {
        Call<PlanStrings> call = subscriptionService.getSubscriptionStrings(getLocaleTag(),
                getPlatformName());
        PlanStrings response = call.execute().body();
        if(response == null || TextUtils.isEmpty(response.getDefaultPlanDescription())
                || response.getPaidPlanDescription() == null){
            throw new PieFSException("Invalid SubscriptionDetailsResponse returned from server");
        }
        return new PlanDescriptions(response.getDefaultPlanDescription(),
                response.getPaidPlanDescription());
    }

    /**
     * The language and country are joined with an underscore: an English US locale gives "en_US".
     * A locale with no country gives a trailing underscore, as in "fr_".
     */
    private String getLocaleTag() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
    //endregion

    //region Alexa APIs
    public void fetchAlexaSettings(final PieDevice device, final ResponseCallback<AlexaSettings> callback) {
        // The account's preferences are looked up with device.getIdentifierString(). A missing
        // account or device entry is sent through onError, so it is logged and reported once, like
        // a network failure.
        mobileAppService.getAlexaSettings().enqueue(new PieFsCallback<com.amazon.comppai.networking.piefrontservice.model.AlexaSettings>() {
            @Override
            public void onSuccess(com.amazon.comppai.networking.piefrontservice.model.AlexaSettings alexaSettings) {
                LogUtils.logInfo("PieFSClient", "Got response for get Alexa settings request");

                com.amazon.comppai.networking.piefrontservice.model.AlexaAccount alexaAccount = alexaSettings.getAlexaAccount();
                if (alexaAccount == null) {
                    onError(new PieFSException("Alexa settings are missing for this account"));
                    return;
                }
                NotificationPreference notificationPreference = alexaAccount.getNotificationPreferenceMap().get(device.getIdentifierString());
                if (notificationPreference == null) {
                    onError(new PieFSException("Alexa notifications preferences are missing for device "
                            + device.getIdentifier().toDisplayString(true)));
                    return;
                }

                AlexaSettings settings = AlexaSettings.fromResponse(device.getIdentifier(), notificationPreference);
                callback.onSuccess(settings);
            }

            @Override
            public void onError(PieFSException exception) {
                LogUtils.logException("PieFSClient", "Failed to get Alexa settings", exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Update the Alexa notification settings of a PIE device using settings available on the client.
     */
    public void updateAlexaSettings(final AlexaSettings settings,
                                    final ResponseCallback<AlexaSettings> callback) {
        // Four operations are always sent: the top-level toggle, motion, person, then frequency.
        // Each carries the device's DSN and type, so the whole state is replaced.
        DeviceIdentifier deviceIdentifier = settings.getPieDeviceIdentifier();

        List<NotificationSettingsPatchOperation> patchOperationList = new LinkedList<>();
        patchOperationList.add(buildAlexaNotificationPatch(new NotificationToggle(settings.isNotificationsEnabled(),
                deviceIdentifier.getDsn(), deviceIdentifier.getDeviceType()), 0)); // 0 indicates top level
        patchOperationList.add(buildAlexaNotificationPatch(new NotificationToggle(settings.isMotionNotificationsEnabled(),
                deviceIdentifier.getDsn(), deviceIdentifier.getDeviceType()), 1));
        patchOperationList.add(buildAlexaNotificationPatch(new NotificationToggle(settings.isPersonNotificationsEnabled(),
                deviceIdentifier.getDsn(), deviceIdentifier.getDeviceType()), 2));
        // When notifications are off, the frequency is sent as 0 whatever value is stored. When
        // they are on, the stored frequency is sent.
        patchOperationList.add(buildAlexaFrequencyPatch(deviceIdentifier, settings.isNotificationsEnabled()?settings.getNotificationFrequency():0L));

        NotificationSettingsPatch patchBody = new NotificationSettingsPatch(patchOperationList);

        mobileAppService.patchAlexaSettings(patchBody).enqueue(new PieFsCallback<com.amazon.comppai.networking.piefrontservice.model.AlexaSettings>() {
            @Override
            public void onSuccess(com.amazon.comppai.networking.piefrontservice.model.AlexaSettings alexaSettings) {
                LogUtils.logInfo("PieFSClient", "Successfully updated Alexa settings");
                if (alexaSettings.getAlexaAccount() == null) {
                    String message1 = "Alexa settings are missing for this account";
                    LogUtils.logError("PieFSClient", message1);
                    callback.onFailure(new PieFSException(message1));
                    return;
                }

                NotificationPreference notificationPreference = alexaSettings.getAlexaAccount().getNotificationPreferenceMap().get(
                        deviceIdentifier.toString());
                AlexaSettings updatedSettings = null;
                // Unlike fetchAlexaSettings, a device missing from the reply is reported as
                // success with null, so callers must handle a null value.
                if (notificationPreference != null) {
                    updatedSettings = AlexaSettings.fromResponse(settings.getPieDeviceIdentifier(), notificationPreference);
                }
                callback.onSuccess(updatedSettings);
            }

            @Override
            public void onError(PieFSException exception) {
                LogUtils.logException("PieFSClient", "Failed to update alexa settings", exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Build a patch object to be used in a httprequest call in updateAlexaSettings
     */
    private NotificationSettingsPatchOperation buildAlexaNotificationPatch(NotificationToggle notificationSetting, int detectionType) {
        com.amazon.comppai.networking.piefrontservice.model.NotificationSettings notificationValue = new com.amazon.comppai.networking.piefrontservice.model.NotificationSettings();
        NotificationSettingsPatchOperation notificationOperation = new NotificationSettingsPatchOperation();
        switch (detectionType) {
            case 1:
                notificationValue.setMotionNotificationsEnabled(notificationSetting);
                notificationOperation.setPath("motionNotificationsEnabled");
                break;
            case 2:
                notificationValue.setHumanNotificationsEnabled(notificationSetting);
                notificationOperation.setPath("humanNotificationsEnabled");
                break;
            case 0:
                notificationValue.setNotificationsEnabled(notificationSetting);
                notificationOperation.setPath("notificationsEnabled");
                break;
            default:
                break;
        }
        notificationOperation.setValue(notificationValue);
        return notificationOperation;
    }

    /**
     * Build a patch object to be used in a HTTP request call in updateAlexaSettings
     */
    private NotificationSettingsPatchOperation buildAlexaFrequencyPatch(DeviceIdentifier deviceIdentifier, long notificationFrequencyTime) {
        // Patch Frequency Toggle Value
        NotificationFrequencySetting notificationFrequencySetting = new NotificationFrequencySetting(notificationFrequencyTime, deviceIdentifier.getDsn(), deviceIdentifier.getDeviceType());
        com.amazon.comppai.networking.piefrontservice.model.NotificationSettings instanceValue = new com.amazon.comppai.networking.piefrontservice.model.NotificationSettings();
        instanceValue.setNotificationFrequency(notificationFrequencySetting);
        NotificationSettingsPatchOperation frequencyOperation = new NotificationSettingsPatchOperation();
        frequencyOperation.setPath("notificationFrequency");
        frequencyOperation.setValue(instanceValue);

        return frequencyOperation;
    }

    //endregion

    //region Scheduling Methods
    public static class SchedulingUpdate {

        final private DeviceIdentifier device;

        private Boolean schedulingEnabled;
        private TimeZoneInfo timeZone;

        public SchedulingUpdate(DeviceIdentifier device) {
            this.device = device;
        }

        public DeviceIdentifier getDevice() {
            return device;
        }

        public Boolean getSchedulingEnabled() {
            return schedulingEnabled;
        }

        public void setSchedulingEnabled(Boolean enabled) {
            schedulingEnabled = enabled;
        }

        public TimeZoneInfo getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(TimeZoneInfo info) {
            timeZone = info;
        }
    }

    /**
     * A reply without preferences is turned into a 404-coded error and handled by onError.
     * Schedules are converted with Schedule.fromDto, and a missing schedule list becomes an empty
     * one.
     */
    public void fetchSchedulingOverview(final DeviceIdentifier device,
                                        final ResponseCallback<ScheduleList> callback) {
        DeviceIdentity deviceIdentity = new DeviceIdentity (device.getDsn(), device.getDeviceType());
        schedulingService.getSchedulingOverview(deviceIdentity).enqueue(new PieFsCallback<SchedulingOverview>() {
            @Override
            public void onSuccess(SchedulingOverview schedulingOverview) {
                if (schedulingOverview.getSchedulingPreferences() == null) {
                    onError(new PieFSRequestFailedException("Get scheduling overview", 404, "Get scheduling preferences is null"));
                } else {
                    metrics.recordSuccess("CameraSchedulingGetScheduleOverviewFailureRate");
                    Boolean enabled = schedulingOverview.getSchedulingPreferences().getSchedulingEnabled();
                    TimeZoneInfo timeZone = schedulingOverview.getSchedulingPreferences().getTimeZone();

                    List<Schedule> scheduleList = new ArrayList<>();
                    if (schedulingOverview.getSchedules() == null) {
                        LogUtils.logWarn("PieFSClient", "Schedules list is missing in Scheduling overview");
                    } else {
                        for (com.amazon.comppai.networking.piefrontservice.scheduling.Schedule dto : schedulingOverview.getSchedules()) {
                            scheduleList.add(Schedule.fromDto(dto));
                        }
                    }
                    // A null enabled flag counts as false, and the time zone is wrapped even when
                    // it is null.
                    ScheduleList list = new ScheduleList(
                            enabled == null ? false : enabled,
                            scheduleList,
                            new TimeZoneEntry(timeZone));
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(PieFSException exception) {
                // A missing scheduling preference is treated as a success with a null value
                boolean isPreferenceNotFound = PieFsErrors.ErrorMatchers.isNotFound(exception);

                // Not-found counts as a success in the metric and reaches the caller as
                // onSuccess(null), so callers must treat null as no preferences set up yet.
                if (isPreferenceNotFound) {
                    metrics.recordSuccess("CameraSchedulingGetScheduleOverviewFailureRate");
                    LogUtils.logInfo("PieFSClient", "No scheduling preferences found, probably due to the user " +
                            "not having setup their preferences (time zone) yet. " +
                            "Considering it a success with null value");
                    callback.onSuccess(null);
                } else {
                    metrics.recordFailure("CameraSchedulingGetScheduleOverviewFailureRate");
                    LogUtils.logException("PieFSClient", String.format(Locale.US, "Failed to get scheduling overview for camera %s",
                            scrubSuffix(device.getDsn())), exception);
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * Same handling as fetchSchedulingOverview, but the result keeps only the enabled flag and
     * time zone.
     */
    public void fetchSchedulingPreferences(final DeviceIdentifier device,
                                           final ResponseCallback<ScheduleState> callback) {
        DeviceIdentity deviceIdentity = new DeviceIdentity (device.getDsn(), device.getDeviceType());
        schedulingService.getSchedulingPreferences(deviceIdentity).enqueue(new PieFsCallback<SchedulingOverview>() {
            @Override
            public void onSuccess(SchedulingOverview schedulingOverview) {
                if (schedulingOverview.getSchedulingPreferences() == null) {
                    onError(new PieFSRequestFailedException("Get scheduling preferences", 404, "Get scheduling preferences is null"));
                } else {
                    SchedulingPreferences preferences = schedulingOverview.getSchedulingPreferences();
                    metrics.recordSuccess("CameraSchedulingGetPreferencesFailureRate");
                    Boolean enabled = preferences.getSchedulingEnabled();
                    TimeZoneInfo timeZone = preferences.getTimeZone();
                    callback.onSuccess(new ScheduleState(
                            enabled == null ? false : enabled,
                            new TimeZoneEntry(timeZone)));
                }
            }

            @Override
            public void onError(PieFSException exception) {
                // A missing scheduling preference is treated as a success with a null value
                boolean isPreferenceNotFound = PieFsErrors.ErrorMatchers.isNotFound(exception);

                if (isPreferenceNotFound) {
                    metrics.recordSuccess("CameraSchedulingGetPreferencesFailureRate");
                    LogUtils.logInfo("PieFSClient", "No scheduling preferences found, probably due to the user " +
                            "not having setup their preferences (time zone) yet. " +
                            "Considering it a success with null value");
                    callback.onSuccess(null);
                } else {
                    metrics.recordFailure("CameraSchedulingGetPreferencesFailureRate");
                    LogUtils.logException("PieFSClient",
                            String.format(Locale.US, "Failed to get scheduling preferences for camera %s",
                            scrubSuffix(device.getDsn())), exception);
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * New preferences always start with scheduling disabled and the given time zone; turning
     * scheduling on takes a later updateSchedulingPreferences call.
     */
    public void createSchedulingPreferences(DeviceIdentifier device,
                                            TimeZoneInfo timeZone,
                                            final ResponseCallback<Void> callback) {
        CreateSchedulingPreferencesRequest request =
                new CreateSchedulingPreferencesRequest(
                    new SchedulingPreferences(false, timeZone), device.getDsn(), device.getDeviceType());

        schedulingService.createSchedulingPreferences(request).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void response) {
                metrics.recordSuccess("CameraSchedulingCreatePreferencesFailureRate");
                callback.onSuccess(null);
            }

            @Override
            public void onError(PieFSException exception) {
                metrics.recordFailure("CameraSchedulingCreatePreferencesFailureRate");
                LogUtils.logException("PieFSClient", "Failed to create scheduling preferences", exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Only non-null fields produce an operation, on the SCHEDULING_ENABLED or TIME_ZONE path. An
     * update with both null still sends a request with an empty list.
     */
    public void updateSchedulingPreferences(PieFsClient.SchedulingUpdate schedulingUpdate,
                                            final ResponseCallback<Void> callback) {
        List<SchedulingPreferencesPatchOperation> operations = new ArrayList<>();
        if (schedulingUpdate.getSchedulingEnabled() != null) {
            SchedulingPreferencesValue enabledValue = new SchedulingPreferencesValue(schedulingUpdate.getSchedulingEnabled(), null);
            operations.add(new SchedulingPreferencesPatchOperation(enabledValue, "REPLACE", "SCHEDULING_ENABLED"));
        }

        if (schedulingUpdate.getTimeZone() != null) {
            SchedulingPreferencesValue timeZoneValue = new SchedulingPreferencesValue(null, schedulingUpdate.getTimeZone());
            operations.add(new SchedulingPreferencesPatchOperation(timeZoneValue, "REPLACE", "TIME_ZONE"));
        }

        UpdateSchedulingPreferencesRequest request =
                new UpdateSchedulingPreferencesRequest(operations, schedulingUpdate.getDevice().getDsn(),
                        schedulingUpdate.getDevice().getDeviceType());
        schedulingService.updateSchedulingPreferences(request).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void response) {
                metrics.recordSuccess("CameraSchedulingUpdatePreferencesFailureRate");
                callback.onSuccess(null);
            }

            @Override
            public void onError(PieFSException exception) {
                metrics.recordFailure("CameraSchedulingUpdatePreferencesFailureRate");
                LogUtils.logException("PieFSClient",
                        String.format(Locale.US, "Failed to update scheduling preferences for camera %s",
                        scrubSuffix(schedulingUpdate.getDevice().getDsn())), exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * The schedule object passed in is given the server's new id and returned as the result, so
     * the caller's own instance changes too.
     */
    public void addSchedule(DeviceIdentifier device, final Schedule schedule,
                            final ResponseCallback<Schedule> callback) {
        ScheduleRequest request = new ScheduleRequest(Schedule.toDto(schedule), device.getDsn(), device.getDeviceType());
        schedulingService.createSchedule(request).enqueue(new PieFsCallback<ScheduleIdResponse>() {
            @Override
            public void onSuccess(ScheduleIdResponse response) {
                metrics.recordSuccess("CameraSchedulingAddScheduleFailureRate");
                schedule.setId(response.getScheduleId());
                callback.onSuccess(schedule);
            }

            @Override
            public void onError(PieFSException exception) {
                metrics.recordFailure("CameraSchedulingAddScheduleFailureRate");
                LogUtils.logException("PieFSClient", String.format(Locale.US, "Failed to create new schedule for " +
                        "camera %s", scrubSuffix(device.getDsn())), exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * The same schedule object goes back on success; nothing from the reply is applied to it.
     */
    public void updateSchedule(DeviceIdentifier device, final Schedule schedule,
                               final ResponseCallback<Schedule> callback) {
        ScheduleRequest request = new ScheduleRequest(com.amazon.comppai.settings.schedule.model.Schedule
                .toDto(schedule), device.getDsn(), device.getDeviceType());
        schedulingService.updateSchedule(request).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void response) {
                metrics.recordSuccess("CameraSchedulingUpdateScheduleFailureRate");
                callback.onSuccess(schedule);
            }

            @Override
            public void onError(PieFSException exception) {
                metrics.recordFailure("CameraSchedulingUpdateScheduleFailureRate");
                LogUtils.logException("PieFSClient", String.format(Locale.US,"Failed to update schedule %s for " +
                        "camera %s", scrub(schedule.getId()), scrubSuffix(device.getDsn())), exception);
                callback.onFailure(exception);
            }
        });
    }

    public void deleteSchedule(DeviceIdentifier device, final Schedule schedule,
                               final ResponseCallback<Void> callback) {
        DeleteScheduleRequest request = new DeleteScheduleRequest(schedule.getId(), device.getDsn(),
                device.getDeviceType());
        schedulingService.deleteSchedule(request).enqueue(new PieFsCallback<Void>(true) {
            @Override
            public void onSuccess(Void response) {
                metrics.recordSuccess("CameraSchedulingDeleteScheduleFailureRate");
                callback.onSuccess(null);
            }

            @Override
            public void onError(PieFSException exception) {
                // The failure metric is recorded before the not-found check. A missing schedule
                // therefore counts as a failure in metrics but reaches the caller as success.
                metrics.recordFailure("CameraSchedulingDeleteScheduleFailureRate");
                // We don't consider it a failure if we fail to find the schedule to delete, since it's already deleted
                boolean isScheduleNotFound = PieFsErrors.ErrorMatchers.isNotFound(exception);
                if (isScheduleNotFound) {
                    LogUtils.logWarn("PieFSClient", String.format(Locale.US, "Could not find schedule %s to delete, " +
                            "assuming it's already deleted", scrub(schedule.getId())));
                    callback.onSuccess(null);
                    return;
                }

                LogUtils.logException("PieFSClient",
                        String.format(Locale.US, "Failed to delete schedule %s for camera %s",
                        scrub(schedule.getId()), scrubSuffix(device.getDsn())), exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Each returned zone is wrapped in a TimeZoneEntry, keeping the server's order.
     */
    public void fetchTimeZones(final ResponseCallback<ArrayList<TimeZoneEntry>> callback) {
        TimeZonesRequest request = new TimeZonesRequest();
        schedulingService.getTimeZones(request).enqueue(new PieFsCallback<TimeZonesResponse>() {
            @Override
            public void onSuccess(TimeZonesResponse response) {
                metrics.recordSuccess("CameraSchedulingGetTimeZonesFailureRate");
                ArrayList<TimeZoneEntry> result = new ArrayList<>();
                for (TimeZoneInfo info : response.getTimeZones()) {
                    result.add(new TimeZoneEntry(info));
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(PieFSException exception) {
                metrics.recordFailure("CameraSchedulingGetTimeZonesFailureRate");
                LogUtils.logException("PieFSClient", "Failed to get TimeZones", exception);
                callback.onFailure(exception);
            }
        });
    }

    /**
     * OSUtils.isAdmDevice selects the first literal; every other device reports "Android". Both
     * subscription requests send this value.
     */
    private String getPlatformName() {
        return (OSUtils.isAdmDevice() ? "FireOS" : "Android");
    }
    //endregion
}
