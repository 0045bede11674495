// Stand-in for the Maps SDK's CameraUpdate (see model/LatLng for why the served SDK is not used):
// where to point the map and how far to zoom in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
