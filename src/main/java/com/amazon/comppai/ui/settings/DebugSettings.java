/*
 * Typed access to debug and configuration settings kept in a PreferenceStoreWrapper. Preference
 * keys and their fallback values are static constants read from Android resources when the class
 * is initialized. Each instance method reads one key from storage and returns the stored value or
 * the matching default, and a few setters write endpoint URLs and the Pie OTA switch back. Numeric
 * settings are stored as strings and parsed by two helpers that fall back to the default on a
 * missing or unparsable value.
 */
package com.amazon.comppai.ui.settings;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Provides access to the current values of the debug configuration settings.
 */
public class DebugSettings {
    /**
     * Only backing store for all instance methods; every getter reads it afresh, so a value
     * written through a setter or from elsewhere is seen on the next call.
     */
    private final PreferenceStoreWrapper storage;

    public DebugSettings(PreferenceStoreWrapper storage) {
        this.storage = storage;
    }

    //Live View Turn Setting:
    public static final String liveViewTurnScreen           = getStringResource(R.string.debug_live_view_turn_screen);
    /**
     * Each key constant resolves to a string resource at class initialization through
     * ComppaiApplication.getInstance().getResources(). DebugSettings must therefore first be
     * touched once that instance can serve resources, and any failure there makes class
     * initialization fail.
     */
    public static final String liveViewTurnEnabled          = getStringResource(R.string.debug_live_view_turn_enabled);
    public static final String liveViewTurnServerUrl        = getStringResource(R.string.debug_live_view_turn_server_url);
    /**
     * The default values are also resource strings and are passed as the second argument to
     * storage.getString, so they apply whenever the key has no stored value.
     */
    public static final String defaultWebrtcTurnServerUrl   = getStringResource(R.string.default_webrtc_turn_server_url);
    public static final String liveViewTurnUsername         = getStringResource(R.string.debug_live_view_turn_username);
    public static final String defaultWebrtcTurnServerUsername  = getStringResource(R.string.default_webrtc_turn_server_username);
    public static final String liveViewTurnPassword         = getStringResource(R.string.debug_live_view_turn_password);
    public static final String defaultWebrtcTurnServerPassword  = getStringResource(R.string.default_webrtc_turn_server_password);

    //Live View STUN Setting:
    public static final String liveViewStunScreen           = getStringResource(R.string.debug_live_view_stun_screen);
    /**
     * The STUN key and default pairs mirror the TURN block above and feed the getStun methods
     * below.
     */
    public static final String liveViewStunEnabled          = getStringResource(R.string.debug_live_view_stun_enabled);
    public static final String liveViewStunServerUrl        = getStringResource(R.string.debug_live_view_stun_server_url);
    public static final String defaultWebrtcStunServerUrl   = getStringResource(R.string.default_webrtc_stun_server_url);
    public static final String liveViewStunUsername         = getStringResource(R.string.debug_live_view_stun_username);
    public static final String defaultWebrtcStunServerUsername  = getStringResource(R.string.default_webrtc_stun_server_username);
    public static final String liveViewStunPassword         = getStringResource(R.string.debug_live_view_stun_password);
    public static final String defaultWebrtcStunServerPassword  = getStringResource(R.string.default_webrtc_stun_server_password);

    //Geofence Settings
    public static final String geofenceNotificationInStatusBarEnabled =
            getStringResource(R.string.debug_geofence_notification_in_status_bar_enabled);

    //PieFS endpoint
    public static final String piefsConfigScreen       = getStringResource(R.string.debug_piefs_config_screen);
    /**
     * The PieFS URL and name each have a key and a resource default; the custom URL key at the end
     * of this block has no default of its own.
     */
    public static final String piefsEndpointUrl        = getStringResource(R.string.debug_piefs_endpoint_url);
    public static final String defaultPiefsEndpointUrl = getStringResource(R.string.default_piefs_endpoint_url);
    public static final String piefsEndpointName        = getStringResource(R.string.debug_piefs_endpoint_name);
    public static final String defaultPiefsEndpointName = getStringResource(R.string.default_piefs_endpoint_name);

    public static final String piefsCustomEndpointUrl  = getStringResource(R.string.debug_piefs_custom_endpoint_url);

    //Clip store (CloudDrive) endpoint
    public static final String cloudDriveEndpointUrl        = getStringResource(R.string.debug_cloud_drive_endpoint_url);
    /**
     * The CloudDrive URL, like the app management and device events URLs below, has both a getter
     * and a setter in this class.
     */
    public static final String defaultCloudDriveEndpointUrl = getStringResource(R.string.default_cloud_drive_endpoint_url);

    //App management (instructions, app update check) and device event proxy (log upload) endpoints
    public static final String appManagementEndpointUrl        = getStringResource(R.string.debug_app_management_endpoint_url);
    public static final String defaultAppManagementEndpointUrl = getStringResource(R.string.default_app_management_endpoint_url);
    public static final String deviceEventsEndpointUrl         = getStringResource(R.string.debug_device_events_endpoint_url);
    public static final String defaultDeviceEventsEndpointUrl  = getStringResource(R.string.default_device_events_endpoint_url);

    //Subscription Settings
    public static final String subscriptionConfigScreen     = getStringResource(R.string.debug_subscription_config_screen);
    public static final String subscriptionPlanKey          = getStringResource(R.string.debug_subscription_plan_key);
    public static final String subscriptionPlanDefault      = getStringResource(R.string.debug_subscription_plan_default);
    public static final String subscriptionMaxNumberCamerasKey          = getStringResource(R.string.debug_subscription_max_number_cameras_key);
    /**
     * Parsed with Integer.valueOf when the class initializes; a resource string that is not a
     * decimal integer throws a NumberFormatException there instead of falling back.
     */
    public static final int subscriptionMaxNumberCamerasDefault      = Integer.valueOf(getStringResource(R.string.debug_subscription_max_number_cameras_default));
    /**
     * Feature keys from here to the free-trial key are boolean preferences, and their getters
     * below all default to false when nothing is stored.
     */
    public static final String subscriptionAreasIgnoreAllowedKey          = getStringResource(R.string.debug_subscription_areas_ignore_allowed_key);
    public static final String subscriptionClipDownloadAllowedKey          = getStringResource(R.string.debug_subscription_clip_download_allowed_key);
    public static final String subscriptionClipShareAllowedKey          = getStringResource(R.string.debug_subscription_clip_share_allowed_key);
    public static final String subscriptionPersonDetectionAllowedKey          = getStringResource(R.string.debug_subscription_person_detection_allowed_key);
    public static final String subscriptionPetDetectionAllowedKey          = getStringResource(R.string.debug_subscription_pet_detection_allowed_key);
    public static final String subscriptionAnomalousAudioDetectionAllowedKey          = getStringResource(R.string.debug_subscription_anomalous_audio_detection_allowed_key);
    public static final String subscriptionBabyCryingDetectionAllowedKey          = getStringResource(R.string.debug_subscription_baby_crying_detection_allowed_key);
    public static final String subscriptionDogBarkingDetectionAllowedKey          = getStringResource(R.string.debug_subscription_dog_barking_detection_allowed_key);
    public static final String subscriptionSmokeAlarmDetectionAllowedKey          = getStringResource(R.string.debug_subscription_smoke_alarm_detection_allowed_key);
    public static final String subscriptionGlassBreakingDetectionAllowedKey          = getStringResource(R.string.debug_subscription_glass_breaking_detection_allowed_key);
    public static final String subscriptionIsBasicPlanKey          = getStringResource(R.string.debug_subscription_is_basic_plan_key);
    public static final String subscriptionEligibleForFreeTrialKey          = getStringResource(R.string.debug_subscription_eligible_for_free_trial_key);

    //Pie OTA Settings
    public static final String pieOtaConfigScreen      = getStringResource(R.string.debug_pie_ota_config_screen);
    public static final String pieOtaEnabledKey        = getStringResource(R.string.debug_pie_ota_enabled_key);
    public static final String pieOtaDeviceKey         = getStringResource(R.string.debug_pie_ota_device_key);
    public static final String pieOtaStateKey          = getStringResource(R.string.debug_pie_ota_state_key);
    /**
     * Same parsing as the camera default: a non-integer resource fails class initialization.
     */
    public static final int pieOtaStateDefaultValue    = Integer.valueOf(getStringResource(R.string.debug_pie_ota_state_default_value));

    //Others
    private static final String checkOtaUpdatesKey      = getStringResource(R.string.debug_check_ota_updates_key);
    /**
     * Kept private because only isCheckOtaUpdates reads them; the default comes from a boolean
     * resource rather than a string.
     */
    private static final boolean checkOtaUpdatesDefault = ResourceUtils
            .getBoolean(R.bool.debug_check_ota_updates_default);

    public static final String appId                        = getStringResource(R.string.debug_app_id);
    public static final String appBuildVersion               = getStringResource(R.string.debug_app_build_version);

    public static final String deviceGenerateLinkCode = getStringResource(R.string.debug_device_generate_link_code);

    //Upload logs
    public static final String appUploadAppLogs         = getStringResource(R.string.debug_app_upload_app_logs);
    public static final String appUploadDeviceLogs      = getStringResource(R.string.debug_app_upload_device_logs);

    // Push app metrics
    public static final String appPushAppMetrics      = getStringResource(R.string.debug_app_push_app_metrics);

    //Video Clips Settings
    public static final String videoClipsShowPrefetchBadgeKey = getStringResource(R.string.debug_video_clips_show_prefetch_badge_key);
    /**
     * Boolean resource default used by isVideoClipsShowPrefetchBadge.
     */
    private static final boolean videoClipsShowPrefetchBadgeDefault = ResourceUtils.getBoolean(R.bool.debug_video_clips_show_prefetch_badge_default);

    public static final String deviceFlagsScreen = getStringResource(R.string.debug_device_flags_screen);

    //Metrics reporting environment
    public static final String metricsEnvKey = getStringResource(R.string.debug_metrics_env_key);
    /**
     * Private fallback for getMetricsEnv.
     */
    private static final String metricsEnvDefault = getStringResource(R.string.debug_metrics_env_default);

    //Miscellaneous
    public static final String maxPinchZoomKey = getStringResource(R.string.max_pinch_zoom_key);
    /**
     * Float.valueOf accepts forms such as "2.5" or "4"; anything it rejects throws during class
     * initialization.
     */
    public static final float maxPinchZoomDefault = Float.valueOf(getStringResource(R.string.max_pinch_zoom_default));

    public static final String familiarFacesFeatureEnabledKey = getStringResource(R.string.debug_familiar_faces_feature_enabled_key);
    public static final boolean familiarFacesFeatureEnabledDefault = ResourceUtils.getBoolean(R.bool.familiar_faces_feature_enabled_default);

    /**
     * Returns the stored TURN URL, or the resource default when none is stored; the five methods
     * that follow use the same pattern for the other TURN and STUN settings.
     */
    public String getTurnServerUrl() {
        String turnServerUrl = storage.getString(liveViewTurnServerUrl, defaultWebrtcTurnServerUrl);
        return turnServerUrl;
    }

    public String getTurnUsername() {
        String turnUsername = storage.getString(liveViewTurnUsername, defaultWebrtcTurnServerUsername);
        return turnUsername;
    }

    public String getTurnPassword() {
        String turnPassword = storage.getString(liveViewTurnPassword, defaultWebrtcTurnServerPassword);
        return turnPassword;
    }

    public String getStunServerUrl() {
        String stunServerUrl = storage.getString(liveViewStunServerUrl, defaultWebrtcStunServerUrl);
        return stunServerUrl;
    }

    public String getStunUsername() {
        String stunUsername = storage.getString(liveViewStunUsername, defaultWebrtcStunServerUsername);
        return stunUsername;
    }

    public String getStunPassword() {
        String stunPassword = storage.getString(liveViewStunPassword, defaultWebrtcStunServerPassword);
        return stunPassword;
    }

    public boolean isGeofenceNotificationInStatusBarEnabled() {
        // Falls back to a fixed false rather than a resource default.
        boolean isEnabled = storage.getBoolean(geofenceNotificationInStatusBarEnabled, false);
        return isEnabled;
    }

    /**
     * Reads the selected PieFS endpoint; setPiefsEndpointUrl below writes the same key as this
     * getter.
     */
    public String getPiefsEndpointUrl() {
        String endpoint = storage.getString(piefsEndpointUrl, defaultPiefsEndpointUrl);
        return endpoint;
    }

    public String getPiefsEndpointName() {
        String name = storage.getString(piefsEndpointName, defaultPiefsEndpointName);
        return name;
    }

    public String getCloudDriveEndpointUrl() {
        return storage.getString(cloudDriveEndpointUrl, defaultCloudDriveEndpointUrl);
    }

    /**
     * Stores the value unchanged under the CloudDrive key; the app management and device events
     * setters below do the same for their keys.
     */
    public void setCloudDriveEndpointUrl(String endpoint) {
        storage.putString(cloudDriveEndpointUrl, endpoint);
    }

    public String getAppManagementEndpointUrl() {
        return storage.getString(appManagementEndpointUrl, defaultAppManagementEndpointUrl);
    }

    public void setAppManagementEndpointUrl(String endpoint) {
        storage.putString(appManagementEndpointUrl, endpoint);
    }

    public String getDeviceEventsEndpointUrl() {
        return storage.getString(deviceEventsEndpointUrl, defaultDeviceEventsEndpointUrl);
    }

    public void setDeviceEventsEndpointUrl(String endpoint) {
        storage.putString(deviceEventsEndpointUrl, endpoint);
    }

    public void setPiefsEndpointUrl(String endpoint) {
        storage.putString(piefsEndpointUrl, endpoint);
    }

    /**
     * Falls back to the standard PieFS default URL, so until a custom URL is stored this returns
     * the same value as getPiefsEndpointUrl with nothing stored.
     */
    public String getPiefsCustomEndpointUrl() {
        String endpoint = storage.getString(piefsCustomEndpointUrl, defaultPiefsEndpointUrl);
        return endpoint;
    }

    public String getSubscriptionPlan() {
        String plan = storage.getString(subscriptionPlanKey, subscriptionPlanDefault);
        return plan;
    }

    /**
     * Read through getIntSetting, so the stored value is a string: "4" gives 4, while a missing
     * value or "four" gives the resource default.
     */
    public int getSubscriptionMaxNumberCameras() {
        int max = getIntSetting(subscriptionMaxNumberCamerasKey, subscriptionMaxNumberCamerasDefault);
        return max;
    }

    /**
     * This and every subscription permission below default to false, so a feature stays off until
     * true is stored under its key.
     */
    public boolean isAreasIgnoreAllowed() {
        return storage.getBoolean(subscriptionAreasIgnoreAllowedKey, false);
    }

    public boolean isClipDownloadAllowed() {
        return storage.getBoolean(subscriptionClipDownloadAllowedKey, false);
    }

    public boolean isClipShareAllowed() {
        return storage.getBoolean(subscriptionClipShareAllowedKey, false);
    }

    public boolean isPersonDetectionAllowed() {
        return storage.getBoolean(subscriptionPersonDetectionAllowedKey, false);
    }

    public boolean isPetDetectionAllowed() {
        return storage.getBoolean(subscriptionPetDetectionAllowedKey, false);
    }

    public boolean isAnomalousAudioDetectionAllowed() {
        return storage.getBoolean(subscriptionAnomalousAudioDetectionAllowedKey, false);
    }

    public boolean isBabyCryingDetectionAllowed() {
        return storage.getBoolean(subscriptionBabyCryingDetectionAllowedKey, false);
    }

    public boolean isDogBarkingDetectionAllowed() {
        return storage.getBoolean(subscriptionDogBarkingDetectionAllowedKey, false);
    }

    public boolean isSmokeAlarmDetectionAllowed() {
        return storage.getBoolean(subscriptionSmokeAlarmDetectionAllowedKey, false);
    }

    public boolean isGlassBreakingDetectionAllowed() {
        return storage.getBoolean(subscriptionGlassBreakingDetectionAllowedKey, false);
    }

    public boolean isBasicPlan() {
        return storage.getBoolean(subscriptionIsBasicPlanKey, false);
    }

    public boolean isEligibleForFreeTrial() {
        return storage.getBoolean(subscriptionEligibleForFreeTrialKey, false);
    }

    /**
     * isPieOtaEnabled and setPieOtaEnabled read and write the same boolean key, which defaults to
     * false.
     */
    public boolean isPieOtaEnabled() {
        return storage.getBoolean(pieOtaEnabledKey, false);
    }

    public void setPieOtaEnabled(boolean enabled) {
        storage.putBoolean(pieOtaEnabledKey, enabled);
    }

    /**
     * Returns null when no device is stored, since null is passed as the default.
     */
    public String getPieOtaDevice() {
        return storage.getString(pieOtaDeviceKey, null);
    }

    /**
     * Parsed like the camera limit, with pieOtaStateDefaultValue as the fallback for a missing or
     * unparsable string.
     */
    public int getPieOtaState() {
        return getIntSetting(pieOtaStateKey, pieOtaStateDefaultValue);
    }

    /**
     * OtaUpdateGate.canCheckForUpdate starts from this value, so while it is false no update check
     * is allowed, whatever the gate's flags or the network state.
     */
    public boolean isCheckOtaUpdates() {
        return storage.getBoolean(checkOtaUpdatesKey, checkOtaUpdatesDefault);
    }

    public boolean isVideoClipsShowPrefetchBadge() {
        return storage.getBoolean(videoClipsShowPrefetchBadgeKey, videoClipsShowPrefetchBadgeDefault);
    }

    /**
     * Stored as a string and parsed by getFloatSetting: "3.5" gives 3.5f, while a missing value or
     * "big" gives maxPinchZoomDefault.
     */
    public float getMaxPinchZoom() {
        return getFloatSetting(maxPinchZoomKey, maxPinchZoomDefault);
    }

    public String getMetricsEnv() {
        return storage.getString(metricsEnvKey, metricsEnvDefault);
     }

    /**
     * Called only from the static initializers above, so it depends on the application instance
     * being available when the class loads.
     */
    private static String getStringResource(int resourceId) {
        return ComppaiApplication.getInstance().getResources().getString(resourceId);
    }

    /**
     * Reads the setting as a string and parses it, keeping defValue when the key is missing or the
     * text is not a decimal int. Integer.valueOf does not trim, so " 5" falls back, and
     * "3000000000" overflows int and falls back as well.
     */
    private int getIntSetting(String key, int defValue) {
        int result = defValue;
        try {
            // Passing null as the default separates a missing key from any stored text without a
            // parse attempt.
            String value = storage.getString(key, null);
            if (value != null) {
                result = Integer.valueOf(value);
            }

        } catch (NumberFormatException ignored) {

        }

        return result;
    }

    /**
     * Float counterpart of getIntSetting: missing keys and text that Float.valueOf rejects keep
     * defValue. Float.valueOf trims surrounding whitespace and also accepts "NaN", "Infinity" and
     * a trailing f or d, so " 2f " yields 2.0f and "NaN" yields NaN rather than the default.
     */
    private float getFloatSetting(String key, float defValue) {
        float result = defValue;
        try {
            String value = storage.getString(key, null);
            if (value != null) {
                result = Float.valueOf(value);
            }

        } catch (NumberFormatException ignored) {

        }

        return result;
    }
}
