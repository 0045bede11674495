/*
 * Keeps SubscriptionStorage in step with the server on a polling thread supplied by PollingTask.
 * Each poll fetches plan links and plan descriptions until each has succeeded once, then the
 * customer plan and one plan per known device, pruning stored plans for devices that no longer
 * exist. Anything that differs from storage is saved, and one SubscriptionTier event is posted if
 * anything changed. Failures are collected rather than stopping the poll, and the first one is
 * rethrown at the end. EventBus subscriptions start polling after login, after a device sync
 * changes the device list, and shortly after the subscription screen closes; sign-out clears
 * storage.
 */
package com.amazon.comppai.subscription;

import android.text.TextUtils;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.ArgsHolder;
import com.amazon.comppai.events.StatusMessage;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.piefrontservice.subscription.PlanLinks;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.events.SubscriptionModel;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.subscription.model.PlanDescriptions;
import com.amazon.comppai.subscription.model.SubscriptionDetails;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.PollingTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SubscriptionPollingManager extends PollingTask {
    private static final SubscriptionTier CHANGE_EVENT = new SubscriptionTier();

    private final PieFsClient frontService;
    private final PieDeviceStorage deviceStorage;
    private final SubscriptionStorage storage;

    /**
     * Only the two shared instances ENABLED and DISABLED can exist, since the constructor is
     * private.
     */
    public static class PollingResult {
        private static final PollingResult ENABLED = new PollingResult(true);
        private static final PollingResult DISABLED = new PollingResult(false);

        private final boolean enabled;

        private PollingResult(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Each flag is set after a successful fetch so later polls skip that request. The links flag
     * is cleared again on sign-out.
     */
    private boolean subscriptionLinksPolled, subscriptionStringsPolled;

    public SubscriptionPollingManager(
            EventBus eventBus,
            AuthManager authManager,
            PieFsClient frontService,
            PieDeviceStorage deviceStorage,
            SubscriptionStorage storage,
            AppExecutors appExecutors) {
        super(eventBus, authManager, appExecutors,
                "subscription-polling-thread", "SubscriptionPollingManager");
        this.frontService = frontService;
        this.deviceStorage = deviceStorage;
        this.storage = storage;
    }

    @Override
    public Object poll() throws Exception {
        return pollSubscriptions();
    }

    /**
     * Each step records its exception in the shared list and returns whether it saved new data, so
     * a failed step never blocks the later ones. Example: if the links call fails but the customer
     * plan changed, the change is saved and announced, and then the links error is thrown.
     */
    public Void pollSubscriptions() throws Exception {
        List<Exception> subscriptionPollingErrors = new ArrayList<>();

        boolean isCustomerPlanChanged = false;
        // plan links and descriptions are skipped once they have been fetched successfully
        if (pollPlanLinks(subscriptionPollingErrors)) {
            isCustomerPlanChanged = true;
        }
        if (pollPlanDescriptions(subscriptionPollingErrors)) {
            isCustomerPlanChanged = true;
        }

        if (pollCustomerSubscription(subscriptionPollingErrors)) {
            isCustomerPlanChanged = true;
        }

        // poll device level subscriptions
        List<PieDevice> devices = deviceStorage.getAllDevices();
        Set<String> devicesSet = new HashSet<>();
        for (PieDevice device : devices) {
            devicesSet.add(device.getIdentifierString());
        }
        // Pruning compares device identifier strings with the storage keys, which are
        // DeviceIdentifier.toString() values. A device whose two string forms differ loses its
        // stored plan here before being polled again below.
        storage.removeStaleDevices(devicesSet);

        for (PieDevice device : devices) {
            if (pollDeviceSubscription(device, subscriptionPollingErrors)) {
                isCustomerPlanChanged = true;
            }
        }

        for (Exception error : subscriptionPollingErrors) {
            LogUtils.logException("SubscriptionPollingManager", "Failure in polling subscription details api", error);
        }

        if (isCustomerPlanChanged) {
            LogUtils.logDebug("SubscriptionPollingManager", "Subscription details has changed due to polling");
            // The event is posted before any error is thrown, so data saved during a partly
            // failing poll is still announced.
            eventBus.post(CHANGE_EVENT);
        }

        if (!subscriptionPollingErrors.isEmpty()) {
            // Only the first error propagates; the others appear only through the log calls above.
            throw subscriptionPollingErrors.get(0);
        }
        return null;
    }

    private boolean pollPlanLinks(List<Exception> errorHolder) {
        boolean dataUpdated = false;
        if (!subscriptionLinksPolled) {
            try {
                LogUtils.logDebug("SubscriptionPollingManager", "Polling subscription links");
                PlanLinks subscriptionDetailsResponse = frontService.fetchSubscriptionDetails();
                // The flag is set as soon as the fetch returns, before comparing and saving, so
                // even an unchanged response stops further link requests.
                subscriptionLinksPolled = true;
                LogUtils.logDebug("SubscriptionPollingManager", "Finished polling subscription links");

                String manageUrl = subscriptionDetailsResponse.getManagePlanUrl();
                String upgradeUrl = subscriptionDetailsResponse.getUpgradeNowUrl();

                // TextUtils.equals treats two nulls as equal, so a response with missing URLs
                // matches an empty store and saves nothing.
                if (!TextUtils.equals(manageUrl, storage.getManagePlanUrl())
                        || !TextUtils.equals(upgradeUrl, storage.getUpgradePlanUrl())) {
                    storage.saveUrls(manageUrl, upgradeUrl);
                    dataUpdated = true;
                }
            } catch (Exception e) {
                errorHolder.add(e);
            }
        }
        return dataUpdated;
    }

    private boolean pollPlanDescriptions(List<Exception> errorHolder) {
        boolean dataUpdated = false;
        if (!subscriptionStringsPolled) {
            try {
                LogUtils.logDebug("SubscriptionPollingManager", "Polling subscription strings");
                PlanDescriptions subscriptionInfoResponse = frontService.fetchSubscriptionInfo();
                subscriptionStringsPolled = true;
                LogUtils.logDebug("SubscriptionPollingManager", "Finished polling subscription strings");

                // Objects.equals is null-safe. A changed or newly received description set
                // replaces the stored one and counts as an update.
                if (!Objects.equals(subscriptionInfoResponse, storage.getPlanDescriptions())) {
                    storage.savePlanDescriptions(subscriptionInfoResponse);
                    dataUpdated = true;
                }
            } catch (Exception e) {
                errorHolder.add(e);
            }
        }

        return dataUpdated;
    }

    private boolean pollDeviceSubscription(PieDevice device, List<Exception> errorHolder) {
        try {
            String serialNumber = device.getSerialNumber();
            DeviceIdentifier identifier = device.getIdentifier();
            LogUtils.logDebug("SubscriptionPollingManager", "Polling subscription details for device:"
                    + LogUtils.scrubSuffix(serialNumber));
            SubscriptionDetails subscriptionForDevice =
                    frontService.fetchSubscriptionStatus(identifier);
            // A null response from the fetch throws at this log call and is recorded as an error,
            // so nothing is saved for that device.
            LogUtils.logDebug("SubscriptionPollingManager", String.format(
                    Locale.US,
                    "Finished polling subscription details for device:%s, received subscription id:%s, name:%s",
                    LogUtils.scrubSuffix(serialNumber),
                    LogUtils.scrub(subscriptionForDevice.getPlanId()),
                    subscriptionForDevice.getPlanName()));

            // Only differences from the stored plan are written, so a poll that returns the same
            // plans throughout posts no change event.
            if (!Objects.equals(subscriptionForDevice, storage.getDeviceSubscription(identifier))) {
                storage.saveDeviceSubscription(identifier, subscriptionForDevice);
                return true;
            }
        } catch (Exception e) {
            errorHolder.add(e);
        }
        return false;
    }

    private boolean pollCustomerSubscription(List<Exception> errorHolder) {
        try {
            LogUtils.logDebug("SubscriptionPollingManager", "Polling subscription details for customer");
            // The same fetch used per device is called here with a null identifier, and its result
            // is stored as the customer plan.
            SubscriptionDetails subscriptionDetails =
                    frontService.fetchSubscriptionStatus(null);
            LogUtils.logDebug("SubscriptionPollingManager", String.format(Locale.US,
                    "Finished polling subscription details for customer, received subscription id:%s, %s",
                    LogUtils.scrub(subscriptionDetails.getPlanId()),
                    LogUtils.scrub(subscriptionDetails.toString())));

            if (!Objects.equals(subscriptionDetails, storage.getCustomerSubscription())) {
                storage.saveCustomerSubscription(subscriptionDetails);
                return true;
            }
        } catch (Exception e) {
            errorHolder.add(e);
        }
        return false;
    }

    @Override
    protected void onPollStarted() {
        super.onPollStarted();
        // The shared PollingResult instances report the poll state to EventBus subscribers after
        // the base class has handled the start.
        eventBus.post(PollingResult.ENABLED);
    }

    @Override
    protected void onPollStopped() {
        super.onPollStopped();
        eventBus.post(PollingResult.DISABLED);
    }

    @Subscribe
    public void onUserLoggedIn(ArgsHolder e) {
        if (e.getEnabled()) {
            start();
        }
    }

    @Subscribe
    public void onPieDeviceSync(StatusMessage status) {
        // Restarts polling only after a completed device sync whose device keys no longer equal
        // the stored subscription ids, for example after a device is added or removed.
        if (status.getStatus() == PollState.COMPLETE &&
            !deviceStorage.getKeys().equals(storage.getDeviceIds())) {
            LogUtils.logDebug("SubscriptionPollingManager", "Starting subscription details sync because list of pie devices has changed");
            start();
        }
    }

    @Subscribe
    public void onCloseSubscriptionScreen(SubscriptionModel event) {
        // Delays the restart by 5 s, which is 5000 ms, after the subscription screen closes.
        postDelayed(this::start, TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void onSignOut(Toggle toggle) {
        // Base sign-out handling runs first. Then stored plans, links and preferences are cleared,
        // and the links flag is reset so the next session fetches the links again.
        super.onSignOut(toggle);
        storage.clearAll();
        subscriptionLinksPolled = false;
    }
}
