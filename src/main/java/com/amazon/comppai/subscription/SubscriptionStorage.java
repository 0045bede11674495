/*
 * Caches subscription data in memory and mirrors each write into a preference store as Gson JSON,
 * so plans, links and descriptions persist. The constructor only schedules loadFromDisk on the
 * disk executor, so until that finishes every getter can return null or an empty result. Device
 * plans are keyed by DeviceIdentifier.toString() in the map, and by that string with a prefix in
 * preferences. The polling manager writes through the save methods and prunes with
 * removeStaleDevices, while SubscriptionManager reads.
 */
package com.amazon.comppai.subscription;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.subscription.model.PlanDescriptions;
import com.amazon.comppai.subscription.model.SubscriptionDetails;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionStorage {
    /**
     * A device plan's preference key is this prefix plus the identifier string; loadFromDisk
     * recovers the identifier by stripping the prefix.
     */
    private static final String DEVICE_SUBSCRIPTION_PREFIX = "device_subscription_";
    private static final String CUSTOMER_SUBSCRIPTION = "customer_subscription";
    private static final String MANAGE_PLAN_URL = "manage_plan_url";
    private static final String UPGRADE_PLAN_URL = "upgrade_plan_url";
    private static final String SUBSCRIPTION_STRINGS = "subscription_strings";

    /**
     * A concurrent map, because it is filled on the disk-IO thread while other threads may read,
     * write and prune it.
     */
    private final Map<String, SubscriptionDetails> deviceSubscriptions = new ConcurrentHashMap<>();
    private SubscriptionDetails customerSubscription;
    private String managePlanUrl;
    private String upgradePlanUrl;
    private PlanDescriptions planDescriptions;

    private final PreferenceStoreWrapper preferences;
    private final Gson gson;

    public SubscriptionStorage(PreferenceStoreWrapper preferences, Gson gson, AppExecutors executors) {
        this.preferences = preferences;
        this.gson = gson;
        // Loading runs asynchronously after the constructor returns, so callers cannot rely on
        // cached values being present immediately.
        executors.diskIO().execute(this::loadFromDisk);
    }

    private void loadFromDisk() {
        managePlanUrl = preferences.getString(MANAGE_PLAN_URL, null);
        upgradePlanUrl = preferences.getString(UPGRADE_PLAN_URL, null);

        String subscriptionStringsJson = preferences.getString(SUBSCRIPTION_STRINGS, null);
        // Gson returns null for a null JSON string, so a missing key yields null descriptions
        // rather than an error.
        planDescriptions = gson.fromJson(subscriptionStringsJson, PlanDescriptions.class);

        customerSubscription = loadSubscription(CUSTOMER_SUBSCRIPTION);
        if (customerSubscription != null) {
            LogUtils.logDebug("SubscriptionStorage", String.format(Locale.US, "loaded a subscription plan from disk cache, id:%s, name:%s", LogUtils.scrub(customerSubscription.getPlanId()), customerSubscription.getPlanName()));
        }

        // Scans every preference key and keeps only those with the device prefix whose JSON parses
        // to a non-null plan.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(DEVICE_SUBSCRIPTION_PREFIX)) {
                String deviceId = key.substring(DEVICE_SUBSCRIPTION_PREFIX.length());
                SubscriptionDetails details = loadSubscription(key);
                if (details != null) {
                    deviceSubscriptions.put(deviceId, details);
                }
            }
        }
    }

    public void clearAll() {
        managePlanUrl = null;
        upgradePlanUrl = null;
        customerSubscription = null;
        deviceSubscriptions.clear();
        // Clearing the preference wrapper removes the persisted copies of all the keys above.
        preferences.clear();
    }

    private SubscriptionDetails loadSubscription(String key) {
        String savedSubscription = preferences.getString(key, null);
        return gson.fromJson(savedSubscription, SubscriptionDetails.class);
    }

    public SubscriptionDetails getDeviceSubscription(DeviceIdentifier identifier) {
        return deviceSubscriptions.get(identifier.toString());
    }

    /**
     * Returns whichever entry the ConcurrentHashMap iterator yields first. That order is
     * unspecified, so with several devices the choice can change between calls or after writes.
     */
    public SubscriptionDetails getAnyDeviceSubscription() {
        if (!deviceSubscriptions.isEmpty()) {
            for (Map.Entry<String, SubscriptionDetails> e : deviceSubscriptions.entrySet()) {
                // return the first item in the iterator
                return e.getValue();
            }
        }
        return null;
    }

    public SubscriptionDetails getCustomerSubscription() {
        return customerSubscription;
    }

    /**
     * A null plan deletes the device's entry from memory and preferences instead of storing null.
     */
    public void saveDeviceSubscription(DeviceIdentifier identifier, SubscriptionDetails details) {
        String deviceId = identifier.toString();
        if (details != null) {
            deviceSubscriptions.put(deviceId, details);
            preferences.putString(DEVICE_SUBSCRIPTION_PREFIX + deviceId, gson.toJson(details));
        } else {
            deviceSubscriptions.remove(deviceId);
            preferences.remove(DEVICE_SUBSCRIPTION_PREFIX + deviceId);
        }
    }

    public void saveCustomerSubscription(SubscriptionDetails details) {
        customerSubscription = details;
        preferences.putString(CUSTOMER_SUBSCRIPTION, gson.toJson(customerSubscription));
    }

    public void saveUrls(String manageUrl, String upgradeUrl) {
        managePlanUrl = manageUrl;
        upgradePlanUrl = upgradeUrl;

        preferences.putString(MANAGE_PLAN_URL, managePlanUrl);
        preferences.putString(UPGRADE_PLAN_URL, upgradePlanUrl);
    }

    public void savePlanDescriptions(PlanDescriptions descriptions) {
        planDescriptions = descriptions;
        preferences.putString(SUBSCRIPTION_STRINGS, gson.toJson(planDescriptions));
    }

    public String getManagePlanUrl() {
        return managePlanUrl;
    }

    public String getUpgradePlanUrl() {
        return upgradePlanUrl;
    }

    public PlanDescriptions getPlanDescriptions() {
        return planDescriptions;
    }

    /**
     * Returns a copy, so callers can compare or keep it without seeing later changes.
     */
    public Set<String> getDeviceIds() {
        return new HashSet<>(deviceSubscriptions.keySet());
    }

    /**
     * Remove all device plans from memory and disk that are no longer present in the list
     * of active devices on this account.
     */
    public void removeStaleDevices(Set<String> deviceIds) {
        // Removing through the key-set iterator removes the map entry, and the ConcurrentHashMap
        // iterator does not throw on concurrent changes. Example: stored ids {A, B} with active
        // ids {A} drop B from memory along with its prefixed preference key.
        Iterator<String> iter = deviceSubscriptions.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!deviceIds.contains(key)) {
                iter.remove();
                preferences.remove(DEVICE_SUBSCRIPTION_PREFIX + key);
            }
        }
    }
}
