// Stand-in for the Maps SDK's UiSettings (see model/LatLng for why the served SDK is not used; the
// one-letter names are the ones the app's code uses): a(enabled) turns the map's own gestures on
// or off, b(enabled) its toolbar.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean gesturesEnabled = true;
    boolean toolbarEnabled = true;

    public void a(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void b(boolean enabled) {
        toolbarEnabled = enabled;
    }
}
