/*
 * Each poll fetches the device list from the Pie front service, clears local settings and
 * notifications for stored devices no longer returned, and stores only the devices added in this
 * app or carrying no added flag. updateOtaStates then matches device states against otaStates,
 * posts TimedDevice events for new or changed entries, and picks the next poll delay. Event bus
 * handlers start polling after OOBE, at the registration screen, or five seconds after the
 * subscription screen closes, and sign-out clears storage. A simulation driven by DebugSettings
 * feeds synthetic OTA states through updateOtaStates.
 */
package com.amazon.comppai.piedevices;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.ArgsHolder;
import com.amazon.comppai.events.OobeCompletedEvent;
import com.amazon.comppai.events.StatusMessage;
import com.amazon.comppai.events.TimedDevice;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.piedevices.exception.UserLoggedOutException;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDeviceState;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.subscription.events.SubscriptionModel;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.PollingTask;
import com.amazon.comppai.utils.PollingTask.PollState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Periodically syncs the Pie devices from the Pie front service into the {@link PieDeviceStorage}
 * and tracks devices that are in an OTA update state.
 */
public class PieDeviceSyncManager extends PollingTask<List<PieDevice>> {
    private static final String TAG = "PieDeviceSyncManager";

    /**
     * These are static and mutable, so a change holds for every instance: startOtaSimulation sets
     * 40 and 30 seconds, and stopOtaSimulation restores 10 and 3 minutes.
     */
    public static long regularSyncIntervalMs = TimeUnit.MINUTES.toMillis(10);
    public static long backoffSyncIntervalMs = TimeUnit.MINUTES.toMillis(3);

    private final PieDeviceStorage deviceStorage;
    private final PieFsClient pieFrontService;
    private final MetricsRecorder analytics;
    private final DebugSettings settings;
    private final PreferenceStoreWrapper keyValueStore;
    private final NotificationDispatcher notificationStore;

    /**
     * Keyed by the identifier string, it holds a TimedDevice for each device last seen
     * transitioning and is read through getOtaState.
     */
    private final Map<String, TimedDevice> otaStates = new ConcurrentHashMap<>();

    /**
     * Delay before the follow-up poll while a device is registered or updating; updateOtaStates
     * sets it to 10 or 30 seconds or multiplies it by 1.5.
     */
    private long nextSyncDelayMs = 30 * 1000; // 30 seconds
    /**
     * Counts simulated runs spent in state 3; stopOtaSimulation resets it.
     */
    private int simulationStep = 0;

    @Override
    public List<PieDevice> poll() throws Exception {
        // Delegates to fetchAndStoreDevices, so an exception from fetching or from a signed-out
        // user propagates out of poll.
        return fetchAndStoreDevices();
    }

    public PieDeviceSyncManager(PieFsClient pieFrontService, PieDeviceStorage deviceStorage,
                                EventBus eventBus, AuthManager authManager, MetricsRecorder analytics,
                                DebugSettings settings, NotificationDispatcher notificationStore,
                                AppExecutors appExecutors, PreferenceStoreWrapper keyValueStore) {
        super(eventBus, authManager, appExecutors, "pie_device_sync", "PieDeviceSyncManager");
        this.pieFrontService = pieFrontService;
        this.deviceStorage = deviceStorage;
        this.analytics = analytics;
        this.settings = settings;
        this.notificationStore = notificationStore;
        this.keyValueStore = keyValueStore;
    }

    /**
     * Deletions are detected against the stored list before storeAddedDevices replaces it;
     * afterwards the stored list would already match the response.
     */
    public List<PieDevice> fetchAndStoreDevices() throws Exception {
        List<PieDevice> devices = pieFrontService.fetchDevices();
        LogUtils.logDebug(TAG, "Finished retrieving Pie Devices, received " + devices.size() + " devices");
        // The full device dump is logged only when scrubbing is off, keeping device details out of
        // scrubbed logs.
        if (!LogUtils.scrubLogMessages && !devices.isEmpty()) {
            LogUtils.logDebug(TAG, "Detailed response: " + describeDevices(devices));
        }

        // any devices that existed in storage but no longer exist need to have their local settings removed
        removeDeletedDevices(deviceStorage.getAllItems(), devices);

        // finally store the devices that are kept
        storeAddedDevices(devices);

        return devices;
    }

    /**
     * Clears any cached device state for devices that no longer exist. This involves clearing
     * any notifications for that device as well as clearing the 'audio permission' setting.
     *
     * @param originalDevices The devices we start with
     * @param returnedDevices The devices that the Pie Front Service Returned
     */
    private void removeDeletedDevices(@NonNull final List<PieDevice> originalDevices, @NonNull final List<PieDevice> returnedDevices) {
        // Every stored device is compared with every returned one by identifier, so the cost is
        // stored count times returned count, and an empty response marks every stored device as
        // deleted.
        for (PieDevice cachedDevice : originalDevices) {
            boolean isDeleted = true;
            for (PieDevice serviceDevice : returnedDevices) {
                if (cachedDevice.getIdentifier().equals(serviceDevice.getIdentifier())) {
                    // this original cached device wasn't removed from the returned devices
                    isDeleted = false;
                    break;
                }
            }
            if (isDeleted) {
                LogUtils.logDebug(TAG, String.format(Locale.US, "Detected a removed device (%s), removing local settings for it", LogUtils.scrub(cachedDevice.getIdentifier().toString())));
                // this device was 'deleted' from the service
                cachedDevice.clearLocalSettings();
                notificationStore.cancelNotificationsForDevice(cachedDevice.getIdentifier());
            }
        }
    }

    /**
     * Joins device strings with " | ", so devices A and B give "A | B"; the loop leaves a trailing
     * separator that deleting the last three characters removes.
     */
    private String describeDevices(List<PieDevice> devices) {
        // The early return keeps the delete below from running on an empty builder with a negative
        // start index.
        if (devices.isEmpty()) {
            return "";
        }
        StringBuilder desc = new StringBuilder();
        for (PieDevice device : devices) {
            desc.append(device.toString());
            desc.append(" | ");
        }
        desc.delete(desc.length() - 3, desc.length());
        return desc.toString();
    }

    /**
     * Replaces the device storage with the given input list
     *
     * @param devices the new devices to store
     */
    private void storeAddedDevices(List<PieDevice> devices) throws Exception {
        // Checked before storage is touched, so a signed-out user leaves the stored list unchanged
        // and the poll fails with UserLoggedOutException.
        boolean errorNoProfile = !authManager.isCurrentUserSignedIn();
        if (errorNoProfile) {
            throw new UserLoggedOutException("User isn't logged in.");
        }

        // only keep the devices that have been added and those without any added tags
        List<PieDevice> filteredDevices = new ArrayList<>();
        boolean deviceMissingFlags = false;
        for (PieDevice device : devices) {
            // A device added only in other apps is dropped, while one with no added flag at all is
            // kept and counted.
            if (device.isAddedInPieApp() || !device.isAddedToAnyApp()) {
                filteredDevices.add(device);

                if (!device.isAddedToAnyApp()) {
                    LogUtils.logDebug(TAG, String.format(Locale.US, "Device found (%s) that has no added flags, keeping", LogUtils.scrubDsn(device.getSerialNumber())));
                    deviceMissingFlags = true;
                }
            }
        }

        if (deviceMissingFlags) {
            analytics.recordCounter(TAG, "DeviceHasNoAddedFlagsSet");
        }

        // replace the items
        deviceStorage.replaceItems(filteredDevices);
        // The sync time is recorded only after a successful replace, which is what hasSynced
        // relies on.
        recordLastSync();

        // OTA tracking reads back the stored map rather than the filtered list, so it sees the
        // devices as storage holds them.
        updateOtaStates(deviceStorage.getAllMap());
        LogUtils.logDebug(TAG, "Stored " + filteredDevices.size() + " devices added in Pie App");
    }

    @Override
    protected void onPollFailed(@NonNull final Exception e) {
        super.onPollFailed(e);
        // After the superclass handling, an ERROR status carrying the exception message is posted.
        eventBus.post(new StatusMessage(PollState.ERROR, e.getMessage()));
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        eventBus.post(new StatusMessage(state));
    }

    @Subscribe
    public void onMapRegisterEvent(ArgsHolder mapEvent) {
        boolean atRegisterScreen = mapEvent.getEnabled();
        // Start syncing when we're at the registration screen
        if (atRegisterScreen) {
            start();
        }
    }

    @Override
    public void onSignOut(@NonNull final Toggle logoutEvent) {
        // The superclass handles sign-out first, and then every stored device is cleared.
        super.onSignOut(logoutEvent);
        deviceStorage.clearAll();
    }

    @Subscribe
    public void onOOBECompleted(OobeCompletedEvent event) {
        // start a regular poll for the pie service after we complete OOBE
        start();
    }

    /**
     * Starts a sync five seconds after the subscription screen is closed.
     *
     * @param model The update subscription model
     */
    @Subscribe
    public void onCloseSubscriptionScreen(SubscriptionModel model) {
        int delaySeconds = 5;
        postDelayed(this::start, TimeUnit.SECONDS.toMillis(delaySeconds));
    }

    private void recordLastSync() {
        // Stores wall-clock milliseconds, although hasSynced only checks that the value is
        // non-zero.
        keyValueStore.putLong("last_pie_device_sync", System.currentTimeMillis());
    }

    /**
     * Returns if there has been a successful initial sync to the Pie Device Sync Manager
     *
     * @return true if we've ever successfully loaded pie devices from the Pie Front Service, false otherwise.
     */
    public boolean hasSynced() {
        // Zero is the default when no sync has been recorded, so any stored timestamp counts as
        // synced.
        return keyValueStore.getLong("last_pie_device_sync", 0) != 0;
    }

    public void startOtaSimulation(String deviceId) {
        // An unknown device id does nothing, leaving the intervals, state and settings as they
        // are.
        final PieDevice device = deviceStorage.getItem(deviceId);
        if (device != null) {
            regularSyncIntervalMs = 40000L;
            backoffSyncIntervalMs = 30000L;

            // The simulated state is set on a new PieDevice built from the stored one, not on the
            // stored object.
            final PieDevice simulatedDevice = new PieDevice(device);
            final PieDeviceState state = new PieDeviceState(settings.getPieOtaState());
            simulatedDevice.setPieDeviceState(state);
            logDeviceEvent("Turning on Pie OTA simulation", simulatedDevice);

            final Map<String, PieDevice> devices = new HashMap<>();
            devices.put(deviceId, simulatedDevice);
            // Passing a one-entry map makes retainAll in updateOtaStates drop the OTA entries of
            // every other device, and the schedule it picks then depends only on this device.
            updateOtaStates(devices);
            // Posting the storage sentinel makes each active PieDeviceLiveData reload its device
            // from storage.
            eventBus.post(new PieDeviceStorage.Sentinel());
        }
    }

    public void stopOtaSimulation() {
        LogUtils.logDebug(TAG, "Turning off Pie OTA simulation");
        regularSyncIntervalMs = TimeUnit.MINUTES.toMillis(10);
        backoffSyncIntervalMs = TimeUnit.MINUTES.toMillis(3);
        simulationStep = 0;
        // Clearing the setting stops updateOtaStates from choosing the simulation branch on its
        // next pass.
        settings.setPieOtaEnabled(false);
        eventBus.post(new PieDeviceStorage.Sentinel());
    }

    @Nullable
    public TimedDevice getOtaState(@NonNull DeviceIdentifier deviceId) {
        // Returns null when the device is not currently tracked as transitioning.
        return otaStates.get(deviceId.toString());
    }

    private void updateOtaStates(@NonNull Map<String, PieDevice> devices) {
        // remove devices that no longer exist
        if (!otaStates.isEmpty()) {
            // Drops tracked entries whose key is missing from the given map; skipped when nothing
            // is tracked.
            otaStates.keySet().retainAll(devices.keySet());
        }

        boolean eagerPolling = false;
        boolean changed = false;
        for (Map.Entry<String, PieDevice> entry : devices.entrySet()) {
            final String deviceId = entry.getKey();
            final PieDevice device = entry.getValue();
            final PieDeviceState state = device.getPieDeviceState();
            // state 0 is the registered state
            eagerPolling |= state.getCurrentState() == 0;
            if (eagerPolling) {
                LogUtils.logDebug(TAG, "found a device in registered state: " + LogUtils.scrubDsn(device.getSerialNumber()));
            }

            // A transitioning device is added to or updated in otaStates, while any other device
            // loses its entry, which is logged but not counted as a change.
            if (state.isTransitioning()) {
                if (otaStates.containsKey(deviceId)) {
                    changed |= updateOtaDevice(device, state);
                } else {
                    addOtaDevice(device, state);
                    changed |= true;
                }
            } else {
                final TimedDevice removed = otaStates.remove(deviceId);
                if (removed != null) {
                    logDeviceEvent("Device is no longer in OTA state", device);
                }
            }
        }

        // A registered device forces 10 seconds, and a change or an empty map resets the delay to
        // 30 seconds; otherwise it grows by half, e.g. 30000 becomes 45000, then 67500, then
        // 101250 ms, with the compound assignment casting the float product back to long.
        if (eagerPolling) {
            // device in registered state we need to poll sooner
            nextSyncDelayMs = 10L * 1000L; // 10 seconds
            LogUtils.logDebug(TAG, "found a device in registered state");
        } else if (changed || otaStates.isEmpty()) {
            // State changed this attempt, so reset the delay to wait at the minimum amount.
            nextSyncDelayMs = 30 * 1000; // 30 seconds
        } else {
            // Backoff the next time we check
            nextSyncDelayMs *= 1.5f;
        }

        // A follow-up is scheduled only while shouldPoll allows it and some device is registered
        // or tracked.
        if (shouldPoll() && (eagerPolling || !otaStates.isEmpty())) {
            // When the simulation is on for a device present in this map, the simulation task runs
            // in 10 seconds in place of a real poll.
            if (settings.isPieOtaEnabled() && !TextUtils.isEmpty(settings.getPieOtaDevice()) && devices.containsKey(settings.getPieOtaDevice())) {
                int delaySeconds = 10;
                LogUtils.logDebug(TAG, String.format(Locale.US, "Scheduling simulated device sync for OTA in %d seconds", delaySeconds));
                postDelayed(createSimulationTask(devices.get(settings.getPieOtaDevice())), TimeUnit.SECONDS.toMillis(delaySeconds));
            } else {
                LogUtils.logDebug(TAG, String.format(Locale.US, "Scheduling device sync for OTA in %d seconds", nextSyncDelayMs / 1000));
                scheduleNext(nextSyncDelayMs);
            }
        }
    }

    private void addOtaDevice(@NonNull PieDevice device, @NonNull PieDeviceState state) {
        logDeviceEvent("Discovered device in OTA update state", device);

        final TimedDevice timedDevice = new TimedDevice(device.getIdentifier());
        timedDevice.info = state;
        // Only state 2 starts the attempt timer, which uses uptime so that wall-clock changes do
        // not affect it.
        if (state.getCurrentState() == 2) {
            timedDevice.lastAttemptTime = SystemClock.uptimeMillis();
        }

        otaStates.put(device.getIdentifierString(), timedDevice);
        eventBus.post(timedDevice);
    }

    private boolean updateOtaDevice(@NonNull PieDevice pieDevice, @NonNull PieDeviceState state) {
        boolean updated = true;

        // Assumes the entry exists; updateOtaStates checks containsKey before calling.
        final TimedDevice device = otaStates.get(pieDevice.getIdentifierString());
        final PieDeviceState oldState = device.info;
        // This relies on PieDeviceState's equals, so an unchanged state returns false and posts
        // nothing.
        if (Objects.equals(state, oldState)) {
            updated = false;
            logDeviceEvent("OTA state unchanged", pieDevice);
        } else {
            logDeviceEvent("OTA state updated", pieDevice);

            // createdAt restarts on every change, while lastAttemptTime starts when the state
            // enters 2, is kept while it stays in 2, and becomes -1 on leaving it.
            device.createdAt = SystemClock.uptimeMillis();
            if (oldState.getCurrentState() != 2 && state.getCurrentState() == 2) {
                device.lastAttemptTime = SystemClock.uptimeMillis();
            } else if (state.getCurrentState() != 2) {
                device.lastAttemptTime = -1;
            }

            device.info = state;
            // The posted object is the same TimedDevice that stays in the map.
            eventBus.post(device);
        }

        return updated;
    }

    private void logDeviceEvent(@NonNull String message, @NonNull PieDevice device) {
        LogUtils.logDebug(TAG, String.format(Locale.US, "%s | %s, %s", LogUtils.scrubDsn(device.getSerialNumber()), message, device.getPieDeviceState()));
    }

    private Runnable createSimulationTask(PieDevice device) {
        // Each run advances a copy by one step from the state of the device it was built for, and
        // the updateOtaStates call schedules the next run with the copy held in the map.
        return new Runnable() {
            @SuppressLint("SwitchIntDef")
            @Override
            public void run() {
                final PieDeviceState state = device.getPieDeviceState();
                final PieDevice simulatedDevice = new PieDevice(device);
                final Map<String, PieDevice> devices = new HashMap<>();
                // The map holds the simulated copy, so later changes to its state reach updateOtaStates.
                devices.put(simulatedDevice.getIdentifierString(), simulatedDevice);

                switch (state.getCurrentState()) {
                    case 1:
                        // State 1 raises progress by 10 per run and moves to state 3 once progress
                        // reaches 100, so 90 becomes 100 on one run and state 3 on the next.
                        if (state.getUpdateProgress() >= 100) {
                            simulatedDevice.setPieDeviceState(new PieDeviceState(3));
                        } else {
                            final PieDeviceState downloading = new PieDeviceState(state);
                            downloading.setUpdateProgress(state.getUpdateProgress() + 10);
                            simulatedDevice.setPieDeviceState(downloading);
                        }
                        updateOtaStates(devices);
                        break;
                    case 3:
                        // State 3 repeats for three runs, counted in simulationStep, before ending
                        // in state 4.
                        if (simulationStep < 3) {
                            simulationStep++;
                            updateOtaStates(devices);
                        } else {
                            logDeviceEvent("Pie device completed simulated OTA update", device);
                            simulatedDevice.setPieDeviceState(new PieDeviceState(4));
                            // stopOtaSimulation runs before the last updateOtaStates, so the
                            // simulation branch is no longer chosen and state 4 goes through the
                            // regular scheduling path.
                            stopOtaSimulation();
                            updateOtaStates(devices);
                        }
                        break;
                    case 2:
                        // The copy is set to state 4 now, but it only reaches updateOtaStates
                        // after 60 seconds, together with stopping the simulation.
                        simulatedDevice.setPieDeviceState(new PieDeviceState(4));
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                logDeviceEvent("Pie device completed simulated OTA update failure", device);
                                stopOtaSimulation();
                                updateOtaStates(devices);
                            }
                        }, TimeUnit.SECONDS.toMillis(60));
                        break;
                    // Any other state ends the chain, because no further run is posted.
                    default:
                        break;
                }
            }
        };
    }
}
