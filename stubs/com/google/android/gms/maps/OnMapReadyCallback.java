// Stand-in for the Maps SDK's OnMapReadyCallback (see model/LatLng for why the served SDK is not
// used).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
