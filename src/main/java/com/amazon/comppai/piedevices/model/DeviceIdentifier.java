package com.amazon.comppai.piedevices.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.comppai.utils.LogUtils;

import java.util.Objects;

/**
 * This class is in charge of holding the information required to uniquely identify a Device
 */
public class DeviceIdentifier implements Parcelable {
    /**
     * The delimiter also splits in parse(), so neither the serial number nor the type may contain
     * ':'.
     */
    private static final String DELIMITER = ":";

    private String dsn;
    private String deviceType;

    private DeviceIdentifier() {
    }

    public DeviceIdentifier(String dsn, String deviceType) {
        this.dsn = dsn;
        this.deviceType = deviceType;
    }

    protected DeviceIdentifier(Parcel in) {
        dsn = in.readString();
        deviceType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dsn);
        dest.writeString(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDsn() {
        return dsn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceIdentifier other = (DeviceIdentifier) obj;

        return Objects.equals(dsn, other.dsn) && Objects.equals(deviceType, other.deviceType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dsn, deviceType);
    }

    /**
     * Returns a string representation of the identifier.
     */
    @Override
    public String toString() {
        return toDisplayString(false);
    }

    /**
     * Returns a string representation of this identifier.
     */
    public String toDisplayString(boolean shouldScrub) {
        String dsn = getDsn();
        String type = getDeviceType();
        // Scrubbing needs both the global log flag and the caller's request.
        if (LogUtils.scrubLogMessages && shouldScrub) {
            // Show last 3 characters of DSN only
            dsn = TextUtils.isEmpty(dsn) || dsn.length() <= 3 ? "" : dsn.substring(dsn.length() - 3);
        }
        // A null part prints as "null", which parse() then reads back as the text "null".
        return dsn + DELIMITER + type;
    }

    /**
     * Parse string into new instance
     * @param serializedString String which was previously generated with toString
     * @return New DeviceIdentifier
     * @throws IllegalArgumentException if string contents is illegal
     */
    public static DeviceIdentifier parse(String serializedString) throws IllegalArgumentException {
        // Needs exactly one ':'. An empty serial number such as ":type" still gives two tokens,
        // but trailing empties are dropped, so "dsn:" fails. A null input throws
        // NullPointerException.
        String[] tokens = serializedString.split(DELIMITER);
        if (tokens.length != 2) {
            throw new IllegalArgumentException("Invalid device identifier string");
        }
        return new DeviceIdentifier(tokens[0], tokens[1]);
    }

    public static final Creator<DeviceIdentifier> CREATOR = new Creator<DeviceIdentifier>() {
        @Override
        public DeviceIdentifier createFromParcel(Parcel in) {
            return new DeviceIdentifier(in);
        }

        @Override
        public DeviceIdentifier[] newArray(int size) {
            return new DeviceIdentifier[size];
        }
    };
}
