// Stand-in for the Maps SDK's GoogleMap (see model/LatLng for why the served SDK is not used). No map is drawn: it keeps the camera, the
// style and the markers, and passes taps on the map view to the click listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    GoogleMap() {
    }

    /** The map's UI settings. */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        // There is no position check here, while the SDK's addMarker throws when no position is
        // set.
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    /** Sets the style; false when its JSON does not parse. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            // This only checks that the JSON parses, and nothing is drawn.
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Sets the listener for taps on the map. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** Sets the listener for long presses on the map. */
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Both listeners get the camera target, not the tapped point that the SDK reports.
     */
    void click(boolean longPress) {
        if (longPress && longClickListener != null) {
            longClickListener.onMapLongClick(target);
        } else if (!longPress && clickListener != null) {
            clickListener.onMapClick(target);
        }
    }

    /** Hears taps on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Hears long presses on the map. */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }
}
