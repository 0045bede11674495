/*
 * Models one camera device: fromResponse builds it from a service Device response, applyConfig
 * refreshes its settings, the copy constructor duplicates it, and it travels between Android
 * components as a Parcelable. Settings from the server sit in fields, while per-device local
 * preferences such as notifications, muting and geofence state are read and written through
 * AppSettingsStore, keyed by the device's DeviceIdentifier. Several getters fill in defaults
 * lazily (device type, state, location, clip settings, whitelist flags). equals, hashCode and
 * toString go through those getters, so they can assign those defaults as a side effect. Which
 * features the device supports is read from bits of featureFlags.
 */
package com.amazon.comppai.piedevices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.piefrontservice.model2.Device;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceSettings;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceState;
import com.amazon.comppai.networking.piefrontservice.model2.MotionZone;
import com.amazon.comppai.settings.ClipSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.AndroidDeviceName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PieDevice implements Parcelable {
    private static final String TAG = "PieDevice";

    /**
     * Set when the class loads, from the application's string resources, so
     * ComppaiApplication.getInstance() must already return a live instance before PieDevice is
     * first touched; getDeviceType falls back to this value when deviceType is null.
     */
    public static final String DEFAULT_DEVICE_TYPE = ComppaiApplication.getInstance().getString(R.string.pie_device_type);

    /**
     * isPetDetectionWhitelisted looks for this exact string in the whitelist flags; the match is
     * case-sensitive because List.contains uses String.equals.
     */
    private static final String PET_DETECTION_WHITELIST_FLAG = "PET";

    // <editor-fold define="feature flags">
    private static final int FEATURE_FLAG_NIGHT_VISION_LIGHTS_SETTINGS = 1 << 0;
    /**
     * These masks have the values 1, 2, 4, 8 and 32, and each is tested against featureFlags by
     * its own is...Supported method. For example, featureFlags 37 (32 + 4 + 1) reports night
     * vision lights settings, record audio settings and full duplex as supported, and rotate video
     * and audio alerts as not supported.
     */
    private static final int FEATURE_FLAG_ROTATE_VIDEO = 1 << 1;
    private static final int FEATURE_FLAG_RECORD_AUDIO_SETTINGS = 1 << 2;
    private static final int FEATURE_FLAG_AUDIO_ALERTS = 1 << 3;
    private static final int FEATURE_FLAG_FULL_DUPLEX = 1 << 5;
    // </editor-fold>

    private String deviceSerialNumber;
    private String friendlyName;
    private String hardwareRevision;
    private String firmwareRevision;
    private String deviceType;
    private boolean isPrimary;
    private boolean isPrivacyModeEnabled;
    private String privacyModeReason;
    private int motionSensitivity;
    /**
     * Starts empty so that writeToParcel and toString can call size() on a device built from an
     * identifier alone; setMotionZones stores whatever list it is given, so callers must not pass
     * null.
     */
    private List<MotionZone> motionZones = new ArrayList<>();
    private long creationDate;
    private DeviceLocation deviceLocation;

    /**
     * True for a device built locally, but applyConfig overwrites it with false when the response
     * leaves the value null.
     */
    private boolean isAddedInPieApp = true;
    private boolean isAddedInCosmosApp;
    private long featureFlags;
    private boolean isVideoRotated;
    /**
     * These two default to true, which matches applyConfig: it also treats a null response value
     * for either one as true.
     */
    private boolean isNightVisionLightsEnabled = true;
    private boolean isRecordAudioEnabled = true;
    private List<String> whitelistFlags;

    private ClipSettings clipGenerationSettings;

    /**
     * Not written to the Parcel; after unparceling, getIdentifier rebuilds it lazily from the
     * serial number and type.
     */
    private transient DeviceIdentifier deviceIdentifier;
    private PieDeviceState pieDeviceState;
    private String wifiName;

    private PieDevice() {
    }

    /**
     * Keeps the given identifier and copies its DSN and type into the fields used by parceling,
     * equals and hashCode; the type may be null, and getDeviceType then returns
     * DEFAULT_DEVICE_TYPE.
     */
    public PieDevice(DeviceIdentifier deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
        deviceSerialNumber = deviceIdentifier.getDsn();
        deviceType = deviceIdentifier.getDeviceType();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. The location is always
     * rebuilt as a new DeviceLocation, so a device whose location was unset comes back holding
     * coordinates 0,0 and the NO_LOCATION address text instead of a null field.
     */
    protected PieDevice(Parcel in) {
        deviceSerialNumber = in.readString();
        friendlyName = in.readString();
        hardwareRevision = in.readString();
        firmwareRevision = in.readString();
        deviceType = in.readString();
        isPrimary = in.readByte() != 0;
        isPrivacyModeEnabled = in.readByte() != 0;
        privacyModeReason = in.readString();
        motionSensitivity = in.readInt();
        creationDate = in.readLong();
        final double latitude = in.readDouble();
        final double longitude = in.readDouble();
        final String address = in.readString();
        deviceLocation = new DeviceLocation(latitude, longitude, address);
        // The zone count comes before the zones, and each zone is four ints in the order top,
        // left, width, height, the same order as the loop in writeToParcel.
        final int NUM_MOTION_ZONES = in.readInt();
        motionZones = new ArrayList<>();
        for (int i = 0; i < NUM_MOTION_ZONES; i++) {
            MotionZone motionZoneBeingParsed = new MotionZone();
            motionZoneBeingParsed.setTop(in.readInt());
            motionZoneBeingParsed.setLeft(in.readInt());
            motionZoneBeingParsed.setWidth(in.readInt());
            motionZoneBeingParsed.setHeight(in.readInt());
            motionZones.add(motionZoneBeingParsed);
        }
        pieDeviceState = in.readParcelable(PieDeviceState.class.getClassLoader());
        wifiName = in.readString();
        isAddedInPieApp = in.readByte() != 0;
        isAddedInCosmosApp = in.readByte() != 0;
        featureFlags = in.readLong();
        isVideoRotated = in.readByte() != 0;
        isNightVisionLightsEnabled = in.readByte() != 0;
        isRecordAudioEnabled = in.readByte() != 0;
        // Either Parcelable can come back null if null was written; getPieDeviceState and
        // getClipGenerationSettings then substitute their defaults on first use.
        clipGenerationSettings = in.readParcelable(ClipSettings.class.getClassLoader());
        // Yields null when writeStringList was given null; getWhitelistFlags treats that as an
        // empty list.
        whitelistFlags = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Location goes out through getLatitude, getLongitude and getAddress, which read
        // NO_LOCATION when deviceLocation is null, so no null location reaches the Parcel.
        dest.writeString(deviceSerialNumber);
        dest.writeString(friendlyName);
        dest.writeString(hardwareRevision);
        dest.writeString(firmwareRevision);
        dest.writeString(deviceType);
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        dest.writeByte((byte) (isPrivacyModeEnabled ? 1 : 0));
        dest.writeString(privacyModeReason);
        dest.writeInt(motionSensitivity);
        dest.writeLong(creationDate);
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
        dest.writeString(getAddress());
        dest.writeInt(motionZones.size());
        for (MotionZone motionZone : motionZones) {
            dest.writeInt(motionZone.getTop());
            dest.writeInt(motionZone.getLeft());
            dest.writeInt(motionZone.getWidth());
            dest.writeInt(motionZone.getHeight());
        }
        // The raw fields are written here, not the getters, so a null state stays null across the
        // Parcel and is not replaced by the lazy default until read.
        dest.writeParcelable(pieDeviceState, flags);
        dest.writeString(wifiName);
        dest.writeByte((byte) (isAddedInPieApp() ? 1 : 0));
        dest.writeByte((byte) (isAddedInCosmosApp() ? 1 : 0));
        dest.writeLong(featureFlags);
        dest.writeByte((byte) (isVideoRotated() ? 1 : 0));
        dest.writeByte((byte) (isNightVisionLightsEnabled() ? 1 : 0));
        dest.writeByte((byte) (isRecordAudioEnabled() ? 1 : 0));
        dest.writeParcelable(clipGenerationSettings, flags);
        dest.writeStringList(whitelistFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds new MotionZone objects and a new DeviceLocation, so editing those on the copy leaves
     * the original alone. clipGenerationSettings is the same object, and whitelistFlags is the
     * same list whenever the original's field is non-null, so changes to either show in both
     * devices. The identifier comes from other.getIdentifier(), so a null type on the original
     * becomes DEFAULT_DEVICE_TYPE on the copy.
     */
    public PieDevice(PieDevice other) {
        this(other.getIdentifier());
        friendlyName = other.friendlyName;
        hardwareRevision = other.getHardwareRevision();
        firmwareRevision = other.getFirmwareRevision();
        pieDeviceState = new PieDeviceState(other.getPieDeviceState());

        isPrimary = other.isPrimary();
        isPrivacyModeEnabled = other.isPrivacyModeEnabled();
        privacyModeReason = other.getPrivacyModeReason();
        motionSensitivity = other.getMotionSensitivity();
        List<MotionZone> motionZoneList = other.getMotionZones();
        motionZones = new ArrayList<>();
        for (MotionZone motionZone : motionZoneList) {
            MotionZone copyZone = new MotionZone();
            copyZone.setTop(motionZone.getTop());
            copyZone.setLeft(motionZone.getLeft());
            copyZone.setHeight(motionZone.getHeight());
            copyZone.setWidth(motionZone.getWidth());
            motionZones.add(copyZone);
        }

        creationDate = other.getCreationDate();
        deviceLocation = new DeviceLocation(other.getDeviceLocation());
        wifiName = other.getWifiName();
        isAddedInPieApp = other.isAddedInPieApp();
        isAddedInCosmosApp = other.isAddedInCosmosApp();
        featureFlags = other.getFeatureFlags();
        isVideoRotated = other.isVideoRotated();
        isNightVisionLightsEnabled = other.isNightVisionLightsEnabled();
        isRecordAudioEnabled = other.isRecordAudioEnabled();
        clipGenerationSettings = other.getClipGenerationSettings();
        whitelistFlags = other.getWhitelistFlags();
    }

    /**
     * Built on first call and then cached; the type comes from getDeviceType, so a null deviceType
     * yields an identifier with DEFAULT_DEVICE_TYPE. Every settings-store read and write below is
     * keyed by this object.
     */
    public DeviceIdentifier getIdentifier() {
        if (deviceIdentifier == null) {
            deviceIdentifier = new DeviceIdentifier(getSerialNumber(), getDeviceType());
        }

        return deviceIdentifier;
    }

    /**
     * Uses toString, which is toDisplayString(false), so the DSN is never scrubbed: DSN "ABC123"
     * with type "T" gives "ABC123:T", the form DeviceIdentifier.parse reads back.
     */
    public String getIdentifierString() {
        return getIdentifier().toString();
    }

    /**
     * Takes the identifier from the response and applies the shared settings through applyConfig,
     * then fills the fields only a full Device carries. A null primary flag counts as false and
     * null feature flags as 0. A null current state leaves pieDeviceState unset, so
     * getPieDeviceState supplies its default later.
     */
    public static PieDevice fromResponse(Device response) {
        PieDevice newDevice = new PieDevice(new DeviceIdentifier(response.getDsn(), response.getDeviceType()));
        newDevice.applyConfig(response);
        newDevice.setPrimary(response.getPrimary() != null ? response.getPrimary() : false);
        newDevice.setCreationDate(response.getCreationDate());
        newDevice.setFirmwareRevision(response.getDeviceSoftwareVersion());
        final DeviceState state = response.getCurrentState();
        if (state != null) {
            PieDeviceState pieDeviceState = new PieDeviceState(state);
            newDevice.setPieDeviceState(pieDeviceState);
        }
        newDevice.setFeatureFlags(response.getFeatureFlags() != null ? response.getFeatureFlags() : 0);
        newDevice.setWhitelistFlags(response.getWhitelistFlags());
        return newDevice;
    }

    /**
     * Copies server settings onto this device and can also be called on an existing device to
     * refresh it. Each null value in the response gets a fixed default: false for privacy mode and
     * both added-in-app flags, 0 for motion sensitivity, true for night vision lights and audio
     * recording, "UNKNOWN" for the privacy reason, and an empty zone list. Some steps write to the
     * local settings store, so the application component must be available.
     */
    public void applyConfig(DeviceSettings response) {
        setFriendlyName(response.getFriendlyName());
        setWifiName(response.getWifiName());
        setPrivacyModeEnabled(response.getPrivacyModeEnabled() != null ? response.getPrivacyModeEnabled() : false);
        setPrivacyModeReason(response.getPrivacyModeReason() != null ? response.getPrivacyModeReason() : "UNKNOWN");
        setAddedInCosmosApp(response.getAddedInCosmosApp() != null ? response.getAddedInCosmosApp() : false);
        setAddedInPieApp(response.getAddedInPieApp() != null ? response.getAddedInPieApp() : false);
        setMotionSensitivity(response.getMotionSensitivity() != null ? response.getMotionSensitivity() : 0);
        setDeviceLocation(DeviceLocation.fromResponse(response));
        // A rotation that is a multiple of 360 counts as unrotated: 180 or -90 gives true, 0 or
        // 720 gives false, and null gives false.
        setVideoRotated(response.getViewRotationDegrees() != null && response.getViewRotationDegrees() % 360 != 0);
        setMotionZones(response.getMotionZones() != null ? response.getMotionZones() : new ArrayList<MotionZone>());
        setNightVisionLightsEnabled(response.getInfraredModeOn() != null ? response.getInfraredModeOn() : true);
        // When this comes out false, setRecordAudioEnabled also records the device as muted in the
        // local settings store.
        setRecordAudioEnabled(response.getAudioEnabled() != null ? response.getAudioEnabled() : true);
        if (response.getClipSettings() == null) {
            setClipGenerationSettings(createDefaultClipSettings());
        } else {
            setClipGenerationSettings(ClipSettings.fromResponse(response.getClipSettings()));
        }
        // A null value counts as all apps using geofencing. Only an explicit false turns off the
        // local privacy-in-geofence setting, and a true never turns it back on.
        final boolean allAppsUsingGeofence = response.getMobileAppsUsingGeofence() == null || response.getMobileAppsUsingGeofence();
        if (!allAppsUsingGeofence) {
            setPrivacyModeInGeofenceEnabled(false);
        }
    }

    /**
     * Default used when the response or the field has no clip settings: motion detection clips are
     * on, and every other clip type set here is off.
     */
    private ClipSettings createDefaultClipSettings() {
        ClipSettings defaultClipSettings = new ClipSettings();
        defaultClipSettings.setMotionDetectionClipEnabled(true);
        defaultClipSettings.setHumanDetectionClipEnabled(false);
        defaultClipSettings.setPetDetectionClipEnabled(false);
        defaultClipSettings.setAudioAnomalyClipEnabled(false);
        defaultClipSettings.setBabyCryClipEnabled(false);
        defaultClipSettings.setDogBarkClipEnabled(false);
        defaultClipSettings.setSmokeAlarmClipEnabled(false);
        defaultClipSettings.setGlassBreakClipEnabled(false);
        return defaultClipSettings;
    }

    public String getSerialNumber() {
        return deviceSerialNumber;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    /**
     * Falls back to DEFAULT_DEVICE_TYPE when no type was set, so callers never get null here even
     * though the field can be null.
     */
    public String getDeviceType() {
        return deviceType == null ? DEFAULT_DEVICE_TYPE : deviceType;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean isPrivacyModeEnabled() {
        return isPrivacyModeEnabled;
    }

    public void setPrivacyModeEnabled(boolean isPrivacyModeEnabled) {
        this.isPrivacyModeEnabled = isPrivacyModeEnabled;
    }

    /**
     * A null reason is reported as "UNKNOWN", the same default applyConfig stores when the
     * response has none.
     */
    public String getPrivacyModeReason() {
        return privacyModeReason != null ? privacyModeReason : "UNKNOWN";
    }

    public void setPrivacyModeReason(String privacyModeReason) {
        this.privacyModeReason = privacyModeReason;
    }

    /**
     * True only when a real location is set and the local geofence privacy setting for this
     * identifier is on.
     */
    public boolean isLocationSettingEnabled() {
        return hasLocation() && isPrivacyModeInGeofenceEnabled();
    }

    public boolean isPrivacyModeInGeofenceEnabled() {
        return getSettingsStore().isPrivacyModeInGeofenceEnabled(getIdentifier());
    }

    public void setPrivacyModeInGeofenceEnabled(boolean enabled) {
        getSettingsStore().setPrivacyModeInGeofenceEnabled(enabled, getIdentifier());
    }

    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public List<MotionZone> getMotionZones() {
        return motionZones;
    }

    public void setMotionZones(List<MotionZone> motionZones) {
        this.motionZones = motionZones;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * The key under which the live view saves the camera's thumbnail: its DSN.
     */
    public String getThumbnailKey() {
        return getIdentifier().getDsn();
    }

    public boolean isNotificationsEnabled() {
        return getSettingsStore().isNotificationsEnabled(getIdentifier());
    }

    /**
     * The flags go straight to ClipSettings; getClipGenerationSettings creates the default
     * settings first if none are set, so these calls never act on null.
     */
    public boolean isClipSettingEnabled(int notificationFlags) {
        return getClipGenerationSettings().isClipEnabled(notificationFlags);
    }

    public void setClipSettingEnabled(int selectedFlag, boolean isEnabled) {
        getClipGenerationSettings().setClipEnabled(selectedFlag, isEnabled);
    }

    public boolean isDetectionTypeNotificationsEnabled(int detectionTypeId) {
        return getSettingsStore().isDetectionTypeNotificationsEnabled(getIdentifier(), detectionTypeId);
    }

    public void setDetectionTypeNotificationsEnabled(int detectionTypeId, boolean isEnabled) {
        getSettingsStore().setDetectionTypeNotificationsEnabled(getIdentifier(), detectionTypeId, isEnabled);
    }

    public void setNotificationInterval(long interval) {
        getSettingsStore().setNotificationInterval(getIdentifier(), interval);
    }

    public long getNotificationInterval() {
        return getSettingsStore().getNotificationInterval(getIdentifier());
    }

    /**
     * Returns the shared NO_LOCATION constant when no location is set, so the coordinate and
     * address getters below never see null.
     */
    public DeviceLocation getDeviceLocation() {
        return deviceLocation != null ? deviceLocation : DeviceLocation.NO_LOCATION;
    }

    /**
     * Relies on DeviceLocation.equals, which compares coordinates and address. The NO_LOCATION
     * returned by DeviceLocation.fromResponse for a missing or 0,0 location, and the copy of
     * NO_LOCATION rebuilt from a Parcel, both count as no location.
     */
    public boolean hasLocation() {
        return !getDeviceLocation().equals(DeviceLocation.NO_LOCATION);
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getAddress() {
        return getDeviceLocation().getAddress();
    }

    public double getLatitude() {
        return getDeviceLocation().getLatitude();
    }

    public double getLongitude() {
        return getDeviceLocation().getLongitude();
    }

    public void setInsideGeofenceZone(boolean isInsideGeofenceZone) {
        getSettingsStore().setInsideGeofenceZone(getIdentifier(), isInsideGeofenceZone);
    }

    public boolean isInsideGeofenceZone() {
        return getSettingsStore().isInsideGeofenceZone(getIdentifier());
    }

    /**
     * When no state is set, creates a default one and stores it in the field, so this getter, and
     * equals, hashCode and toString through it, can change the object.
     */
    public PieDeviceState getPieDeviceState() {
        if (pieDeviceState == null) {
            pieDeviceState = new PieDeviceState(4);
        }
        return pieDeviceState;
    }

    public void setPieDeviceState(PieDeviceState pieDeviceState) {
        this.pieDeviceState = pieDeviceState;
    }

    /**
     * A device counts as active here exactly when its state reports isTransitioning.
     */
    public boolean isStateActive() {
        return getPieDeviceState().isTransitioning();
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * True if either added-in-app flag is set.
     */
    public boolean isAddedToAnyApp() {
        return isAddedInPieApp() || isAddedInCosmosApp();
    }

    public boolean isAddedInPieApp() {
        return isAddedInPieApp;
    }

    public void setAddedInPieApp(boolean addedInPieApp) {
        isAddedInPieApp = addedInPieApp;
    }

    public boolean isAddedInCosmosApp() {
        return isAddedInCosmosApp;
    }

    public void setAddedInCosmosApp(boolean addedInCosmosApp) {
        isAddedInCosmosApp = addedInCosmosApp;
    }

    public boolean isVideoRotated() {
        return isVideoRotated;
    }

    public void setVideoRotated(boolean videoRotated) {
        isVideoRotated = videoRotated;
    }

    public long getFeatureFlags() {
        return featureFlags;
    }

    public void setFeatureFlags(long featureFlags) {
        this.featureFlags = featureFlags;
    }

    private boolean isRotateVideoSupported() {
        return (featureFlags & FEATURE_FLAG_ROTATE_VIDEO) != 0;
    }

    public boolean isNightVisionLightsEnabled() {
        return isNightVisionLightsEnabled;
    }

    public void setNightVisionLightsEnabled(boolean nightVisionLightsEnabled) {
        isNightVisionLightsEnabled = nightVisionLightsEnabled;
    }

    private boolean isNightVisionLightsSettingsSupported() {
        return (featureFlags & FEATURE_FLAG_NIGHT_VISION_LIGHTS_SETTINGS) != 0;
    }

    private boolean isAudioAlertsSupported() {
        return (featureFlags & FEATURE_FLAG_AUDIO_ALERTS) != 0;
    }

    /**
     * Always muted while audio recording is off, whatever preference is stored; otherwise the
     * value stored for this identifier decides.
     */
    public boolean isAudioMuted() {
        return !isRecordAudioEnabled() || getSettingsStore().isAudioMuted(getIdentifier());
    }

    /**
     * The argument is forced to true while recording is off, so with recording disabled the store
     * always receives true: setAudioMuted(false) then stores true.
     */
    public void setAudioMuted(boolean isAudioMuted) {
        isAudioMuted = !isRecordAudioEnabled() || isAudioMuted;
        getSettingsStore().setAudioMuted(isAudioMuted, getIdentifier());
    }

    public void clearLocalSettings() {
        getSettingsStore().clearLocalSettings(getIdentifier());
    }

    public boolean isRecordAudioEnabled() {
        return isRecordAudioEnabled;
    }

    /**
     * Disabling recording also writes muted = true to the settings store; enabling it leaves the
     * stored mute preference as it was.
     */
    public void setRecordAudioEnabled(boolean recordAudioEnabled) {
        isRecordAudioEnabled = recordAudioEnabled;
        if (!isRecordAudioEnabled) {
            setAudioMuted(true);
        }
    }

    private boolean isRecordAudioSettingsSupported() {
        return (featureFlags & FEATURE_FLAG_RECORD_AUDIO_SETTINGS) != 0;
    }

    /**
     * Unlike the other feature checks this one is public and is not reached through
     * isFeatureSupported.
     */
    public boolean isFullDuplexSupported() {
        return (featureFlags & FEATURE_FLAG_FULL_DUPLEX) != 0;
    }

    /**
     * Maps a setting id to its feature check, and any id not listed is treated as supported, so a
     * new setting id reads as available until a case is added for it. The case for 5 depends on
     * AndroidDeviceName.isAvailable() rather than on featureFlags.
     */
    public boolean isFeatureSupported(int setting) {
        switch (setting) {
            case 12:
                return isRotateVideoSupported();
            case 11:
                return isNightVisionLightsSettingsSupported();
            case 2:
                return isRecordAudioSettingsSupported();
            case 15:
                return isAudioAlertsSupported();
            case 5:
                return AndroidDeviceName.isAvailable();
            default:
                return true;
        }
    }

    /**
     * When the field is null this returns a new empty list that is not stored, so adding to it has
     * no effect on the device.
     */
    public List<String> getWhitelistFlags() {
        return whitelistFlags != null ? whitelistFlags : new ArrayList<>();
    }

    /**
     * Used by fromResponse; stores an empty list in place of null.
     */
    private void setWhitelistFlags(List<String> whitelistFlags) {
        this.whitelistFlags = (whitelistFlags != null) ? whitelistFlags : new ArrayList<String>();
    }

    public boolean isPetDetectionWhitelisted() {
        return getWhitelistFlags().contains(PET_DETECTION_WHITELIST_FLAG);
    }

    /**
     * Stores the default clip settings when none are set, so clip queries also work on devices
     * built from an identifier alone or unparceled without settings.
     */
    public ClipSettings getClipGenerationSettings() {
        if (clipGenerationSettings == null) {
            clipGenerationSettings = createDefaultClipSettings();
        }
        return clipGenerationSettings;
    }

    public void setClipGenerationSettings(ClipSettings clipGenerationSettings) {
        this.clipGenerationSettings = clipGenerationSettings;
    }

    /**
     * Compares every model field, going through getters for device type, state, location, clip
     * settings and whitelist flags, so a null field and its default compare equal: a null
     * whitelist equals an empty one. Those getters can assign defaults on either device. Values
     * kept in the local settings store and the cached identifier are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PieDevice other = (PieDevice) obj;
        if (isPrimary != other.isPrimary) {
            return false;
        }
        if (isPrivacyModeEnabled != other.isPrivacyModeEnabled) {
            return false;
        }
        if (!Objects.equals(privacyModeReason, other.privacyModeReason)) {
            return false;
        }
        if (motionSensitivity != other.motionSensitivity) {
            return false;
        }
        if (creationDate != other.creationDate) {
            return false;
        }
        if (!Objects.equals(deviceSerialNumber, other.deviceSerialNumber)) {
            return false;
        }
        if (!Objects.equals(getDeviceType(), other.getDeviceType())) {
            return false;
        }
        if (!Objects.equals(friendlyName, other.friendlyName)) {
            return false;
        }
        if (!Objects.equals(hardwareRevision, other.hardwareRevision)) {
            return false;
        }
        if (!Objects.equals(firmwareRevision, other.firmwareRevision)) {
            return false;
        }
        if (!Objects.equals(getPieDeviceState(), other.getPieDeviceState())) {
            return false;
        }
        if (!Objects.equals(motionZones, other.motionZones)) {
            return false;
        }
        if (!Objects.equals(getDeviceLocation(), other.getDeviceLocation())) {
            return false;
        }
        if (!Objects.equals(wifiName, other.wifiName)) {
            return false;
        }
        if (isAddedInPieApp != other.isAddedInPieApp) {
            return false;
        }
        if (isAddedInCosmosApp != other.isAddedInCosmosApp) {
            return false;
        }
        if (featureFlags != other.featureFlags) {
            return false;
        }
        if (isVideoRotated != other.isVideoRotated) {
            return false;
        }
        if (isNightVisionLightsEnabled != other.isNightVisionLightsEnabled) {
            return false;
        }
        if (isRecordAudioEnabled != other.isRecordAudioEnabled) {
            return false;
        }
        if (!Objects.equals(getClipGenerationSettings(), other.getClipGenerationSettings())) {
            return false;
        }
        return Objects.equals(getWhitelistFlags(), other.getWhitelistFlags());
    }

    /**
     * Clip settings are left out of the hash but compared in equals; equal devices still hash
     * alike because every hashed value is also checked by equals.
     */
    @Override
    public int hashCode() {
        // Hashes the null-as-empty view of whitelistFlags, the same view that equals compares.
        return Objects.hash(deviceSerialNumber, getDeviceType(), friendlyName, hardwareRevision, firmwareRevision,
                getPieDeviceState(), isPrimary, isPrivacyModeEnabled, privacyModeReason, motionSensitivity, motionZones,
                creationDate, getDeviceLocation(), getWifiName(), isAddedInPieApp, isAddedInCosmosApp, featureFlags,
                isVideoRotated, isNightVisionLightsEnabled, isRecordAudioEnabled, getWhitelistFlags());
    }

    /**
     * Looks up the store from the application component on each call, so every local-preference
     * method needs the application to be initialized.
     */
    private AppSettingsStore getSettingsStore() {
        return ComppaiApplication.getInstance().getAppComponent().getSettingsHelper();
    }

    /**
     * Android calls this to rebuild devices from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<PieDevice> CREATOR = new Creator<PieDevice>() {
        @Override
        public PieDevice createFromParcel(Parcel in) {
            return new PieDevice(in);
        }

        @Override
        public PieDevice[] newArray(int size) {
            return new PieDevice[size];
        }
    };

    /**
     * Goes through getters, so it can create the default state and clip settings. The serial
     * number is printed in full, with no scrubbing, and motion zones are shown only as a count.
     */
    @Override
    public String toString() {
        return "PieDevice{" +
                "deviceSerialNumber='" + deviceSerialNumber + '\'' +
                ", deviceType=" + getDeviceType() +
                ", friendlyName=" + friendlyName +
                ", isPrimary=" + isPrimary +
                ", isPrivacyModeEnabled=" + isPrivacyModeEnabled +
                ", privacyModeReason=" + privacyModeReason +
                ", motionSensitivity=" + motionSensitivity +
                ", motionZones=" + motionZones.size() +
                ", creationDate=" + creationDate +
                ", latitude=" + getLatitude() +
                ", longitude=" + getLongitude() +
                ", address=" + getAddress() +
                ", pieDeviceState=" + getPieDeviceState() +
                ", wifiName=" + getWifiName() +
                ", isAddedInPieApp=" + isAddedInPieApp +
                ", isAddedInCosmosApp=" + isAddedInCosmosApp +
                ", featureFlags=" + featureFlags +
                ", isRotateVideoSupported=" + isRotateVideoSupported() +
                ", isVideoRotated=" + isVideoRotated +
                ", isNightVisionLightsSettingsSupported=" + isNightVisionLightsSettingsSupported() +
                ", isNightVisionLightsEnabled=" + isNightVisionLightsEnabled +
                ", isRecordAudioSettingsSupported=" + isRecordAudioSettingsSupported() +
                ", isRecordAudioEnabled=" + isRecordAudioEnabled +
                ", isFullDuplexSupported=" + isFullDuplexSupported() +
                ", whitelistFlags=" + getWhitelistFlags() +
                getClipGenerationSettings() +
                '}';
    }
}
