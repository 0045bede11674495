package com.amazon.comppai.piedevices.model;

import com.amazon.comppai.networking.piefrontservice.model2.DeviceSettings;
import com.amazon.comppai.networking.piefrontservice.model2.GeoLocation;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Information about the location of a device
 */
public class DeviceLocation {
    /**
     * Sentinel for a missing location, coordinates 0,0. hasLocation() compares against it by
     * value, so any location with 0,0 and this exact address text counts as unset.
     */
    public static final DeviceLocation NO_LOCATION = new DeviceLocation(0, 0, "Location not set");

    private GeoLocation location;
    private String address;

    public static DeviceLocation fromResponse(DeviceSettings response) {
        // A null location or exact 0,0 coordinates both map to the shared sentinel, so a real
        // point at 0,0 can't be stored.
        if (response.getLocation() == null || (response.getLocation().getLatitude() == 0.0 && response.getLocation().getLongitude() == 0.0)) {
            return NO_LOCATION;
        }
        // A null address becomes "" so equality checks never compare against null.
        final String address = (response.getAddress() != null) ? response.getAddress() : "";
        return new DeviceLocation(response.getLocation(), address);
    }

    private DeviceLocation() {
    }

    /**
     * Construct DeviceLocation using latitude, longitude, and street address.
     *
     * @param latitude  Latitude of device.
     * @param longitude Longitude of device.
     * @param address   Street address of device.
     */
    public DeviceLocation(double latitude, double longitude, String address) {
        this.location = new GeoLocation();
        this.location.setLatitude(latitude);
        this.location.setLongitude(longitude);
        this.address = address;
    }

    /**
     * Construct DeviceLocation using GeoLocation and street address.
     *
     * @param location Geolocation of device.
     * @param address  Street address of device.
     */
    public DeviceLocation(GeoLocation location, String address) {
        this.location = location;
        this.address = address;
    }

    /**
     * Copy constructor. It builds a new GeoLocation so changing the copy's coordinates leaves the
     * source untouched.
     */
    public DeviceLocation(DeviceLocation deviceLocation) {
        this.address = deviceLocation.getAddress();
        this.location = new GeoLocation();
        this.location.setLatitude(deviceLocation.getLatitude());
        this.location.setLongitude(deviceLocation.getLongitude());
    }

    public GeoLocation getLocation() {
        return location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object other) {
        // Exact class match is required, so a subclass instance is never equal to a
        // DeviceLocation.
        if (other == null || other.getClass() != this.getClass()) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            DeviceLocation that = (DeviceLocation) other;
            // GeoLocation compares its coordinates, so a copy of NO_LOCATION equals it.
            return new EqualsBuilder()
                    .append(location, that.getLocation())
                    .append(address, that.getAddress()).isEquals();
        }
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        if (location != null) {
            builder.append(location.getLatitude()).append(location.getLongitude());
        }
        return builder.append(address).toHashCode();
    }
}
