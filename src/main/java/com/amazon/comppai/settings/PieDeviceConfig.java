package com.amazon.comppai.settings;

import com.amazon.comppai.networking.piefrontservice.model2.ClipSettings;
import com.amazon.comppai.networking.piefrontservice.model2.MotionZone;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.piedevices.model.PieDevice;

import java.util.List;

/**
 * Holds one device plus nullable settings that stay null until set; nothing here fills them from
 * the device.
 */
public class PieDeviceConfig {
    private final PieDevice device;
    private String displayName;
    private Boolean online;
    private String serialNumber;
    private Integer volume;
    private DeviceLocation setup;
    private List<MotionZone> summaries;
    private String firmwareVersion;
    private Boolean upgradeAvailable;
    private Boolean rebootPending;
    private Boolean microphoneEnabled;
    private Boolean speakerEnabled;
    private Boolean nightVisionEnabled;
    private Boolean motionAlertsEnabled;
    private Boolean ledEnabled;
    private ClipSettings settings;

    public PieDeviceConfig(final PieDevice device) {
        this.device = device;
    }

    public PieDevice getDevice() {
        return device;
    }

    public DeviceIdentifier getPieDeviceId() {
        return this.device.getIdentifier();
    }

    /**
     * Returns the device's serial number, while getSerialNumberValue returns its device type; both
     * differ from the separately settable serialNumber field.
     */
    public String getName() {
        return device.getSerialNumber();
    }

    public String getSerialNumberValue() {
        return device.getDeviceType();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public Boolean isOnline() {
        return online;
    }

    public void setOnline(final Boolean online) {
        this.online = online;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(final Integer volume) {
        this.volume = volume;
    }

    public List<MotionZone> getSummaries() {
        return summaries;
    }

    public void setSummaries(final List<MotionZone> summaries) {
        this.summaries = summaries;
    }

    public DeviceLocation getSetup() {
        return setup;
    }

    public void setSetup(final DeviceLocation setup) {
        this.setup = setup;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(final String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Boolean getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public void setUpgradeAvailable(final Boolean upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    public Boolean getRebootPending() {
        return rebootPending;
    }

    public void setRebootPending(final Boolean rebootPending) {
        this.rebootPending = rebootPending;
    }

    /**
     * These setters take primitives, so once set the value is never null, but the getters still
     * return null before any set call.
     */
    public void setMicrophoneEnabled(final boolean microphoneEnabled) {
        this.microphoneEnabled = microphoneEnabled;
    }

    public Boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    public Boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public void setSpeakerEnabled(final boolean speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    public Boolean isNightVisionEnabled() {
        return nightVisionEnabled;
    }

    public void setNightVisionEnabled(final boolean nightVisionEnabled) {
        this.nightVisionEnabled = nightVisionEnabled;
    }

    public Boolean getMotionAlertsEnabled() {
        return motionAlertsEnabled;
    }

    public void setMotionAlertsEnabled(final Boolean motionAlertsEnabled) {
        this.motionAlertsEnabled = motionAlertsEnabled;
    }

    /**
     * There is no setter shown for this, so within this class it always reads null.
     */
    public Boolean getLedEnabled() {
        return ledEnabled;
    }

    public ClipSettings getSettings() {
        return settings;
    }

    public void setSettings(final ClipSettings settings) {
        this.settings = settings;
    }
}
