/*
 * Parcelable holder for eight device strings that TrialsIntentBuilder puts into an intent's device
 * list. The Parcel constructor and writeToParcel read and write the fields in the same fixed
 * order. CREATOR is the hook Android uses to rebuild instances, and arrays of them, from a parcel.
 * The getters and setters are plain field access.
 */
package com.amazon.delta.trials.intentlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device details passed along by the TrialsIntentBuilder, it has 8 fields
 */
public class DeviceItem implements Parcelable {
    public static final String DEVICE_ITEM_NAME = "DEVICE_ITEM";
    private String deviceName;
    private String deviceSerialNumber;
    private String deviceType;
    private String encryptedDeviceType;
    private String feedbackForm;
    private String programName;
    private String logUploadTag;
    private String buildVersion;

    /**
     * The no-argument constructor leaves every field null until the setters fill them in. A null
     * field is written to a parcel as null and is read back as null.
     */
    public DeviceItem(){}

    /**
     * The arguments map one-to-one onto the fields in the order listed. None of them is checked,
     * so nulls are stored exactly as given.
     */
    public DeviceItem(String device_name, String device_serial, String device_type, String encrypted_device_type,
                      String feedback_form, String program_name, String log_upload_tag, String build_version) {
        this.deviceName = device_name;
        this.deviceSerialNumber = device_serial;
        this.deviceType = device_type;
        this.encryptedDeviceType = encrypted_device_type;
        this.feedbackForm = feedback_form;
        this.programName = program_name;
        this.logUploadTag = log_upload_tag;
        this.buildVersion = build_version;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSerialNumber() {
        return this.deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEncryptedDeviceType() {
        return this.encryptedDeviceType;
    }

    public void setEncryptedDeviceType(String encryptedDeviceType) {
        this.encryptedDeviceType = encryptedDeviceType;
    }

    public String getFeedbackForm() {
        return this.feedbackForm;
    }

    public void setFeedbackForm(String feedbackForm) {
        this.feedbackForm = feedbackForm;
    }

    public String getProgramName() {
        return this.programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLogUploadTag() {
        return this.logUploadTag;
    }

    public void setLogUploadTag(String logUploadTag) {
        this.logUploadTag = logUploadTag;
    }

    public String getBuildVersion() {
        return this.buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because a Parcel carries
     * no field names. If the first two reads were swapped, the serial number would silently land
     * in deviceName.
     */
    protected DeviceItem(Parcel in) {
        deviceName = in.readString();
        deviceSerialNumber = in.readString();
        deviceType = in.readString();
        encryptedDeviceType = in.readString();
        feedbackForm = in.readString();
        programName = in.readString();
        logUploadTag = in.readString();
        buildVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceSerialNumber);
        dest.writeString(deviceType);
        dest.writeString(encryptedDeviceType);
        dest.writeString(feedbackForm);
        dest.writeString(programName);
        dest.writeString(logUploadTag);
        dest.writeString(buildVersion);
    }

    public static final Parcelable.Creator<DeviceItem> CREATOR = new Parcelable.Creator<DeviceItem>() {

        @Override
        public DeviceItem createFromParcel(Parcel parcel) {
            return new DeviceItem(parcel);
        }

        @Override
        public DeviceItem[] newArray(int size) {
            return new DeviceItem[size];
        }
    };
}
