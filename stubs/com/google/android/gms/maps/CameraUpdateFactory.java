// Stand-in for the Maps SDK's CameraUpdateFactory (see model/LatLng for why the served SDK is not
// used).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Works before map initialization, unlike the SDK.
        return new CameraUpdate(latLng, zoom);
    }
}
