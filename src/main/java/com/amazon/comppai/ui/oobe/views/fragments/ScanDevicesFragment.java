/*
 * Runs the device discovery screen of the setup flow. It scans over Bluetooth LE for provisioning
 * endpoints whose names pass a filter, then connects to one, either on its own or after the user
 * picks it. onCreate builds the name filter from an optional serial argument and creates the
 * scanner with this fragment as its listener. onResume checks Bluetooth, location permission and
 * location mode before scanning, and onPause stops the scan. Results collect in foundEndpoints,
 * which both onEndpointFound and the scanCheck runnable read: a single endpoint is connected at
 * the next 5-second check, while two or more fill a list the user picks from.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.whisperjoin.events.PlaceholderEvent;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.networking.whisperjoin.PieBleScanner;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.helpers.BluetoothHelper;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.OobeStateManager;
import com.amazon.comppai.ui.oobe.setup.DeviceNameViewModel;
import com.amazon.comppai.ui.oobe.views.adapters.DeviceListAdapter;
import com.amazon.comppai.utils.EndpointFilter;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the scanner for found endpoints and errors, and to the list adapter for the user's
 * choice; both paths end in connectToEndpoint.
 */
public class ScanDevicesFragment extends BindingFragment implements PieBleScanner.ScanListener, DeviceListAdapter.DeviceListListener {

    // Stop scanning for Pecans after a fixed amount of time.
    private static final long SCAN_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(4);

    private static final String TAG = "OOBEScanDevicesFragment";
    /**
     * Matched in onRequestPermissionsResult; results for any other request code go to the
     * superclass.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * These fields are filled by ScanDevicesFragmentInjector, so they stay package-visible and are
     * null until onCreate runs the injection.
     */
    PieProvisioningManager whisperJoinClient;
    EventBus eventBus;
    AuthManager authManager;
    LocationUtils locationServices;
    OobeMetrics metrics;
    private PieBleScanner bleScanner;
    /**
     * Holds each distinct endpoint name seen since creation, in discovery order. Nothing in this
     * class clears it, so it carries over across pause and resume.
     */
    private ArrayList<ProvisioningEndpoint> foundEndpoints = new ArrayList<>();
    /**
     * Set in onCreateView. Its entries field holds the adapter for multiple results, and null
     * there means no list has been built yet.
     */
    DeviceNameViewModel deviceListController;
    /**
     * Non-null only while the location services dialog is up, which keeps
     * showLocationServicesDialog from stacking a second one.
     */
    private AlertDialog locationDialog = null;

    private TextView searchingTitle;
    private TextView multipleTitle;
    private Handler handler;
    /**
     * Polls the results after a scan starts. With none found, it either gives up past
     * SCAN_TIMEOUT_MS or reschedules itself. With exactly one, it connects. With two or more, it
     * does nothing and is not rescheduled, leaving the choice to the list.
     */
    private Runnable scanCheck = new Runnable() {
        @Override
        public void run() {
            LogUtils.logDebug(TAG, "Acting on devices found");
            if (foundEndpoints.size() == 0) {
                LogUtils.logDebug(TAG, "0  devices found");
                // SCAN_TIMEOUT_MS is 4 minutes, or 240,000 ms. Until the scanner's elapsed time
                // passes that, each check queues another one 5,000 ms later; after that, the scan
                // stops and CAMERA_NOT_FOUND_ERROR is posted.
                if (bleScanner.getElapsedScanTime() > SCAN_TIMEOUT_MS) {
                    LogUtils.logDebug(TAG, "We've scanned for more than the total timeout, abort with error that device might be off");
                    stopScan();
                    eventBus.post(new TargetWithLabel(ErrorType.CAMERA_NOT_FOUND_ERROR));
                } else {
                    LogUtils.logDebug(TAG, "We've not scanned for more than the total timeout, schedule another check in 5 seconds");
                    scheduleScanCheck();
                }
            }
            // If the first branch ran, the size is still 0 here, so at most one of the two
            // branches acts in a run.
            if (foundEndpoints.size() == 1) {
                LogUtils.logDebug(TAG, "Only found one device:" + LogUtils.scrubSuffix(foundEndpoints.get(0).endpointName)
                        + ", stop scan and connect to it immediately");
                // connectToEndpoint stops the scan, which also removes any pending scanCheck.
                connectToEndpoint(foundEndpoints.get(0));
            }
        }
    };

    /**
     * A null device leaves the arguments unset, which onCreate reads as no serial to match.
     */
    public static ScanDevicesFragment newInstance(PieDevice device) {
        ScanDevicesFragment fragment = new ScanDevicesFragment();
        if (device != null) {
            Bundle args = new Bundle();
            args.putString("SERIAL_TO_LOOK_FOR", device.getSerialNumber());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are set before the rest of onCreate
        // and the later lifecycle methods use them.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Missing arguments mean there is no serial to look for.
        // newInstance sets them only when a device is given.
        final String serialToLookFor = getArguments() != null ? getArguments().getString("SERIAL_TO_LOOK_FOR") : null;

        // Passed to PieBleScanner below; which filter is chosen depends only on whether a serial
        // was given.
        EndpointFilter<String> endpointFilter;
        if (serialToLookFor != null) {
            endpointFilter = new EndpointFilter<String>() {
                // Example: serial "ABC12345" gives suffix "345", so "Pecan-XY345" and
                // "Cecan-QR345" match, while "Pecan-XY346" does not. A serial of three or fewer
                // characters fails the length test, so nothing matches. The && short-circuit keeps
                // substring from running with a negative index.
                @Override
                public boolean matches(String i) {
                    // Accept either name prefix, but only when the name ends with the serial's last three characters
                    boolean result = (i.startsWith("Pecan-")
                            || i.startsWith("Cecan-"))
                            && serialToLookFor.length() > 3 && i.endsWith(serialToLookFor.substring(serialToLookFor.length() - 3));
                    if (!result) {
                        LogUtils.logDebug(TAG, String.format(Locale.US, "Endpoint discovered: %s but doesn't match this filter: %s or %s",
                                LogUtils.scrubSuffix(i), "Pecan-", "Cecan-"));
                    }
                    return result;
                }
            };
        } else {
            // Without a serial, accept any endpoint with the Pecan prefix
            endpointFilter = new EndpointFilter<String>() {
                @Override
                public boolean matches(String i) {
                    boolean result = i.startsWith("Pecan-");
                    if (!result) {
                        LogUtils.logDebug(TAG, String.format(Locale.US, "Endpoint discovered: %s but doesn't match this filter: %s",
                        LogUtils.scrubSuffix(i), "Pecan-"));
                    }
                    return result;
                }
            };
        }
        // Created on the thread running onCreate, the main thread for a fragment, so scanCheck
        // runs there and can touch views and foundEndpoints without locking.
        handler = new Handler();
        // The scanner reports back through the ScanListener methods of this fragment; it is
        // released in onDestroy.
        bleScanner = new PieBleScanner(getContext(), endpointFilter, this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Its entries field is what onEndpointFound and connectToEndpoint change to offer or
        // withdraw the device list.
        deviceListController = DeviceNameViewModel.create(getContext(), null);
        View view = inflateBinding(inflater, container, R.layout.fragment_oobe_device_discovery, deviceListController);

        // searchingTitle is switched to the connecting text in connectToEndpoint; multipleTitle
        // gets the result count in onEndpointFound.
        searchingTitle = (TextView) view.findViewById(R.id.searching_title);
        multipleTitle = (TextView) view.findViewById(R.id.multiple_title);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so bus events reach this fragment only while it is
        // resumed.
        eventBus.register(this);
        // Runs on every resume, so returning from the location settings screen reruns the checks
        // and starts the scan.
        startScanIfReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
        // Stopping here also cancels the pending scanCheck, so it cannot fire while paused.
        stopScan();
        // Dropping the reference lets the next resume show a fresh dialog if location is still
        // off.
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner created in onCreate; the fragment does not use it afterwards.
        bleScanner.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because exactly one permission is requested. An empty
        // array, which Android returns when the request is interrupted, counts as denied.
        if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reruns all the checks rather than scanning directly, since Bluetooth or location
                // mode may still be off.
                startScanIfReady();
            } else {
                eventBus.post(new TargetWithLabel(ErrorType.DENIED_LOCATION_PERMISSION));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs the checks in order: Bluetooth on, coarse location permission, then location mode on
     * API 23 and later. Any failed check returns before scanning, and each failure either waits
     * for a later resume or shows UI that leads back here.
     */
    protected void startScanIfReady() {
        // Check Bluetooth capability
        try {
            if (!BluetoothHelper.isBluetoothEnabled(getContext())) {
                // Bluetooth is off, so there is nothing to scan with yet
                LogUtils.logDebug(TAG, "Device does not have Bluetooth turned on yet, aborting request for BLE scan");
                return;
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            // With no Bluetooth hardware, the exception is only logged and the method goes on to
            // the location checks.
            LogUtils.logDebug(TAG, "Device does not have Bluetooth. We shouldn't be here.");
        }

        // Check Location Permission first
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale path ends in a permission request, whose answer arrives in
            // onRequestPermissionsResult.
            showPermissionRationale();
            return;
        }

        // Check Location Capability
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !locationServices.isLocationModeEnabled(getContext())) {
            // Location mode is checked only from API 23 (M) on; below that, the scan starts once
            // the permission is held.
            LogUtils.logDebug(TAG, "Device does not have Location Services enabled, showing location services requirement dialog to enable it");
            showLocationServicesDialog();
            return;
        }

        LogUtils.logDebug(TAG, "Device has Location Services enabled, continuing with BLE scan");

        startBleScan();
    }

    /**
     * Shows at most one dialog at a time because it is guarded by locationDialog. Cancelling it
     * closes the screen through back navigation.
     */
    public void showLocationServicesDialog() {

        // Clicking a button dismisses the dialog without cancelling it. Going to settings pauses
        // the fragment, which clears locationDialog, and the return through onResume checks
        // location again.
        if (locationDialog == null) {

            // show() displays the dialog at once, and the returned dialog is kept so onPause can
            // dismiss it.
            locationDialog = new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.oobe_location_required_message, getString(R.string.pie_product_name_short)))
                    .setPositiveButton(R.string.oobe_location_required_positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtils.logDebug(TAG, "User clicked positive button in location services requirement dialog, opening location service settings");
                            locationServices.openLocationSettings(getContext());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Turning the cancel button into a cancel sends it down the same
                            // back-navigation path as cancelling with the back key.
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            LogUtils.logDebug(TAG, "Dismissing location services requirement dialog");
                            // The fragment may already be detached when the cancel arrives, so the
                            // activity is checked before use.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    })
                    .show();

            LogUtils.logDebug(TAG, "Showing location services requirement dialog");
        }
    }

    /**
     * The first check is due 5 seconds after the scan starts.
     */
    protected void startBleScan() {
        bleScanner.startScan();
        scheduleScanCheck();
    }

    /**
     * Checks how many endpoints have been found again in 5 seconds.
     */
    private void scheduleScanCheck() {
        handler.postDelayed(scanCheck, 5000);
    }

    private void cancelScanCheck() {
        // removeCallbacks removes every pending post of scanCheck, not just the latest one.
        handler.removeCallbacks(scanCheck);
    }

    /**
     * Called from onPause, the timeout path and connectToEndpoint. Cancelling the check first
     * keeps it from acting after the scanner has stopped.
     */
    protected void stopScan() {
        cancelScanCheck();
        bleScanner.stopScan();
    }


    private void requestLocationPermission() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * When Android reports that a rationale is due, usually after an earlier denial, a dialog
     * explains first and its OK button sends the request. Cancelling that dialog leaves the
     * screen; otherwise the request goes out directly.
     */
    private void showPermissionRationale() {
        if (android.support.v4.app.ActivityCompat
                .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string
                            .oobe_camera_setup_permission_rationale_title)
                    .setMessage(R.string
                            .oobe_camera_setup_permission_rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestLocationPermission();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Return user to previous screen
                            getActivity().onBackPressed();
                        }
                    })
                    .create()
                    .show();
        } else {
            // No rationale to show, request the permission directly
            requestLocationPermission();
        }
    }

    /**
     * Delivered on the main thread. Any PlaceholderEvent posted while the fragment is resumed
     * triggers it, and it forwards a null step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDetailsFetchCompleted(PlaceholderEvent event) {
        postDeviceSelected((OobeStateManager.OobeStep) null);
    }

    /**
     * Wraps the step, which may be null, in a ValueHolder and posts it; what follows is up to the
     * bus subscribers.
     */
    protected void postDeviceSelected(OobeStateManager.OobeStep result) {
        eventBus.post(new ValueHolder<>(result));
    }

    /**
     * Names are compared with equals, so each distinct name is stored once. With one endpoint
     * nothing is shown here and scanCheck connects on its next run; a second endpoint switches to
     * the list.
     */
    @Override
    public void onEndpointFound(ProvisioningEndpoint provisioningEndpoint, int rssi) {
        // Ignore endpoints we have already seen
        for (ProvisioningEndpoint foundEndpoint : foundEndpoints) {
            if (foundEndpoint.endpointName.equals(provisioningEndpoint.endpointName)) {
                LogUtils.logDebug(TAG, "Scan reported device we've already seen:" + LogUtils.scrubSuffix(provisioningEndpoint.endpointName) + ", ignoring");
                return;
            }
        }
        // Remember the endpoint we found
        foundEndpoints.add(provisioningEndpoint);

        if (foundEndpoints.size() > 1) {
            // More than one endpoint: show how many were found and let the user pick from a list
            multipleTitle.setText(getString(R.string.oobe_camera_setup_multiple_results_title, foundEndpoints.size()));
            if (deviceListController.entries.get() == null) {
                LogUtils.logDebug(TAG, "We've found more than one device during scan, showing list of devices for user");
                // The adapter gets a copy of the list, so later additions reach it only through
                // updateEndpoints.
                deviceListController.entries.set(new DeviceListAdapter(new ArrayList<>(foundEndpoints), this));
            } else {
                LogUtils.logDebug(TAG, "Updating list of devices user can select from");
                // Otherwise tell the adapter already shown to refresh
                deviceListController.entries.get().updateEndpoints(foundEndpoints);
            }
        }

    }


    /**
     * Scan failures are only logged; the pending scanCheck is not cancelled here.
     */
    @Override
    public void onError(Exception e) {
        LogUtils.logException(TAG, "BLE scan failed", e);
    }

    /**
     * Called when the user taps a list entry. It records a metric, then takes the same path as the
     * single-result case.
     */
    @Override
    public void onEndpointSelected(ProvisioningEndpoint provisioningEndpoint) {
        metrics.recordLoggedEvent("OobeCameraSelectedOnMultipleCamerasFoundListButton");
        connectToEndpoint(provisioningEndpoint);
    }

    /**
     * Stops scanning and connects to the chosen endpoint.
     */
    private void connectToEndpoint(ProvisioningEndpoint provisioningEndpoint) {

        // Stopping first also cancels any pending scanCheck, so it cannot start a second
        // connection.
        stopScan();

        // A device has been chosen, so the title only says 'connecting'
        searchingTitle.setText(getString(R.string.oobe_camera_setup_connecting_title));

        // Clears the adapter so no list is offered while connecting.
        deviceListController.entries.set((DeviceListAdapter) null);
        // The connection runs through the injected PieProvisioningManager, and this fragment does
        // not follow its outcome here.
        whisperJoinClient.connect(new EndpointSession(provisioningEndpoint, 0));

    }

}
