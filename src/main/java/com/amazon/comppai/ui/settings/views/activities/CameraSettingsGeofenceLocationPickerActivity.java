/*
 * Picks a map position for a camera. The starting position comes from saved state or from the
 * launch intent, the map fragment is added once and reports back through onMapReady, and moveTo
 * keeps the position field, the marker and the map view in step. Address searches run in an intent
 * service, and its answer becomes a bus event on the main thread. The current-location button goes
 * through a permission check, then a location settings check, and then reads the last known fix.
 * Saving returns latitude and longitude extras, which getCameraPosition reads back.
 */
package com.amazon.comppai.ui.settings.views.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.databinding.ActivityCameraSettingsGeofenceLocationPickerBinding;
import com.amazon.comppai.geofence.FetchAddressIntentService;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.model.device.CodedLabel;
import com.amazon.comppai.model.device.DeviceWrapper;
import com.amazon.comppai.model.device.FlagHolder;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.dialogs.TextInputDialogBuilder;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user place the camera on a map, by tapping it, by searching an address or by going to
 * the phone's location; saving hands the chosen position back to the caller.
 */
public class CameraSettingsGeofenceLocationPickerActivity extends BaseActivity
        implements LocationUtils.LocationCallback {
    private static final String SCREEN_NAME = "CameraSettingsLocationPickerScreen";
    /**
     * The same two keys are used in the launch intent, in saved state and in the result, so
     * readPosition handles all three.
     */
    private static final String EXTRA_LATITUDE = "extra.camera_latitude";
    private static final String EXTRA_LONGITUDE = "extra.camera_longitude";
    private static final String EXTRA_CAMERA_NAME = "extra.camera_name";
    private static final String MAP_FRAGMENT = "map_fragment";
    /**
     * Every move uses this zoom level, including moves from taps and searches.
     */
    private static final float ZOOM = 17;
    /** The request code LocationUtils starts the location settings resolution with. */
    private static final int REQUEST_LOCATION_SETTINGS = 981;

    MetricsRecorder metrics;
    /**
     * Filled by the inject call in onCreate.
     */
    LocationUtils geofenceRepository;

    private EventBus eventBus;
    /**
     * map and marker stay null until onMapReady. Before then, position can still change, for
     * example from a search result, and onMapReady places the marker there.
     */
    private GoogleMap map;
    private Marker marker;
    private LatLng position;

    public static Intent newIntent(Context context, LatLng initialPosition, String cameraName) {
        return putPosition(new Intent(context, CameraSettingsGeofenceLocationPickerActivity.class),
                initialPosition).putExtra(EXTRA_CAMERA_NAME, cameraName);
    }

    public static LatLng getCameraPosition(Intent result) {
        // A null result intent, or one without a latitude, gives null.
        return result != null ? readPosition(result.getExtras()) : null;
    }

    private static Intent putPosition(Intent intent, LatLng position) {
        // A null position writes nothing, so readPosition later returns null for this intent.
        if (position != null) {
            intent.putExtra(EXTRA_LATITUDE, position.latitude);
            intent.putExtra(EXTRA_LONGITUDE, position.longitude);
        }
        return intent;
    }

    private static LatLng readPosition(Bundle extras) {
        // Only the latitude key is checked. A missing longitude would read as 0.0.
        if (extras == null || !extras.containsKey(EXTRA_LATITUDE)) {
            return null;
        }
        return new LatLng(extras.getDouble(EXTRA_LATITUDE), extras.getDouble(EXTRA_LONGITUDE));
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        ActivityCameraSettingsGeofenceLocationPickerBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_camera_settings_geofence_location_picker);
        setSupportActionBar(binding.toolbar);
        binding.toolbarTitle.setText(getIntent().getStringExtra(EXTRA_CAMERA_NAME));

        // Saved state takes precedence so a moved marker survives recreation. A saved bundle
        // without coordinates gives null here and the intent is not consulted.
        position = readPosition(savedInstanceState != null
                ? savedInstanceState : getIntent().getExtras());

        // After recreation the fragment manager has already restored the map fragment under its
        // tag, so a new one is made only on first creation. commitNow adds it before getMapAsync
        // is called on it.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT);
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_container_layout, mapFragment, MAP_FRAGMENT)
                    .commitNow();
        }
        mapFragment.getMapAsync(this::onMapReady);

        binding.saveButton.setOnClickListener(view -> save());
        binding.searchIcon.setOnClickListener(view -> showSearchDialog());
        binding.moveToCurrentLocationButton.setOnClickListener(
                view -> geofenceRepository.ensureLocationPermission(this, this));
        eventBus.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while position is still null, meaning the map never became ready and
        // the intent had no position.
        if (position != null) {
            outState.putDouble(EXTRA_LATITUDE, position.latitude);
            outState.putDouble(EXTRA_LONGITUDE, position.longitude);
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer to the location settings prompt is posted as a FlagHolder and handled in
        // onLocationSettingsChangeResult.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            eventBus.post(new FlagHolder(resultCode == RESULT_OK));
        }
    }

    private void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (position == null) {
            // With no position from anywhere, the marker starts at latitude 0, longitude 0.
            position = new LatLng(0, 0);
        }
        // marker is assigned together with map, so wherever map is non-null, marker is too.
        marker = map.addMarker(new MarkerOptions().position(position));
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveTo(latLng);
            }
        });
        moveTo(position);
    }

    private void moveTo(LatLng latLng) {
        position = latLng;
        // Before the map is ready only the field changes. onMapReady then draws the marker at the
        // latest position.
        if (map != null) {
            marker.setPosition(latLng);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }

    private void save() {
        metrics.recordEvent(SCREEN_NAME, "SaveButton");
        // Saving before the map is ready, with no starting position, returns an intent without
        // coordinates, and getCameraPosition gives null.
        setResult(RESULT_OK, putPosition(new Intent(), position));
        finish();
    }

    private void showSearchDialog() {
        new TextInputDialogBuilder()
                .setTitle(getString(R.string.camera_location_search_title))
                .setOnTextEnteredListener(this::searchAddress)
                .build(this)
                .show();
    }

    private void searchAddress(String address) {
        final EventBus bus = eventBus;
        // The main-looper handler makes onReceiveResult run on the main thread.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                // Code 0 is the success case and yields the latitude, longitude and address. Any
                // other code posts that code together with the service's message.
                if (resultCode == 0) {
                    bus.post(new DeviceWrapper(new DeviceLocation(
                            data.getDouble("RESULT_CAMERA_LATITUDE"),
                            data.getDouble("RESULT_CAMERA_LONGITUDE"),
                            data.getString("RESULT_CAMERA_ADDRESS"))));
                } else {
                    bus.post(new CodedLabel(resultCode,
                            data.getString("com.amazon.comppai.geofence.RESULT_DATA_KEY")));
                }
            }
        };
        startService(new Intent(this, FetchAddressIntentService.class)
                .putExtra("com.amazon.comppai.geofence.RECEIVER", receiver)
                .putExtra("com.amazon.comppai.geofence.LOCATION_STREET_ADDRESS", address));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraAddressLookupSuccessEvent(DeviceWrapper event) {
        // Only the coordinates are used; the looked-up address is ignored.
        moveTo(new LatLng(event.device.getLatitude(), event.device.getLongitude()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraAddressLookupFailedEvent(CodedLabel event) {
        Toast.makeText(this, event.label, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSettingsChangeResult(FlagHolder event) {
        // A declined prompt does nothing.
        if (event.enabled) {
            moveToCurrentLocation();
        }
    }

    @Override
    public void onPermissionGranted() {
        // Permission alone isn't enough, so the location settings are checked next. The inner
        // callback's grant means they are satisfied. Its denial is ignored here; an answer from a
        // settings prompt comes back through onActivityResult.
        geofenceRepository.verifyLocationSettings(this, new LocationUtils.LocationCallback() {
            @Override
            public void onPermissionGranted() {
                moveToCurrentLocation();
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(this, R.string.home_away_location_permission_rationale_short,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * moveToCurrentLocation is called after the permission and settings steps, which is why the
     * lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void moveToCurrentLocation() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // The last location is null when the phone has no known fix, and then the
                    // marker stays where it is.
                    if (location != null) {
                        moveTo(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                });
    }
}
