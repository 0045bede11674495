/*
 * Runs the home/away (geofence) privacy screen for one camera: a map with a pin at the camera's
 * saved location, a list of home/away devices fetched from the server, and the flow that switches
 * privacy-when-at-home on or off. onCreate builds the view model, starts the schedule fetch and
 * checks location permission; onCreateView wires the map and the device list. setHomeAwayEnabled
 * is the central step: it offers to disable an active schedule first, may ask for location
 * settings, and otherwise sends the setting, saves the device and refreshes geofences. Server
 * answers arrive off the main thread and are posted back before views change. Event-bus
 * subscriptions feed enable/disable and location-settings results into the same path.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.geofence.GeofenceCallback;
import com.amazon.comppai.geofence.GeofenceCallbacks;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.model.detection.DeviceEnabled;
import com.amazon.comppai.model.detection.SettingsUpdate;
import com.amazon.comppai.model.device.EnabledDevice;
import com.amazon.comppai.model.device.FlagHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.settings.PieDeviceSettings;
import com.amazon.comppai.settings.schedule.model.ScheduleState;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.GeofenceViewModel;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.ui.settings.prefs.HomeAwayStatus;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.utils.DeviceSelector;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes permission results from LocationUtils, registers with the host activity through
 * ActivityAware, and receives the map through OnMapReadyCallback.
 */
public class CameraSettingsGeofenceFragment extends AbstractCameraSettingsFragment implements LocationUtils.LocationCallback, ActivityAware, OnMapReadyCallback {

    private static String TAG = "CameraSettingsGeofenceFragment";

    /**
     * Set by the members injector when onCreate calls inject; the three fields are null until
     * then.
     */
    AppSettingsStore homeAwayRepository;
    GeofenceManager geofenceManager;
    LocationUtils locationSettingsHelper;

    /**
     * Placeholder pin position until a real location is known, and the picker's start point when
     * no marker exists.
     */
    public final static LatLng ORIGIN = new LatLng(0, 0);

    /**
     * Stays null until onMapReady runs; updateMapStyle and centerMapOnPosition return early while
     * it is null.
     */
    private GoogleMap map = null;
    /**
     * Replaced with a fresh marker on each onMapReady call.
     */
    private Marker marker = null;

    private FusedLocationProviderClient locationClient;
    /**
     * Holds the current confirm dialog; showConfirmDialog dismisses the previous one, and
     * onDestroyView dismisses it and clears the field.
     */
    private AlertDialog dialog;

    private GeofenceViewModel viewModel;

    private LinearLayout homeAwayDevicesContainer;
    /**
     * Stays false until a schedule fetch succeeds with an enabled state; set back to false once
     * disableHomeAway succeeds. setHomeAwayEnabled(true) refuses to proceed while it is true.
     */
    private boolean scheduleEnabled;

    /**
     * Both pin bitmaps are made in onCreateView and recycled in onDestroy; updateMapStyle picks
     * one by its enabled flag.
     */
    private Bitmap inactivePinBitmap;
    private Bitmap activePinBitmap;

    /**
     * Moves the map and pin to the newest fix; the callback is removed from locationClient in
     * onPause.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Centering happens only while the fragment can show, but the spinner is hidden either
            // way.
            if (isReadyToShow()) {
                Location location = locationResult.getLastLocation();
                centerMapOnPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            hideProgress();
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // A report that location is available does nothing; only the unavailable case shows
            // the toast and stops the spinner.
            if (!locationAvailability.isLocationAvailable()) {
                Toast.makeText(getContext(), R.string.failed_to_get_camera_location, Toast.LENGTH_LONG).show();
                hideProgress();
            }
        }
    };

    /**
     * The device identifier is the only input and is stored on the fragment before it is attached.
     */
    public static CameraSettingsGeofenceFragment newInstance(DeviceIdentifier deviceIdentifier) {
        CameraSettingsGeofenceFragment fragment = new CameraSettingsGeofenceFragment();
        fragment.setDeviceIdentifier(deviceIdentifier);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before the calls below, which use pieFrontService and
        // locationSettingsHelper.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // If the device cannot be found, onDeviceLoadFailed handles the exception and viewModel
        // stays null.
        try {
            viewModel = new GeofenceViewModel(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            onDeviceLoadFailed(e);
        }

        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The schedule fetch is asynchronous; the permission check that follows answers through
        // onPermissionGranted or onPermissionDenied.
        loadScheduleEnabled();
        locationSettingsHelper.ensureLocationPermission(getActivity(), this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement ActivityAwareCallback; a ClassCastException is
            // logged and rethrown. Registration here is paired with unregister in onDetach.
            ActivityAware.ActivityAwareCallback callback = (ActivityAware.ActivityAwareCallback) context;
            callback.register(this);
        } catch (final ClassCastException e) {
            LogUtils.logException(TAG, "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        final Activity activity = getActivity();
        ((ActivityAware.ActivityAwareCallback) activity).unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the geofence layout bound to this fragment's view model.
        return inflateView(inflater, container, R.layout.fragment_camera_settings_geofence, viewModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Cleared each time a view is built, so a flag left set from an earlier view does not
        // carry over.
        viewModel.geofenceRequestInFlight.set(false);
        // The view model is marked at home only when fine location permission is already granted.
        viewModel.setAtHome(locationSettingsHelper.hasFineLocationPermission(getContext()));

        // Decoded per view; they must exist before onMapReady or updateMapStyle read them.
        this.inactivePinBitmap = ResourceUtils.getBitmapFromDrawable(R.drawable.ic_map_pin_inactive);
        this.activePinBitmap = ResourceUtils.getBitmapFromDrawable(R.drawable.ic_map_pin);

        // The map fragment is nested in this fragment's child fragment manager.
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(this);

        // Filled by renderHomeAwayDevices once the device list arrives.
        homeAwayDevicesContainer = (LinearLayout) view.findViewById(R.id.home_away_devices_container);

        view.findViewById(R.id.learn_more_message).setOnClickListener(v -> DeviceSelector.openLearnMore(getContext()));
        view.findViewById(R.id.edit_camera_location).setOnClickListener(v -> openLocationPicker());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check for Google Play Services
        if (OSUtils.checkPlayServices((Context) getActivity())) {
            locationSettingsHelper.verifyLocationSettings(getActivity(), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the pin bitmaps made in onCreateView.
        activePinBitmap.recycle();
        inactivePinBitmap.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open confirm dialog so it does not stay up after the view is gone.
        dismissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while the fragment is paused.
        locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied each time the fragment returns to the foreground, together with a fresh device
        // list fetch.
        updateMapStyle(viewModel.isBusy());
        loadHomeAwayDevices();
    }

    private void loadHomeAwayDevices() {
        // Fetches the home/away devices for this camera. Success stores the list in
        // viewModel.zones and renders it on the main thread; failure logs and shows a dialog only
        // if the fragment can still show. It runs on resume, after a device is removed and after
        // home/away is saved.
        pieFrontService.fetchGeofenceInfo(getPieDevice().getIdentifier(), new ResponseCallback<List<HomeAwayStatus>>() {
            @Override
            public void onSuccess(List<HomeAwayStatus> devices) {
                viewModel.zones = devices;
                // The answer comes on a background thread; the list is drawn on the main one.
                homeAwayDevicesContainer.post(() -> renderHomeAwayDevices());
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException(TAG, "Unable to retrieve current home/away devices", exception);
                homeAwayDevicesContainer.post(() -> {
                    if (isReadyToShow()) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(getContext().getString(R.string.settings_failed_to_retrieve_home_away_devices))
                                .setPositiveButton(R.string.ok, (d, i) -> {
                                    d.dismiss();
                                })
                                .create().show();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds every row from viewModel.zones; an empty list leaves the container empty. If the
     * fragment cannot show, nothing changes and only a debug line is logged.
     */
    private void renderHomeAwayDevices() {
        if (isReadyToShow()) {
            homeAwayDevicesContainer.removeAllViews();
            for (HomeAwayStatus status : viewModel.zones) {
                homeAwayDevicesContainer.addView(createDeviceItemView(status));
            }

            viewModel.notifyPropertyChanged(3);
        } else {
            LogUtils.logDebug(TAG, "Unable to update the home/away devices container " +
                                        "because the fragment was not visible.");
        }
    }

    /**
     * Each row shows the entry's key as title and its status text as subtitle. Only inactive
     * entries get a removal link and click handler; active rows are display only.
     */
    private ClickableListItemView createDeviceItemView(final HomeAwayStatus status) {
        ClickableListItemView deviceItemView = new ClickableListItemView(getContext());
        deviceItemView.setType(ClickableListItemView.ListItemType.LINK_TEXT);
        deviceItemView.setTitle(status.key);
        deviceItemView.setSubtitle(status.getStatusText());

        if (!status.active) {
            deviceItemView.setLinkText(getString(R.string.home_away_disable_device_link_text));
            deviceItemView.setOnClickListener((v) -> {
                settingsEventLogger.recordRemoveAppInstanceTapped();
                String alertTitle = getString(R.string.home_away_confirm_remove_device_title, status.key);
                new AlertDialog.Builder(getContext())
                        .setTitle(alertTitle)
                        .setMessage(R.string.home_away_confirm_remove_device_message)
                        .setPositiveButton(R.string.home_away_confirm_remove_device_positive_button, (d, i) -> {
                            // Removal sends the entry's name, not the key shown as the title.
                            removeDevice(status.name, getPieDevice().getIdentifier());
                        })
                        .setNegativeButton(R.string.home_away_confirm_remove_device_negative_button, null)
                        .create()
                        .show();
            });
        }
        return deviceItemView;
    }

    /**
     * On success the list is fetched again; on failure a message dialog is shown. Both happen only
     * while the fragment can show.
     */
    private void removeDevice(String deviceId, DeviceIdentifier deviceIdentifier) {
        pieFrontService.removeDeviceFromHomeAway(deviceId, deviceIdentifier, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isReadyToShow()) {
                    loadHomeAwayDevices();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                if (isReadyToShow()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.home_away_failed_to_remove_device_message)
                            .setPositiveButton(R.string.ok, null)
                            .create().show();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_home_away);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        return getGeofenceViewModel();
    }

    protected GeofenceViewModel getGeofenceViewModel() {
        return viewModel;
    }

    @Override
    public boolean isAttachedTo(final Activity activity) {
        // Reports false for every activity.
        return false;
    }

    /**
     * Fetches the schedule state and shows progress until it answers. A null state counts as
     * disabled, so scheduleEnabled becomes false. On failure scheduleEnabled keeps its current
     * value, false unless set earlier.
     */
    private void loadScheduleEnabled() {
        showProgress();
        pieFrontService.fetchSchedulingPreferences(getPieDevice().getIdentifier(),
                new ResponseCallback<ScheduleState>() {
                    @Override
                    public void onSuccess(ScheduleState state) {
                        hideProgress();
                        scheduleEnabled = state != null && state.isEnabled();
                        if (viewModel.isGeofenceOn() && scheduleEnabled) {
                            // Geofence and schedule are both on: offer to disable the schedule.
                            showDisableScheduleDialog();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        hideProgress();
                        // assume that there is no schedule
                        LogUtils.logError(TAG, "Could not verify schedule enabled settings, assuming disabled");
                    }
                }
        );
    }

    private void showDisableScheduleDialog() {
        showConfirmDialog(R.string.disable_schedule_dialog_title,
                R.string.disable_schedule_dialog_message,
                R.string.disable_schedule_dialog_positive);
    }

    /**
     * Shows one confirm dialog whose positive button always calls disableHomeAway, so the
     * save-failed dialog also works as a retry. The negative button cancels the dialog, which runs
     * the cancel listener; back or tapping outside does the same because the dialog is cancelable.
     */
    private void showConfirmDialog(int title, int message, int positive) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            // Bail before trying to show a dialog if the activity is finishing or destroyed.
            return;
        }

        // Keeps at most one confirm dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positive, (d, i) -> disableHomeAway())
                .setNegativeButton(android.R.string.cancel, (d, i) -> d.cancel())
                .setOnCancelListener((DialogInterface.OnCancelListener) (dialog) -> viewModel.notifyPropertyChanged(7))
                .create();
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Turns the camera's schedule off, then enables home/away. On success it clears
     * scheduleEnabled, posts a DeviceEnabled event with false, and calls setHomeAwayEnabled(true).
     * On failure it shows the save-failed dialog, whose positive button runs this method again.
     */
    private void disableHomeAway() {
        showProgress();
        final DeviceIdentifier deviceIdentifier = getPieDevice().getIdentifier();
        PieFsClient.SchedulingUpdate schedulingUpdate = new PieFsClient.SchedulingUpdate(deviceIdentifier);
        schedulingUpdate.setSchedulingEnabled(false);

        pieFrontService.updateSchedulingPreferences(schedulingUpdate, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Must be cleared before setHomeAwayEnabled(true); otherwise that call would see
                // the schedule still on and show the disable-schedule dialog again.
                scheduleEnabled = false;
                eventBus.post(new DeviceEnabled(deviceIdentifier, false));
                setHomeAwayEnabled(true);
            }

            @Override
            public void onFailure(Exception exception) {
                hideProgress();
                showConfirmDialog(R.string.save_settings_failed_dialog_title,
                        R.string.save_settings_failed_dialog_message,
                        R.string.save_settings_failed_dialog_positive);
            }
        });
    }

    /**
     * Saves the picked location and stays on this screen.
     */
    public void setCameraLocation(DeviceLocation newLocation) {
        saveCameraLocation(newLocation, false);
    }

    /**
     * Updates the device's location locally first, then sends it to the server. Success turns
     * home/away on and refreshes the map, optionally going back. Failure restores the previous
     * location.
     */
    public void saveCameraLocation(DeviceLocation newLocation, boolean shouldGoBackOnSuccess) {
        showProgress();

        final PieDevice device = getPieDevice();
        final DeviceLocation prevLocation = device.getDeviceLocation();

        // The device changes before the request so the config built next carries the new location.
        device.setDeviceLocation(newLocation);
        PieDeviceConfig config = new PieDeviceConfig(device);
        config.setLocation(newLocation);
        pieFrontService.updateDeviceSettings(config, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void result) {
                settingsEventLogger.recordCameraLocationUpdated();
                LogUtils.logInfo(TAG, "Successful response from PieFS for new location for " +
                        device.getIdentifier().toDisplayString(true) + " - new value: " + LogUtils.scrub(newLocation.getAddress()));
                // The answer comes on a background thread; the page is updated on the main one.
                mainThread.post(() -> {
                    // Enabling runs even when the fragment cannot show; the view updates below
                    // need it visible.
                    setHomeAwayEnabled(true);
                    if (isReadyToShow()) {
                        hideProgress();
                        viewModel.setDevice(device);
                        viewModel.notifyPropertyChanged(7);
                        centerMapOnPosition(new LatLng(newLocation.getLatitude(), newLocation.getLongitude()));
                        if (shouldGoBackOnSuccess) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                // Restores the location held before the request.
                device.setDeviceLocation(prevLocation);
                LogUtils.logException(TAG, "Failed response from PieFS for new location for " +
                        device.getIdentifier().toDisplayString(true) + " - new value: " +
                        LogUtils.scrub(newLocation.getAddress()) + " - inside geofence: " + device.isInsideGeofenceZone(), exception);
                mainThread.post(() -> Toast.makeText(ComppaiApplication.getInstance(), R.string.failed_to_update_camera_location, Toast.LENGTH_SHORT).show());
                hideProgress();
            }
        });
    }

    /**
     * Handles enable/disable events; events for other devices are ignored. False turns home/away
     * off. True turns it on when isCameraAtHome holds; otherwise it opens the location picker so a
     * location is chosen first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWhenAtHomeChecked(EnabledDevice enabled) {
        if (enabled.device.equals(getPieDevice().getIdentifier())) {
            viewModel.isUpdating.set(enabled.enabled);
            if (!enabled.enabled) {
                setHomeAwayEnabled(false);
            } else {
                if (viewModel.isCameraAtHome()) {
                    setHomeAwayEnabled(true);
                    // The update is finished here, so the pending flag is cleared.
                    viewModel.isUpdating.set(false);
                } else {
                    openLocationPicker();
                }

                viewModel.notifyPropertyChanged(29);
                updateMapStyle(viewModel.isBusy());
            }
        }
    }

    /**
     * Does nothing until the map is ready and the fragment is attached. The flag picks both the
     * raw map style and the pin bitmap. A style that fails to parse or cannot be found is only
     * logged, and the pin icon is still updated.
     */
    private void updateMapStyle(boolean enabled) {
        if (map != null && getContext() != null) {
            try {
                boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(),
                        enabled ? R.raw.map_style_enabled : R.raw.map_style_disabled));

                if (!success) {
                    LogUtils.logError(TAG, "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                LogUtils.logException(TAG, "Can't find style. Error: ", e);
            }

            if (marker != null) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(enabled ? activePinBitmap : inactivePinBitmap);
                marker.setIcon(icon);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSettingsChangeResult(FlagHolder locationSettingsChanged) {
        if (locationSettingsChanged.enabled) {
            locationSettingsHelper.ensureLocationPermission(getActivity(), this);
        }
        else {
            setHomeAwayEnabled(false);
            updateMapStyle(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 244 is the request code passed in onPermissionDenied. An empty result or a refusal turns
        // home/away off and shows the snackbar.
        if (requestCode == 244) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                setHomeAwayEnabled(false);
                showLocationPermissionSnackbar();
            }
        }
    }

    private void showLocationPermissionSnackbar() {
        // Anchors to the activity's camera_settings_content_fragment view; the action opens the
        // app's system settings.
        Snackbar
            .make(getActivity().findViewById(R.id.camera_settings_content_fragment),
                    R.string.home_away_location_permission_rationale_short,
                    Snackbar.LENGTH_LONG)
            .setAction(R.string.settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OSUtils.openAppSettings(getContext());
                }
            })
            .show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        updateMapStyle(viewModel.isBusy());

        map.getUiSettings().setMapToolbarEnabled(false);
        // Removes earlier markers so a repeated callback does not stack pins.
        map.clear();
        marker = null;

        // The pin's first icon follows the geofence setting; later calls to updateMapStyle may
        // replace it.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(viewModel.isGeofenceOn() ? activePinBitmap : inactivePinBitmap);
        marker = map.addMarker(new MarkerOptions()
                .position(ORIGIN)
                .icon(icon));

        if (viewModel.isCameraAtHome()) {
            centerMapOnPosition(new LatLng(viewModel.getDeviceSettings().getLatitude(),
                    viewModel.getDeviceSettings().getLongitude()));
        }

        map.getUiSettings().setAllGesturesEnabled(false);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openLocationPicker();
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                openLocationPicker();
            }
        });

    }

    /**
     * Moves the camera and pin to a point at zoom level 17. It returns early when the fragment
     * cannot show, when hasLocationPermission returns true, or before the map and marker exist.
     */
    private void centerMapOnPosition(LatLng location) {
        if (!isReadyToShow() || hasLocationPermission()) {
            LogUtils.logDebug(TAG,
                    "centerMapAndMarkerOnPosition() failed because the fragment is not visible " +
                            "or location permissions are missing.");
            return;
        }

        if (map == null || marker == null) {
            LogUtils.logDebug(TAG, "centerMapAndMarkerOnPosition() failed because the map is not initialized yet.");
            return;
        }

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
        marker.setPosition(location);
    }

    @Override
    public void onPermissionGranted() {
        viewModel.setAtHome(true);

        if (viewModel.isCameraAtHome()) {
            if (viewModel.isUpdating.get()) {
                setHomeAwayEnabled(true);
                viewModel.isUpdating.set(false);
            }

            if (isReadyToShow()) {
                centerMapOnPosition(new LatLng(viewModel.getDeviceSettings().getLatitude(),
                        viewModel.getDeviceSettings().getLongitude()));
            }
        }

        updateMapStyle(viewModel.isBusy());
        viewModel.notifyPropertyChanged(29);
    }

    @Override
    public void onPermissionDenied() {
        // Asks for fine location with request code 244; the answer comes to
        // onRequestPermissionsResult.
        this.requestPermissions(new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION },
                244);
    }

    /**
     * Re-registers geofences after a settings change. Success goes to GeofenceCallbacks.onSuccess.
     * On failure, a visible fragment turns home/away off and shows a dialog whose OK rechecks
     * location settings; otherwise a notification is shown.
     */
    private void refreshGeofences() {
        LogUtils.logDebug(TAG, "Requesting geofences to refresh based on settings change");

        geofenceManager.refreshGeofences(new GeofenceCallback() {
            @Override
            public void onSuccess() {
                GeofenceCallbacks.onSuccess(this);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.logException(TAG, "Failed to register geofences on settings change", e);
                if (isReadyToShow()) {
                    setHomeAwayEnabled(false);

                    new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.settings_failed_to_enable_home_away_dialog_message)
                        .setPositiveButton(R.string.ok, (d, i) -> {
                            if (OSUtils.checkPlayServices((Context) getActivity())) {
                                locationSettingsHelper.verifyLocationSettings(getActivity(), CameraSettingsGeofenceFragment.this);
                            }
                        })
                        .create()
                        .show();
                } else {
                    geofenceManager.showGeofenceErrorNotification();
                }
            }
        });
    }

    /**
     * Cases in order: enabling while a schedule is on only offers to disable the schedule.
     * Enabling without fine location permission only starts the location settings check.
     * Everything else, including every disable, sends the setting. Example: enabled=false skips
     * both guards and is sent even without permission.
     */
    private void setHomeAwayEnabled(final boolean enabled) {
        if (scheduleEnabled && enabled) {
            if (isReadyToShow()) {
                showDisableScheduleDialog();
            }
            return;
        }

        if (enabled && hasLocationPermission()) {
            LogUtils.logDebug(TAG, "Turning on home/away failed because of lacking permissions");
            if (isReadyToShow()) {
                locationSettingsHelper.verifyLocationSettings(getActivity(), this);
            }
        } else {
            showProgress();
            // Both callbacks set it back to false.
            viewModel.geofenceRequestInFlight.set(true);
            final PieDevice device = getPieDevice();
            final PieDeviceSettings settings = new PieDeviceSettings(device.getIdentifier());
            settings.setGeofenceForPrivacyModeEnabled(enabled);
            // Sends the device's current inside-geofence value with the new flag.
            settings.setInsideGeofence(getPieDevice().isInsideGeofenceZone());

            pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    settingsEventLogger.recordCameraEnabledWhenAtHome(enabled);
                    // Reads the device again and sets the new flag on it before it is saved
                    // locally.
                    PieDevice updatedDevice = getPieDevice();
                    updatedDevice.setPrivacyModeInGeofenceEnabled(enabled);
                    viewModel.setDevice(updatedDevice);
                    pieDeviceStorage.saveItem(updatedDevice);
                    LogUtils.logInfo(TAG, "Successful response from PieFS for privacy mode when at home for " +
                            updatedDevice.getIdentifier().toDisplayString(true) + " - new value: " + enabled + " - inside geofence: " +
                            updatedDevice.isInsideGeofenceZone());
                    // Geofences are refreshed only after the server accepts the new setting and
                    // the device has been saved locally. This way the refresh sees the updated
                    // device. The answer comes on a background thread; the map is updated on the
                    // main one.
                    mainThread.post(() -> {
                        refreshGeofences();
                        viewModel.notifyPropertyChanged(7);
                        hideProgress();
                        viewModel.geofenceRequestInFlight.set(false);
                        updateMapStyle(enabled);
                        centerMapOnPosition(new LatLng(updatedDevice.getLatitude(), updatedDevice.getLongitude()));
                        loadHomeAwayDevices();
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    LogUtils.logException(TAG, "Failed response from PieFS for privacy mode when at home for " +
                            device.getIdentifier().toDisplayString(true) + " - new value: " + enabled + " - inside geofence: " +
                            device.isInsideGeofenceZone(), exception);
                    mainThread.post(() -> Toast.makeText(ComppaiApplication.getInstance(),
                            R.string.failed_to_update_privacy_mode_home_away, Toast.LENGTH_SHORT).show());
                    hideProgress();
                    viewModel.geofenceRequestInFlight.set(false);
                    // Posts a SettingsUpdate carrying the attempted settings and this callback on
                    // the event bus.
                    eventBus.post(new SettingsUpdate(settings, this));
                }
            });
            // Runs right after the request is sent, before any answer arrives.
            viewModel.isUpdating.set(false);
            viewModel.notifyPropertyChanged(29);
        }
    }

    /**
     * Opens the picker only when viewModel.isBusy() is true. It starts at the current pin
     * position, or ORIGIN before a marker exists. Request code 1 is handled in onActivityResult.
     */
    private void openLocationPicker() {
        if (viewModel.isBusy()) {
            LogUtils.logDebug(TAG, "Edit Camera Location triggered. Going to edit location activity.");
            LatLng initialPosition = marker != null ? marker.getPosition() : ORIGIN;
            startActivityForResult(
                    CameraSettingsGeofenceLocationPickerActivity.newIntent(
                            getContext(),
                            initialPosition,
                            getPieDevice().getFriendlyName()),
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the picker's request code 1 is handled; other codes fall through.
        switch (requestCode) {
            case 1:
                    if (resultCode != Activity.RESULT_OK) {
                        LogUtils.logDebug(TAG,
                                "Location picker activity returned without saving location.");

                        // No location was saved, so make sure home/away is not left enabled.
                        if (!viewModel.isCameraAtHome()) {
                            setHomeAwayEnabled(false);
                        }
                        return;
                    }

                LogUtils.logDebug(TAG,
                                "Location picker activity returned with a saved location.");
                // Records the save tap only when the picker returns OK.
                metrics.recordAndLogInfo(
                        "CameraSettingsWhenAtHomeScreen",
                        "SaveCameraLocationButton");

                // A null position is logged and nothing is saved.
                LatLng cameraPosition = CameraSettingsGeofenceLocationPickerActivity.getCameraPosition(intent);
                if (cameraPosition != null) {
                    setCameraLocation(new DeviceLocation(
                            cameraPosition.latitude,
                            cameraPosition.longitude,

                            // No address is known here.
                            null));
                } else {
                    LogUtils.logError(TAG,
                            "CameraSettingsGeofenceLocationPickerActivity returned with a saved location, " +
                                    "but the result position was null.");
                }
                break;
        }
    }

    // Returns true when the fine location permission has NOT been granted.
    public boolean hasLocationPermission() {
        // Passes the application instance rather than the fragment's context, so the check does
        // not need the fragment to be attached. centerMapOnPosition and setHomeAwayEnabled read
        // true as permission missing.
        return ActivityCompat.checkSelfPermission(ComppaiApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }
}
