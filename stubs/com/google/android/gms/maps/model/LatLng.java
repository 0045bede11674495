// Stand-in for the Maps SDK's LatLng (play-services-maps is served only in a version built on
// AndroidX fragments, which this support-library app cannot host).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        // Longitude is not wrapped to ±180, unlike the SDK.
        this.longitude = longitude;
    }
}
