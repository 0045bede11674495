/*
 * Turns camera-settings changes into calls on a shared MetricsRecorder, all under the
 * "CameraSettings" source. Boolean settings go through recordFlagUpdate, so each one produces an
 * "On"/"Off" string and a 1/0 counter. Frequencies and sensitivity are sent as business strings.
 * Rename and deregister are business counters of 1, and a location change is a consumer counter.
 * Apart from the recorder the class keeps no state, so its methods can be called in any order.
 */
package com.amazon.comppai.analytics;

import com.amazon.comppai.ui.settings.prefs.AlexaSettings;

/**
 * Helper class for logging camera settings metrics
 */

public class CameraSettingsMetrics {

  /**
   * Every metric here passes this value as its source, which MetricsRecorder hands to
   * createMetricEvent as the namespace.
   */
  private static final String CATEGORY_CAMERA_SETTINGS = "CameraSettings";

  private static final String COUNT_RENAME_CAMERA = "CameraRenamed";
  private static final String COUNT_DEREGISTER_CAMERA = "CameraDeregisteredFromApp";
  private static final String FLAG_UPDATE_NOTIFICATIONS = "UpdatedNotificationsEnabled";
  private static final String FLAG_UPDATE_MOTION_NOTIFICATIONS = "UpdatedMotionNotificationsEnabled";
  private static final String FLAG_UPDATE_HUMAN_NOTIFICATIONS = "UpdateHumanNotificationsEnabled";
  private static final String FLAG_UPDATE_PET_NOTIFICATIONS = "UpdatedPetNotificationsEnabled";
  private static final String UPDATE_NOTIFICATION_FREQUENCY = "UpdatedNotificationFrequency";
  private static final String FLAG_UPDATE_ALEXA_NOTIFICATIONS = "UpdatedAlexaNotificationsEnabled";
  private static final String FLAG_UPDATE_ALEXA_MOTION_NOTIFICATIONS = "UpdatedAlexaMotionNotificationsEnabled";
  private static final String FLAG_UPDATE_ALEXA_HUMAN_NOTIFICATIONS = "UpdateAlexaHumanNotificationsEnabled";
  private static final String UPDATE_ALEXA_NOTIFICATION_FREQUENCY = "UpdatedAlexaNotificationFrequency";
  private static final String FLAG_UPDATE_MOTION_SENSITIVITY = "UpdatedMotionSensitivity";
  private static final String UPDATE_CAMERA_LOCATION = "UpdatedCameraLocation";
  private static final String FLAG_UPDATE_ENABLED_AT_HOME = "UpdatedCameraEnabledWhenAtHome";

  private final MetricsRecorder metricsRecorder;

  public CameraSettingsMetrics(final MetricsRecorder metricsRecorder) {
    this.metricsRecorder = metricsRecorder;
  }

  /**
   * The recorder's recordEvent sends a counter of 1 on the business program, with no attributes.
   */
  public void recordCameraRenamed() {
    metricsRecorder.recordEvent(CATEGORY_CAMERA_SETTINGS, COUNT_RENAME_CAMERA);
  }

  public void recordCameraDeregistered() {
    metricsRecorder.recordEvent(CATEGORY_CAMERA_SETTINGS, COUNT_DEREGISTER_CAMERA);
  }

  public void recordNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_NOTIFICATIONS, isEnabled);
  }

  public void recordMotionNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_MOTION_NOTIFICATIONS, isEnabled);
  }

  public void recordHumanNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_HUMAN_NOTIFICATIONS, isEnabled);
  }

  public void recordPetNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_PET_NOTIFICATIONS, isEnabled);
  }

  /**
   * Because isBusinessEvent is true, the recorder packs the pair into one "String" value, so a
   * frequency of 30 is sent as "UpdatedNotificationFrequency=30".
   */
  public void recordNotificationFrequency(final long frequency) {
    metricsRecorder.recordString(CATEGORY_CAMERA_SETTINGS, UPDATE_NOTIFICATION_FREQUENCY, String.valueOf(frequency), true);
  }

  /**
   * Records four values, in this order, as separate events. A null argument throws a
   * NullPointerException before anything is recorded, but an exception partway through leaves the
   * earlier events already sent.
   */
  public void recordSettingsSnapshot(final AlexaSettings alexaSettings) {
    recordAlexaNotificationsEnabled(alexaSettings.isNotificationsEnabled());
    recordAlexaHumanNotificationsEnabled(alexaSettings.isPersonNotificationsEnabled());
    recordAlexaMotionNotificationsEnabled(alexaSettings.isMotionNotificationsEnabled());
    recordAlexaNotificationFrequency(alexaSettings.getNotificationFrequency());
  }

  public void recordAlexaNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_ALEXA_NOTIFICATIONS, isEnabled);
  }

  public void recordAlexaMotionNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_ALEXA_MOTION_NOTIFICATIONS, isEnabled);
  }

  public void recordAlexaHumanNotificationsEnabled(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_ALEXA_HUMAN_NOTIFICATIONS, isEnabled);
  }

  public void recordAlexaNotificationFrequency(final long frequency) {
    metricsRecorder.recordString(CATEGORY_CAMERA_SETTINGS, UPDATE_ALEXA_NOTIFICATION_FREQUENCY, String.valueOf(frequency), true);
  }

  /**
   * Uses the two-argument recordCounter, which sends 1 with the business flag false, so this goes
   * to the consumer program, unlike the flag and string methods in this class.
   */
  public void recordCameraLocationUpdated() {
    metricsRecorder.recordCounter(CATEGORY_CAMERA_SETTINGS, UPDATE_CAMERA_LOCATION);
  }

  public void recordCameraEnabledWhenAtHome(final boolean isEnabled) {
    recordFlagUpdate(FLAG_UPDATE_ENABLED_AT_HOME, isEnabled);
  }

  public void recordMotionSensitivity(final int sensitivity) {
    // The sensitivity is sent as a string under a name that starts with FLAG_ but is not sent as a flag.
    metricsRecorder.recordString(CATEGORY_CAMERA_SETTINGS, FLAG_UPDATE_MOTION_SENSITIVITY, String.valueOf(sensitivity), true);
  }

  /**
   * The recorder's recordFlag emits two business events under the same name: a string and then a
   * counter. For example, true gives "On" and 1, and false gives "Off" and 0.
   */
  private void recordFlagUpdate(final String metricName, final boolean isEnabled) {
    metricsRecorder.recordFlag(CATEGORY_CAMERA_SETTINGS, metricName, isEnabled);
  }

  //Generic event recording method
  public void recordEvent(final String metricName) {
    // Goes through recordAndLogInfo, so besides a business counter of 1 it writes a user-click log
    // line that the private helpers do not.
    metricsRecorder.recordAndLogInfo(CATEGORY_CAMERA_SETTINGS, metricName);
  }

  /**
   * Reuses the generic path, so this tap is both counted and logged under the CameraSettings
   * source.
   */
  public void recordRemoveAppInstanceTapped() {
    recordEvent("GeofenceRemoveAppInstanceButton");
  }
}
