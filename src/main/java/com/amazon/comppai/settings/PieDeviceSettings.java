/*
 * Mutable per-device settings tied to a fixed DeviceIdentifier: eight clip flags, a notification
 * frequency and two geofence flags, all boxed and null until set. The dsn and device type are read
 * from the identifier. setClipEnabled turns an integer clip type into a call to one of the named
 * clip setters.
 */
package com.amazon.comppai.settings;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class PieDeviceSettings {
    /**
     * Final and unchecked; a null identifier makes getDsn and getDeviceType throw
     * NullPointerException.
     */
    private final DeviceIdentifier identifier;

    /**
     * Each flag stays null until its setter runs, and the getters return it as is, so a caller
     * that unboxes to boolean must handle null first.
     */
    private Boolean motionDetectionClipEnabled;
    private Boolean humanDetectionClipEnabled;
    private Boolean petDetectionClipEnabled;
    private Boolean audioAnomalyClipEnabled;
    private Boolean babyCryClipEnabled;
    private Boolean dogBarkClipEnabled;
    private Boolean smokeAlarmClipEnabled;
    private Boolean glassBreakClipEnabled;
    /**
     * Stored and returned as given, including null; no range is enforced here.
     */
    private Long notificationFrequency;
    private Boolean geofenceForPrivacyModeEnabled;
    private Boolean insideGeofence;

    public PieDeviceSettings(final DeviceIdentifier identifier) {
        this.identifier = identifier;
    }

    public DeviceIdentifier getPieDeviceId() {
        return this.identifier;
    }

    /**
     * Delegates to the identifier on each call rather than caching the value.
     */
    public String getDsn() {
        return this.identifier.getDsn();
    }

    public String getDeviceType() {
        return this.identifier.getDeviceType();
    }

    public Boolean getMotionDetectionClipEnabled() {
        return motionDetectionClipEnabled;
    }

    public void setMotionDetectionClipEnabled(final Boolean motionDetectionClipEnabled) {
        this.motionDetectionClipEnabled = motionDetectionClipEnabled;
    }

    public Boolean getHumanDetectionClipEnabled() {
        return humanDetectionClipEnabled;
    }

    public void setHumanDetectionClipEnabled(final Boolean humanDetectionClipEnabled) {
        this.humanDetectionClipEnabled = humanDetectionClipEnabled;
    }

    public Boolean getPetDetectionClipEnabled() {
        return petDetectionClipEnabled;
    }

    public void setPetDetectionClipEnabled(final Boolean petDetectionClipEnabled) {
        this.petDetectionClipEnabled = petDetectionClipEnabled;
    }

    public Boolean getAudioAnomalyClipEnabled() {
        return audioAnomalyClipEnabled;
    }

    public void setAudioAnomalyClipEnabled(final Boolean audioAnomalyClipEnabled) {
        this.audioAnomalyClipEnabled = audioAnomalyClipEnabled;
    }

    public Boolean getBabyCryClipEnabled() {
        return babyCryClipEnabled;
    }

    public void setBabyCryClipEnabled(final Boolean babyCryClipEnabled) {
        this.babyCryClipEnabled = babyCryClipEnabled;
    }

    public Boolean getDogBarkClipEnabled() {
        return dogBarkClipEnabled;
    }

    public void setDogBarkClipEnabled(final Boolean dogBarkClipEnabled) {
        this.dogBarkClipEnabled = dogBarkClipEnabled;
    }

    public Boolean getSmokeAlarmClipEnabled() {
        return smokeAlarmClipEnabled;
    }

    public void setSmokeAlarmClipEnabled(final Boolean smokeAlarmClipEnabled) {
        this.smokeAlarmClipEnabled = smokeAlarmClipEnabled;
    }

    public Boolean getGlassBreakClipEnabled() {
        return glassBreakClipEnabled;
    }

    public void setGlassBreakClipEnabled(final Boolean glassBreakClipEnabled) {
        this.glassBreakClipEnabled = glassBreakClipEnabled;
    }

    public Long getNotificationFrequency() {
        return this.notificationFrequency;
    }

    public void setNotificationFrequency(final Long notificationFrequency) {
        this.notificationFrequency = notificationFrequency;
    }

    public Boolean getGeofenceForPrivacyModeEnabled() {
        return geofenceForPrivacyModeEnabled;
    }

    public void setGeofenceForPrivacyModeEnabled(final Boolean geofenceForPrivacyModeEnabled) {
        this.geofenceForPrivacyModeEnabled = geofenceForPrivacyModeEnabled;
    }

    /**
     * Stored as given; nothing in this class derives it from a location or from the geofence flag.
     */
    public Boolean getInsideGeofence() {
        return insideGeofence;
    }

    public void setInsideGeofence(final Boolean insideGeofence) {
        this.insideGeofence = insideGeofence;
    }

    /**
     * Maps the integer type to a named setter and autoboxes the flag; for example,
     * setClipEnabled(2, true) sets humanDetectionClipEnabled to TRUE. Codes 1 to 6 go to motion,
     * human, pet, audio anomaly, baby cry and dog bark. Code 7 sets the glass-break flag, and code
     * 8 sets the smoke-alarm flag. Any other code matches no case and changes nothing, with no
     * error.
     */
    public void setClipEnabled(final int clipType, final boolean enabled) {
        switch (clipType) {
            case 1:
                setMotionDetectionClipEnabled(enabled);
                break;
            case 2:
                setHumanDetectionClipEnabled(enabled);
                break;
            case 3:
                setPetDetectionClipEnabled(enabled);
                break;
            case 4:
                setAudioAnomalyClipEnabled(enabled);
                break;
            case 5:
                setBabyCryClipEnabled(enabled);
                break;
            case 6:
                setDogBarkClipEnabled(enabled);
                break;
            case 7:
                setGlassBreakClipEnabled(enabled);
                break;
            case 8:
                setSmokeAlarmClipEnabled(enabled);
                break;
        }
    }
}
