/*
 * Mutable holder of one device's configuration. The PieDevice is fixed at construction, and the
 * identity getters read from it. Every other value uses a boxed type with no initializer, so it is
 * null until its setter runs.
 */
package com.amazon.comppai.settings;

import com.amazon.comppai.networking.piefrontservice.model2.ClipSettings;
import com.amazon.comppai.networking.piefrontservice.model2.MotionZone;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.piedevices.model.PieDevice;

import java.util.List;

public class PieDeviceConfig {
    private final PieDevice device;
    private String displayName;
    private Boolean privacyModeEnabled;
    private String privacyModeReason;
    private Integer motionSensitivity;
    private DeviceLocation location;
    private List<MotionZone> motionZones;
    private String wifiName;
    private Boolean addedInPieApp;
    private Boolean addedInCosmosApp;
    private Boolean videoRotated;
    private Boolean infraredModeOn;
    private Boolean audioEnabled;
    private Boolean mobileAppsUsingGeofence;
    private Boolean familiarFacesEnabled;
    private ClipSettings clipSettings;

    /**
     * Nothing checks device for null; the identity getters dereference it and would throw
     * NullPointerException.
     */
    public PieDeviceConfig(final PieDevice device) {
        this.device = device;
    }

    public PieDevice getDevice() {
        return device;
    }

    /**
     * Identity values are read from the device on each call rather than stored in this object.
     */
    public DeviceIdentifier getPieDeviceId() {
        return this.device.getIdentifier();
    }

    public String getDsn() {
        return device.getSerialNumber();
    }

    public String getDeviceType() {
        return device.getDeviceType();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public Boolean isPrivacyModeEnabled() {
        return privacyModeEnabled;
    }

    public void setPrivacyModeEnabled(final Boolean privacyModeEnabled) {
        this.privacyModeEnabled = privacyModeEnabled;
    }

    public String getPrivacyModeReason() {
        return privacyModeReason;
    }

    public void setPrivacyModeReason(final String privacyModeReason) {
        this.privacyModeReason = privacyModeReason;
    }

    public Integer getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(final Integer motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    /**
     * Returns the stored list itself, and the setter keeps the caller's reference, so later
     * changes to that list show through here.
     */
    public List<MotionZone> getMotionZones() {
        return motionZones;
    }

    public void setMotionZones(final List<MotionZone> motionZones) {
        this.motionZones = motionZones;
    }

    public DeviceLocation getLocation() {
        return location;
    }

    public void setLocation(final DeviceLocation location) {
        this.location = location;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(final String wifiName) {
        this.wifiName = wifiName;
    }

    public Boolean getAddedInPieApp() {
        return addedInPieApp;
    }

    public void setAddedInPieApp(final Boolean addedInPieApp) {
        this.addedInPieApp = addedInPieApp;
    }

    public Boolean getAddedInCosmosApp() {
        return addedInCosmosApp;
    }

    public void setAddedInCosmosApp(final Boolean addedInCosmosApp) {
        this.addedInCosmosApp = addedInCosmosApp;
    }

    /**
     * The video rotation, infrared and audio setters take primitive booleans, so once one is
     * called its getter never returns null. Before that the getter returns null, and unboxing that
     * into a boolean throws.
     */
    public void setVideoRotated(final boolean videoRotated) {
        this.videoRotated = videoRotated;
    }

    public Boolean isVideoRotated() {
        return videoRotated;
    }

    public Boolean isInfraredModeOn() {
        return infraredModeOn;
    }

    public void setInfraredModeOn(final boolean infraredModeOn) {
        this.infraredModeOn = infraredModeOn;
    }

    public Boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(final boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public Boolean getMobileAppsUsingGeofence() {
        return mobileAppsUsingGeofence;
    }

    public void setMobileAppsUsingGeofence(final Boolean mobileAppsUsingGeofence) {
        this.mobileAppsUsingGeofence = mobileAppsUsingGeofence;
    }

    public Boolean getFamiliarFacesEnabled() {
        return familiarFacesEnabled;
    }

    /**
     * Returns the network-model ClipSettings passed to setClipSettings, or null if none was set.
     */
    public ClipSettings getClipSettings() {
        return clipSettings;
    }

    public void setClipSettings(final ClipSettings clipSettings) {
        this.clipSettings = clipSettings;
    }
}
