// Stand-in for the Maps SDK's UiSettings (see model/LatLng for why the served SDK is not used):
// setAllGesturesEnabled turns the map's own gestures on or off, setMapToolbarEnabled its toolbar.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean gesturesEnabled = true;
    boolean toolbarEnabled = true;

    /**
     * The flag is only stored, and no map reads it.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        toolbarEnabled = enabled;
    }
}
