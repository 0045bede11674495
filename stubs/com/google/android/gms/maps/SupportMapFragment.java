// Stand-in for the Maps SDK's SupportMapFragment (see model/LatLng for why the served SDK is not
// used): a support-library fragment whose view is a plain area standing for the map; a tap or a
// long press on it reaches the map's listeners. The map is handed out once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No map is drawn, and the view is an empty frame.
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setOnClickListener(view -> map.click(false));
        mapView.setOnLongClickListener(view -> {
            map.click(true);
            return true;
        });
        viewCreated = true;
        new Handler(Looper.getMainLooper()).post(this::deliverMap);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (viewCreated) {
            new Handler(Looper.getMainLooper()).post(this::deliverMap);
        }
    }

    private void deliverMap() {
        if (!viewCreated) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }
}
