/*
 * Decides which subscription plan and feature permissions the app applies. The plan comes either
 * from a debug override chosen in debug settings or from the plans that SubscriptionStorage holds
 * for the customer and for each device. refreshPlan reads the debug setting and sets the
 * overridden flag and debugPlan, which every query checks first. Without an override,
 * customer-level queries fall back to DEFAULT_PLAN, and device-level queries fall back through the
 * device's own plan, then any stored device plan. Override changes are announced by posting a
 * SubscriptionTier event on the EventBus. It also supplies upsell text, plan links with fallbacks,
 * and the dialog shown when the plan does not cover a camera.
 */
package com.amazon.comppai.subscription;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.subscription.model.PlanDescriptions;
import com.amazon.comppai.subscription.model.SubscriptionDetails;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionManager {

    /**
     * Shared description list for the built-in and custom debug plans. It must stay declared above
     * the plan constants, because static fields initialize in textual order and the plans read it
     * when they are built.
     */
    private static final List<String> defaultDescriptions =
            Arrays.asList(ResourceUtils.getStringArray(R.array.subscription_details_description_default));
    /**
     * Flags follow the argument order that DEFAULT_PLAN below fills from named getters: camera
     * limit, basic plan, clip download, clip sharing, person, pet, anomalous audio, baby crying,
     * dog barking, smoke alarm, glass breaking, areas to ignore, free-trial eligibility. Read that
     * way, this plan allows 3 cameras, clip download and sharing, and anomalous audio detection,
     * and nothing else.
     */
    public static final SubscriptionDetails BASIC_PLAN = new SubscriptionDetails(
            ResourceUtils.getString(R.string.debug_subscription_plan_basic_id),
            ResourceUtils.getString(R.string.debug_subscription_plan_basic_name),
            ResourceUtils.getString(R.string.debug_subscription_plan_basic_short_name),
            3, true, true, true, false, false, true, false, false, false, false, false, false,
            defaultDescriptions);

    /**
     * Same argument order: 3 cameras, not basic, with clip download and sharing, person, pet and
     * anomalous audio detection, and areas to ignore. The four specific sound detections are off.
     */
    public static final SubscriptionDetails BRONZE_PLAN = new SubscriptionDetails(
            ResourceUtils.getString(R.string.debug_subscription_plan_bronze_id),
            ResourceUtils.getString(R.string.debug_subscription_plan_bronze_name),
            ResourceUtils.getString(R.string.debug_subscription_plan_bronze_short_name),
            3, false, true, true, true, true, true, false, false, false, false, true, false,
            defaultDescriptions);

    /**
     * Every feature flag is on except basic and free-trial eligibility, with a limit of 6 cameras.
     */
    public static final SubscriptionDetails SILVER_PLAN = new SubscriptionDetails(
            ResourceUtils.getString(R.string.debug_subscription_plan_silver_id),
            ResourceUtils.getString(R.string.debug_subscription_plan_silver_name),
            ResourceUtils.getString(R.string.debug_subscription_plan_silver_short_name),
            6, false, true, true, true, true, true, true, true, true, true, true, false,
            defaultDescriptions);

    /**
     * Same flags as the silver plan; only the camera limit differs, 15 instead of 6.
     */
    public static final SubscriptionDetails GOLD_PLAN = new SubscriptionDetails(
            ResourceUtils.getString(R.string.debug_subscription_plan_gold_id),
            ResourceUtils.getString(R.string.debug_subscription_plan_gold_name),
            ResourceUtils.getString(R.string.debug_subscription_plan_gold_short_name),
            15, false, true, true, true, true, true, true, true, true, true, true, false,
            defaultDescriptions);


    /**
     * Lets refreshPlan resolve the debug setting to a built-in plan in one lookup. The custom id
     * is not a key here, which is what sends it to refreshPlan's second branch.
     */
    private static final Map<String, SubscriptionDetails> PLANS_BY_ID = new HashMap<>();
    static {
        PLANS_BY_ID.put(
                ResourceUtils.getString(R.string.debug_subscription_plan_basic_id), BASIC_PLAN);
        PLANS_BY_ID.put(
                ResourceUtils.getString(R.string.debug_subscription_plan_bronze_id), BRONZE_PLAN);
        PLANS_BY_ID.put(
                ResourceUtils.getString(R.string.debug_subscription_plan_silver_id), SILVER_PLAN);
        PLANS_BY_ID.put(
                ResourceUtils.getString(R.string.debug_subscription_plan_gold_id), GOLD_PLAN);
    }

    /**
     * Copy of the basic plan's names, limits and flags under the server plan id, used as the
     * fallback whenever storage has no matching plan. It reads BASIC_PLAN's getters, so it must
     * stay below BASIC_PLAN or class initialization would dereference a null field.
     */
    public static final SubscriptionDetails DEFAULT_PLAN = new SubscriptionDetails(
            ResourceUtils.getString(R.string.debug_subscription_plan_server_id),
            BASIC_PLAN.getPlanName(),
            BASIC_PLAN.getPlanShortName(),
            BASIC_PLAN.getMaxNumberOfCameras(),
            BASIC_PLAN.isBasicPlan(),
            BASIC_PLAN.isClipDownloadingAllowed(),
            BASIC_PLAN.isClipSharingAllowed(),
            BASIC_PLAN.isPersonDetectionAllowed(),
            BASIC_PLAN.isPetDetectionAllowed(),
            BASIC_PLAN.isAnomalousAudioDetectionAllowed(),
            BASIC_PLAN.isBabyCryingDetectionAllowed(),
            BASIC_PLAN.isDogBarkingDetectionAllowed(),
            BASIC_PLAN.isSmokeAlarmDetectionAllowed(),
            BASIC_PLAN.isGlassBreakingDetectionAllowed(),
            BASIC_PLAN.isAreasToIgnoreAllowed(),
            BASIC_PLAN.isEligibleForFreeTrial(),
            BASIC_PLAN.getPlanDetails());

    /**
     * One shared instance is posted for every change. Subscribers learn only that the plan changed
     * and must query this manager again.
     */
    private static final SubscriptionTier CHANGE_EVENT = new SubscriptionTier();

    /**
     * Set once the constructor has finished; suppresses the change event while constructing.
     */
    private boolean constructed;
    private final DebugSettings debugSettings;
    private final EventBus eventBus;
    private final SubscriptionStorage storage;

    /**
     * Read only while overridden is true. Both override branches of refreshPlan assign it before
     * setting the flag, so it is non-null whenever it is read.
     */
    private SubscriptionDetails debugPlan;
    /**
     * When true, every plan query, customer-level or device-level, returns debugPlan and ignores
     * stored plans.
     */
    private boolean overridden = false;

    public SubscriptionManager(DebugSettings debugSettings,
                               EventBus eventBus,
                               SubscriptionStorage storage) {
        this.debugSettings = debugSettings;
        this.eventBus = eventBus;
        this.storage = storage;
        // This first refresh runs before constructed is set, so the initial plan choice posts no
        // change event.
        refreshPlan();
        constructed = true;
    }

    /**
     * Must be called again after the debug settings change; later queries then see the new choice
     * at once. Example: a setting equal to the silver id makes every device report 6 cameras and
     * all detections allowed. Any value that is neither a built-in id nor the custom id clears the
     * override.
     */
    public void refreshPlan() {
        String debugPlanId = debugSettings.getSubscriptionPlan();
        if (PLANS_BY_ID.containsKey(debugPlanId)) {
            debugPlan = PLANS_BY_ID.get(debugPlanId);
            overridden = true;
            LogUtils.logDebug("SubscriptionManager",
                    "Overriding a subscription plan with a debug subscription: " + debugPlan.getPlanName());
        } else if (ResourceUtils.getString(R.string.debug_subscription_plan_custom_id).equals(debugPlanId)) {
            // The custom plan is rebuilt from the individual debug settings on each refresh, so
            // edits to those settings apply only after the next refreshPlan call.
            debugPlan = new SubscriptionDetails(
                    ResourceUtils.getString(R.string.debug_subscription_plan_custom_id),
                    ResourceUtils.getString(R.string.debug_subscription_plan_custom_name),
                    ResourceUtils.getString(R.string.debug_subscription_plan_custom_short_name),
                    debugSettings.getSubscriptionMaxNumberCameras(),
                    debugSettings.isBasicPlan(),
                    debugSettings.isClipDownloadAllowed(),
                    debugSettings.isClipShareAllowed(),
                    debugSettings.isPersonDetectionAllowed(),
                    debugSettings.isPetDetectionAllowed(),
                    debugSettings.isAnomalousAudioDetectionAllowed(),
                    debugSettings.isBabyCryingDetectionAllowed(),
                    debugSettings.isDogBarkingDetectionAllowed(),
                    debugSettings.isSmokeAlarmDetectionAllowed(),
                    debugSettings.isGlassBreakingDetectionAllowed(),
                    debugSettings.isAreasIgnoreAllowed(),
                    debugSettings.isEligibleForFreeTrial(),
                    defaultDescriptions);
            overridden = true;
            LogUtils.logDebug("SubscriptionManager",
                    "Overriding a subscription plan with a custom debug subscription");
        } else {
            // debugPlan keeps its previous value here, but it is not consulted while overridden is
            // false.
            overridden = false;
            LogUtils.logDebug("SubscriptionManager", "Using a subscription plan as defined on server");
        }

        // Posted after the override state is updated, so subscribers that query again see the new
        // plan.
        if (constructed) {
            eventBus.post(CHANGE_EVENT);
        }
    }

    /**
     * Returns the name of the current plan.
     */
    public String getPlanName() {
        return getCurrentPlan().getPlanName();
    }

    public String getPlanShortName() {
        return getCurrentPlan().getPlanShortName();
    }

    /**
     * Returns the unique id of the current plan.
     */
    public String getPlanId() {
        return getCurrentPlan().getPlanId();
    }

    /**
     * Returns true if the end customer is allowed to create areas to ignore for video streams
     * for cameras using the given Pie device, false if not.
     */
    public boolean isAreasToIgnoreAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isAreasToIgnoreAllowed();
    }

    /**
     * Returns true if the end customer is allowed to share Clip videos for cameras using the given Pie device,
     * false if not.
     */
    public boolean isClipSharingAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isClipSharingAllowed();
    }

    /**
     * Returns true if the end customer is allowed to download Clip videos for cameras using the given Pie device,
     * false if not.
     */
    public boolean isClipDownloadingAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isClipDownloadingAllowed();
    }

    /**
     * Returns the maximum number of cameras the end customer is allowed to pair.
     */
    public int getMaxNumberOfCameras() {
        // The camera limit comes from the customer plan, never a device plan. With nothing stored
        // and no override it is DEFAULT_PLAN's 3.
        return getCurrentPlan().getMaxNumberOfCameras();
    }

    /**
     * Like the other per-device checks, this resolves through getPlanForDevice. A device with no
     * stored plan therefore borrows another device's plan, or the basic defaults.
     */
    public boolean isPersonDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isPersonDetectionAllowed();
    }

    public boolean isPetDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isPetDetectionAllowed();
    }

    /**
     * Whether the customer's own plan includes pet detection, whatever the camera's plan is.
     */
    public boolean isPetDetectionAllowedForUser() {
        // Falls back to DEFAULT_PLAN, where pet detection is off, when no customer plan is stored
        // and no override is active.
        return getCurrentPlan().isPetDetectionAllowed();
    }

    public boolean isAnomalousAudioDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isAnomalousAudioDetectionAllowed();
    }

    public boolean isBabyCryingDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isBabyCryingDetectionAllowed();
    }

    public boolean isDogBarkingDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isDogBarkingDetectionAllowed();
    }

    public boolean isSmokeAlarmDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isSmokeAlarmDetectionAllowed();
    }

    public boolean isGlassBreakingDetectionAllowed(DeviceIdentifier identifier) {
        return getPlanForDevice(identifier).isGlassBreakingDetectionAllowed();
    }

    /**
     * Returns true if the end customer currently is on the basic plan, false if not.
     */
    public boolean isBasicPlan() {
        return getCurrentPlan().isBasicPlan();
    }

    public boolean isEligibleForFreeTrial() {
        return getCurrentPlan().isEligibleForFreeTrial();
    }

    /**
     * Uses the server-provided descriptions as soon as any are stored, and otherwise the bundled
     * default title.
     */
    public String getUpsellTitle() {
        PlanDescriptions subscriptionInfoResponse = storage.getPlanDescriptions();
        return subscriptionInfoResponse != null
                ? subscriptionInfoResponse.defaultPlanDescription
                : ResourceUtils.getString(R.string.subscription_details_upsell_title_default);
    }

    public List<String> getPaidPlanDescriptions() {
        PlanDescriptions subscriptionInfoResponse = storage.getPlanDescriptions();
        // The fallback list is rebuilt from resources on each call rather than reusing
        // defaultDescriptions.
        return subscriptionInfoResponse != null
                ? subscriptionInfoResponse.paidPlanDescriptionStrings
                : Arrays.asList(ResourceUtils.getStringArray(R.array.subscription_details_description_default));
    }

    /**
     * Returns the list of string describing what feature the customer is entitled to
     */
    public List<String> getPlanDescriptions() {
        return getCurrentPlan().getPlanDetails();
    }

    /**
     * Returns the url of the page for upgrading the plan, or a default product page if none is stored.
     */
    public String getUpgradePlanUrl() {
        String upgradePlanUrl = storage.getUpgradePlanUrl();
        // TextUtils.isEmpty treats a null and an empty stored URL alike as missing.
        return TextUtils.isEmpty(upgradePlanUrl) ? "https://www.store.example/dp/B073VTXCH7" : upgradePlanUrl;
    }

    /**
     * Returns the url to redirect to a landing page for managing subscriptions.
     */
    public String getManagePlanUrl() {
        String managePlanUrl = storage.getManagePlanUrl();
        return TextUtils.isEmpty(managePlanUrl) ? "https://www.store.example/yourmembershipsandsubscriptions" : managePlanUrl;
    }

    /**
     * Without an override, it tries the device's own stored plan, then whichever device plan
     * storage returns first, then DEFAULT_PLAN. The result is never null, and a newly added device
     * inherits another device's features until its own plan is polled.
     */
    private SubscriptionDetails getPlanForDevice(DeviceIdentifier identifier) {
        if (overridden) {
            return debugPlan;
        } else {
            SubscriptionDetails subscriptionDetails = storage.getDeviceSubscription(identifier);
            if (subscriptionDetails == null) {
                subscriptionDetails = storage.getAnyDeviceSubscription();
            }
            if (subscriptionDetails == null) {
                subscriptionDetails = DEFAULT_PLAN;
            }
            return subscriptionDetails;
        }
    }

    public boolean hasSubscription() {
        // An active debug override counts as a subscription even when nothing has been fetched
        // from the server.
        return overridden || storage.getCustomerSubscription() != null;
    }

    /**
     * Both links must be stored and non-empty. This returns false whenever either URL getter above
     * would fall back to its fixed page.
     */
    public boolean hasPlanLinks() {
        return !TextUtils.isEmpty(storage.getUpgradePlanUrl())
                && !TextUtils.isEmpty(storage.getManagePlanUrl());
    }

    public boolean hasPlanDescriptions() {
        return storage.getPlanDescriptions() != null;
    }

    /**
     * Considers only the customer plan, never device plans, and falls back to DEFAULT_PLAN.
     */
    private SubscriptionDetails getCurrentPlan() {
        if (overridden) {
            return debugPlan;
        } else {
            SubscriptionDetails subscriptionDetails = storage.getCustomerSubscription();
            if (subscriptionDetails == null) {
                subscriptionDetails = DEFAULT_PLAN;
            }
            return subscriptionDetails;
        }
    }

    /**
     * Builds one combined plan. Identity, camera limit, basic flag and trial eligibility come from
     * the customer plan or debug override. Every feature flag comes from a single stored device
     * plan, or DEFAULT_PLAN when storage holds none; these flags are read from storage even during
     * a debug override. Descriptions are the server's paid-plan strings when stored, else the
     * default list.
     */
    public SubscriptionDetails buildMergedPlan() {
        SubscriptionDetails currentPlan = getCurrentPlan();
        SubscriptionDetails anyDevicePlan = storage.getAnyDeviceSubscription();
        if (anyDevicePlan == null) {
            anyDevicePlan = DEFAULT_PLAN;
        }

        PlanDescriptions planDescriptions = storage.getPlanDescriptions();

        return new SubscriptionDetails(
                currentPlan.getPlanId(),
                currentPlan.getPlanName(),
                currentPlan.getPlanShortName(),
                currentPlan.getMaxNumberOfCameras(),
                currentPlan.isBasicPlan(),
                anyDevicePlan.isClipDownloadingAllowed(),
                anyDevicePlan.isClipSharingAllowed(),
                anyDevicePlan.isPersonDetectionAllowed(),
                anyDevicePlan.isPetDetectionAllowed(),
                anyDevicePlan.isAnomalousAudioDetectionAllowed(),
                anyDevicePlan.isBabyCryingDetectionAllowed(),
                anyDevicePlan.isDogBarkingDetectionAllowed(),
                anyDevicePlan.isSmokeAlarmDetectionAllowed(),
                anyDevicePlan.isGlassBreakingDetectionAllowed(),
                anyDevicePlan.isAreasToIgnoreAllowed(),
                currentPlan.isEligibleForFreeTrial(),
                planDescriptions != null
                        ? planDescriptions.paidPlanDescriptionStrings
                        : DEFAULT_PLAN.getPlanDetails()
        );
    }

    /**
     * Builds, but does not show, the dialog for a camera the plan does not cover; the caller must
     * show it. The basic-plan and paid-plan branches differ only in message and metric names.
     */
    public AlertDialog createCameraNotSupportedDialog(
            Context context, String requestId) {
        // Metrics go to the recorder returned by the app component's preference-store accessor.
        MetricsRecorder metricsRecorder = ComppaiApplication.getInstance()
                .getAppComponent()
                .getPreferenceStore();
        AlertDialog dialog;

        // Only basic-plan users can see the free-trial message, and only when they are eligible.
        if (isBasicPlan()) {
            final MetricTimer timer = new MetricTimer(requestId,
                    "SubscriptionCameraNotSupportedBasicPlanDialogTimeOnScreen", true);
            // The timer starts when the dialog is built, not when it is shown, so the recorded
            // time on screen includes any delay before it appears.
            timer.start();
            dialog = new AlertDialog.Builder(context)
                    .setMessage(isEligibleForFreeTrial()
                            ? R.string.subscription_required_dialog_add_camera_basic_plan_message_free_trial
                            : R.string.subscription_required_dialog_add_camera_basic_plan_message)
                    .setPositiveButton(R.string.subscription_required_dialog_add_camera_positive,
                            (dialogInterface, i) -> {
                                metricsRecorder.recordAndLogInfo(requestId,
                                        "SubscriptionCameraNotSupportedBasicPlanDialogUpgradeButton");
                                // Both branches open the subscription screen with the same source
                                // tag.
                                context.startActivity(SubscriptionActivity.createIntent(
                                        context,
                                        "pieapp_ac_swa_1"));
                            })
                    .setNegativeButton(R.string.subscription_required_dialog_add_camera_negative,
                            (dialogInterface, i) ->
                                    metricsRecorder.recordAndLogInfo(requestId,
                                            "SubscriptionCameraNotSupportedBasicPlanDialogGotItButton"))
                    .setOnDismissListener(dialog1 -> {
                        // Dismissal ends the timer whether the user pressed a button or cancelled,
                        // and the timer is recorded once per dismissal.
                        timer.stop();
                        metricsRecorder.recordTimer(timer);
                    })
                    .create();
        } else {
            final MetricTimer timer = new MetricTimer(requestId,
                    "SubscriptionCameraNotSupportedWithPlanDialogTimeOnScreen", true);
            timer.start();
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.subscription_required_dialog_add_camera_current_plan_message)
                    .setPositiveButton(R.string.subscription_required_dialog_add_camera_positive,
                            (dialogInterface, i) -> {
                                metricsRecorder.recordAndLogInfo(requestId,
                                        "SubscriptionCameraNotSupportedWithPlanDialogUpgradeButton");
                                context.startActivity(SubscriptionActivity.createIntent(
                                        context,
                                        "pieapp_ac_swa_1"));
                            })
                    .setNegativeButton(R.string.subscription_required_dialog_add_camera_negative,
                            (dialogInterface, i) ->
                                    metricsRecorder.recordAndLogInfo(requestId,
                                            "SubscriptionCameraNotSupportedWithPlanDialogGotItButton"))
                    .setOnDismissListener(dialog1 -> {
                        timer.stop();
                        metricsRecorder.recordTimer(timer);
                    })
                    .create();
        }
        return dialog;
    }
}
