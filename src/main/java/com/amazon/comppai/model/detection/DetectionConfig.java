/*
 * Maps each detection type number, 1 through 8, to a NotificationSetting built from fixed strings
 * and a per-type availability flag. The motion and person entries pass true for that flag; the
 * other six read theirs from boolean resources through ResourceUtils once, when the class is
 * initialized, so later resource changes are not seen. getConfig looks a type up in the shared
 * static map, and isAnyAudioDetectionEnabled ORs the flags of the five audio types. Every instance
 * reads the same map.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class DetectionConfig {

    /**
     * Keep these six flags declared above CONFIGS: static initializers run in textual order, and a
     * flag read before its own initializer is still false, which would silently disable that type
     * in the map.
     */
    private static final boolean petDetectionEnabled =
            ResourceUtils.getBoolean(R.bool.enable_pet_detection_feature);
    private static final boolean anomalousAudioEnabled =
            ResourceUtils.getBoolean(R.bool.enable_anomalous_audio_detection_feature);
    private static final boolean babyCryingEnabled =
            ResourceUtils.getBoolean(R.bool.enable_baby_crying_detection_feature);
    private static final boolean dogBarkingEnabled =
            ResourceUtils.getBoolean(R.bool.enable_dog_barking_detection_feature);
    private static final boolean smokeAlarmEnabled =
            ResourceUtils.getBoolean(R.bool.enable_smoke_alarm_detection_feature);
    private static final boolean glassBreakingEnabled =
            ResourceUtils.getBoolean(R.bool.enable_glass_breaking_detection_feature);

    /**
     * Filled by the instance initializer of an anonymous HashMap subclass; each key equals the
     * first constructor argument of its entry, and a new type also needs a name in DetectionNames
     * for getName to return one.
     */
    private static final Map<Integer, NotificationSetting> CONFIGS =
            new HashMap<Integer, NotificationSetting>() {
                {
                    // Only this motion entry passes true as the fourth argument, and it and the
                    // anomalous audio entry are the only ones whose last four arguments are null.
                    put(1, new NotificationSetting(
                            1,
                            true,
                            "NOTIFICATIONS_ON_MOTION_ENABLED",
                            true,
                            "MotionClipDetectedChecked",
                            "MotionClipDetectedUnchecked",
                            "MotionNotificationsChecked",
                            "MotionNotificationsUnchecked",
                            "UpdatedMotionDetectionEnabled",
                            "UpdatedMotionNotificationsEnabled",
                            null,
                            null,
                            null,
                            null));

                    // Person detection, like motion, has its availability fixed at true instead of
                    // read from resources.
                    put(2, new NotificationSetting(
                            2,
                            true,
                            "NOTIFICATIONS_ON_HUMAN_ENABLED",
                            false,
                            "PersonClipDetectedChecked",
                            "PersonClipDetectedUnchecked",
                            "PersonNotificationsChecked",
                            "PersonNotificationsUnchecked",
                            "UpdatedHumanDetectionEnabled",
                            "UpdatedHumanNotificationsEnabled",
                            "SubscriptionPersonDetectionDialogTimeOnScreen",
                            "SubscriptionPersonDetectionDialogLearnMoreButton",
                            "SubscriptionPersonDetectionDialogNotNowButton",
                            "pieapp_pd_swa_1"));

                    // From here on, availability is whatever the matching resource flag held at
                    // class initialization; for example, if enable_pet_detection_feature is false,
                    // getConfig(3) still returns this entry, with false as its second argument.
                    put(3, new NotificationSetting(
                            3,
                            petDetectionEnabled,
                            "NOTIFICATIONS_ON_PET_ENABLED",
                            false,
                            "PetClipDetectedChecked",
                            "PetClipDetectedUnchecked",
                            "PetNotificationsChecked",
                            "PetNotificationsUnchecked",
                            "UpdatedPetDetectionEnabled",
                            "UpdatedPetNotificationsEnabled",
                            "SubscriptionPetDetectionDialogTimeOnScreen",
                            "SubscriptionPetDetectionDialogLearnMoreButton",
                            "SubscriptionPetDetectionDialogNotNowButton",
                            "pieapp_petdetect_swa_1"));

                    // Types 4 to 8 are exactly the cases DetectionNames.isAudioType accepts and
                    // the flags isAnyAudioDetectionEnabled combines.
                    put(4, new NotificationSetting(
                            4,
                            anomalousAudioEnabled,
                            "NOTIFICATIONS_ON_ANOMALOUS_AUDIO_ENABLED",
                            false,
                            "AnomalousSoundClipDetectedChecked",
                            "AnomalousSoundClipDetectedUnchecked",
                            "AnomalousSoundNotificationChecked",
                            "AnomalousSoundNotificationUnchecked",
                            "UpdatedAnomalousSoundDetectionEnabled",
                            "UpdatedAnomalousSoundNotificationsEnabled",
                            null,
                            null,
                            null,
                            null));

                    put(5, new NotificationSetting(
                            5,
                            babyCryingEnabled,
                            "NOTIFICATIONS_ON_BABY_CRYING_ENABLED",
                            false,
                            "BabyCryingClipDetectedChecked",
                            "BabyCryingClipDetectedUnchecked",
                            "BabyCryingNotificationChecked",
                            "BabyCryingNotificationUnchecked",
                            "UpdatedBabyCryDetectionEnabled",
                            "UpdatedBabyCryNotificationsEnabled",
                            "SubscriptionBabyCryDetectionDialogTimeOnScreen",
                            "SubscriptionBabyCryDetectionDialogLearnMoreButton",
                            "SubscriptionBabyCryDetectionDialogNotNowButton",
                            "pieapp_babycrydetect_swa_1"));

                    put(6, new NotificationSetting(
                            6,
                            dogBarkingEnabled,
                            "NOTIFICATIONS_ON_DOG_BARKING_ENABLED",
                            false,
                            "DogBarkingClipDetectedChecked",
                            "DogBarkingClipDetectedUnchecked",
                            "DogBarkingNotificationChecked",
                            "DogBarkingNotificationUnchecked",
                            "UpdatedDogBarkDetectionEnabled",
                            "UpdatedDogBarkNotificationsEnabled",
                            "SubscriptionDogBarkDetectionDialogTimeOnScreen",
                            "SubscriptionDogBarkDetectionDialogLearnMoreButton",
                            "SubscriptionDogBarkDetectionDialogNotNowButton",
                            "pieapp_dogbarkdetect_swa_1"));

                    put(7, new NotificationSetting(
                            7,
                            smokeAlarmEnabled,
                            "NOTIFICATIONS_ON_SMOKE_ALARM_ENABLED",
                            false,
                            "SmokeAlarmClipDetectedChecked",
                            "SmokeAlarmClipDetectedUnchecked",
                            "SmokeAlarmNotificationChecked",
                            "SmokeAlarmNotificationUnchecked",
                            "UpdatedSmokeDetectionEnabled",
                            "UpdatedSmokeNotificationsEnabled",
                            "SubscriptionSmokeDetectionDialogTimeOnScreen",
                            "SubscriptionSmokeDetectionDialogLearnMoreButton",
                            "SubscriptionSmokeDetectionDialogNotNowButton",
                            "pieapp_smokealarmdetect_swa_1"));

                    put(8, new NotificationSetting(
                            8,
                            glassBreakingEnabled,
                            "NOTIFICATIONS_ON_GLASS_BREAKING_ENABLED",
                            false,
                            "GlassBreakingClipDetectedChecked",
                            "GlassBreakingClipDetectedUnchecked",
                            "GlassBreakingNotificationChecked",
                            "GlassBreakingNotificationUnchecked",
                            "UpdatedGlassBreakDetectionEnabled",
                            "UpdatedGlassBreakNotificationsEnabled",
                            "SubscriptionGlassBreakDetectionDialogTimeOnScreen",
                            "SubscriptionGlassBreakDetectionDialogLearnMoreButton",
                            "SubscriptionGlassBreakDetectionDialogNotNowButton",
                            "pieapp_glassbreakdetect_swa_1"));
                }
            };

    /**
     * Autoboxes type to an Integer key; any value outside 1 to 8, such as 0 or 9, returns null, so
     * callers need a null check.
     */
    public NotificationSetting getConfig(int type) {
        return CONFIGS.get(type);
    }

    /**
     * Pet detection is not counted, since type 3 is not an audio type; with only babyCryingEnabled
     * true this returns true, and with all five false it returns false whatever the pet flag
     * holds.
     */
    public static boolean isAnyAudioDetectionEnabled() {
        return anomalousAudioEnabled || babyCryingEnabled || dogBarkingEnabled ||
                glassBreakingEnabled || smokeAlarmEnabled;
    }
}
