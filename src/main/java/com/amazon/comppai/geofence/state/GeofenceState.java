/*
 * Value object that pairs a device identifier and a geofence id with a latitude and longitude. Its
 * equals and hashCode are based on all four values, so two instances with identical values compare
 * equal and hash alike.
 */
package com.amazon.comppai.geofence.state;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

import java.util.Objects;

public class GeofenceState {
    private DeviceIdentifier deviceIdentifier;
    private String geofenceId;
    private double latitude;
    private double longitude;

    /**
     * Leaves the identifier and id null and both coordinates at 0.0.
     */
    public GeofenceState() {
    }

    public GeofenceState(
            DeviceIdentifier deviceIdentifier,
            String geofenceId,
            double latitude,
            double longitude
    ) {

        this.deviceIdentifier = deviceIdentifier;
        this.geofenceId = geofenceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public DeviceIdentifier getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Wraps the identifier and id in single quotes, and a null prints as 'null'.
        return "GeofenceState{" +
                "deviceIdentifier='" + deviceIdentifier + '\'' +
                ", geofenceId='" + geofenceId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The reference check comes first, so an instance always equals itself even with a NaN
        // coordinate. The == comparisons below would otherwise reject NaN.
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // GeofenceState, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GeofenceState that = (GeofenceState) o;
        // Objects.equals treats two null identifiers, or two null ids, as equal.
        return Objects.equals(deviceIdentifier, that.deviceIdentifier) &&
                Objects.equals(geofenceId, that.geofenceId) &&
                latitude == that.latitude &&
                longitude == that.longitude;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two doubles and combines all four fields in the same order that
        // equals compares them.
        return Objects.hash(deviceIdentifier, geofenceId, latitude, longitude);
    }
}
