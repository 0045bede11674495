/*
 * Drives the Bluetooth LE discovery step of setup. It builds a name filter from an optional serial
 * held in the arguments, then starts a BleScanner once Bluetooth, coarse-location permission and,
 * on Android M and later, location services all check out. It collects endpoints reported through
 * onEndpointFound, keeping one per name. A Handler reruns scanCheckRunnable every 5 seconds while
 * nothing is found, reports CAMERA_NOT_FOUND_ERROR after more than 4 minutes of scanning, and
 * connects at once when exactly one endpoint is known at a check. With two or more, a list adapter
 * is shown and the user's pick arrives in onEndpointSelected. Both paths end in connectToEndpoint,
 * which stops the scan and hands the endpoint to WhisperJoinController.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthenticationManager;
import com.amazon.comppai.events.ErrorEvent;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.events.device.DeviceDetailsFetchCompletedEvent;
import com.amazon.comppai.geofence.LocationHelper;
import com.amazon.comppai.networking.whisperjoin.BleScanner;
import com.amazon.comppai.networking.whisperjoin.WhisperJoinConnectRequest;
import com.amazon.comppai.networking.whisperjoin.WhisperJoinController;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.networking.whisperjoin.helpers.WhisperJoinHelper;
import com.amazon.comppai.piedevices.models.PieDevice;
import com.amazon.comppai.ui.errors.ErrorType;
import com.amazon.comppai.ui.common.views.base.BaseFragment;
import com.amazon.comppai.ui.oobe.MetricsRecorder;
import com.amazon.comppai.ui.oobe.OobeFlow.OobeStep;
import com.amazon.comppai.ui.oobe.data.OobeDataHolder;
import com.amazon.comppai.ui.oobe.views.adapters.EndpointListAdapter;
import com.amazon.comppai.utils.EndpointFilter;
import com.amazon.comppai.utils.Logger;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OOBEScanDevicesFragment extends BaseFragment implements BleScanner.Callback, EndpointListAdapter.Listener {
    /**
     * Request code sent with the permission request and matched in a(int, String[], int[]);
     * results with any other code go to the superclass.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1 ;
    /**
     * Upper bound on total scan time: 4 minutes = 240000 ms, compared against
     * bleScanner.getScanDurationMillis() in scanCheckRunnable.
     */
    private static final long scanTimeoutMillis = TimeUnit.MINUTES.toMillis(4);

    private static final String TAG = "OOBEScanDevicesFragment";
    /**
     * Bundle key under which newInstance stores the device serial; a(Bundle) reads it back to
     * choose between the two endpoint filters.
     */
    private static final String SERIAL_TO_LOOK_FOR = "SERIAL_TO_LOOK_FOR";

    @Inject
    WhisperJoinController whisperJoinController;
    @Inject
    EventBus eventBus;
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    MetricsRecorder oobeMetrics;
    @Inject
    OobeDataHolder oobeDataHolder;

    /**
     * Built in a(Bundle) with the chosen filter and this fragment as callback, so its results
     * arrive in onEndpointFound and onScanFailed; every startScan/stopScan pair reuses this one
     * instance.
     */
    private BleScanner bleScanner;

    //To know when to either start or stop the scan check
    private Handler handler;

    @Bind(R.id.searching_title)
    TextView searchingTitle;
    @Bind(R.id.multiple_title)
    TextView multipleTitle;
    @Bind(R.id.scan_view)
    View scanView;
    @Bind(R.id.multiple_results)
    View multiResultView;

    //Keep track of endpoints we've seen without having to ask the list adapter
    private ArrayList<ProvisioningEndpoint> discoveredEndpoints = new ArrayList<>();

    //Dialog allowing user to enable location services to scan for nearby devices.
    private AlertDialog dialog = null;

    /**
     * With a null pieDevice no arguments are set, so the fragment later uses the Pecan- only
     * filter; otherwise the device's serial is stored under SERIAL_TO_LOOK_FOR.
     */
    public static OOBEScanDevicesFragment newInstance(@Nullable PieDevice pieDevice) {
        OOBEScanDevicesFragment fragment = new OOBEScanDevicesFragment();
        if (pieDevice != null) {
            Bundle args = new Bundle();
            args.putString(SERIAL_TO_LOOK_FOR, pieDevice.getSerial());
            fragment.g(args);
        }
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // Injection comes before the superclass call and before the filter and scanner below are
        // built from the injected state.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        super.a(savedInstanceState);
        //If user called us with a specific serial number to look for, only find those serial numbers
        final String serial = k() != null ? k().getString(SERIAL_TO_LOOK_FOR) : null;
        EndpointFilter<String> endpointFilter = serial != null ?
                //Match a Cecan or Pecan prefix then check that the name ends with the last 3 characters of the serial
                new EndpointFilter<String>() {
                    @Override
                    public boolean accept(String endpoint) {
                        // Example: serial "ABC1234" keeps its last three characters "234", so
                        // "Cecan-X234" and "Pecan-9234" match while "Pecan-9235" does not. A
                        // serial of three or fewer characters matches nothing. The length check is
                        // placed before substring, so a short serial never reaches substring with
                        // a negative index.
                        final boolean doesMatch = (endpoint.startsWith("Cecan-") || endpoint.startsWith("Pecan-"))
                                && (serial.length() > 3) && (endpoint.endsWith(serial.substring(serial.length() - 3)));
                        if (!doesMatch) {
                            Logger.log(TAG, String.format(Locale.US, "Endpoint discovered: %s but doesn't match this filter: %s or %s", Logger.sanitize(endpoint), "Pecan-", "Cecan-"));
                        }
                        return doesMatch;
                    }
                } :
                //Otherwise find all Pie's
                new EndpointFilter<String>() {
                    @Override
                    public boolean accept(String endpoint) {
                        // Without a serial only the Pecan- prefix is accepted, so Cecan- names are
                        // rejected here even though the serial filter allows them.
                        final boolean doesMatch = endpoint.startsWith("Pecan-");
                        if (!doesMatch) {
                            Logger.log(TAG, String.format(Locale.US, "Endpoint discovered: %s but doesn't match this filter: %s", Logger.sanitize(endpoint), "Pecan-"));
                        }
                        return doesMatch; }
                };

        // new Handler() binds to the calling thread's Looper, so every post of scanCheckRunnable
        // runs on that same thread.
        handler = new Handler();
        bleScanner = new BleScanner(n(), endpointFilter, this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh OobeDataHolder replaces the injected one here. Its endpointList is what
        // onEndpointFound and connectToEndpoint change later.
        oobeDataHolder = OobeDataHolder.create(n(), null);
        final View view = inflateAndBind(inflater, container, R.layout.fragment_oobe_device_discovery, oobeDataHolder);
        ButterKnife.a(this, view);
        return view;
    }

    @Override
    public void B() {
        super.B();

        eventBus.a(this);
        // Every call of B re-runs the whole check chain, which may start a new scan and schedule a
        // new check.
        checkPermissionsAndScan();
    }

    @Override
    public void a_() {
        super.a_();
        eventBus.c(this);
        // stopScan also removes any pending scanCheckRunnable, so no check fires after a_. The
        // dialog is set back to null so showLocationServicesDialog can build a new one next time.
        stopScan();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void a(int permissionRequestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (permissionRequestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // An empty grantResults array counts as a denial. On a grant the whole check chain
            // runs again instead of scanning directly, so location services are still checked.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionsAndScan();
            } else {
                eventBus.d(new ErrorEvent(ErrorType.DENIED_LOCATION_PERMISSION));
            }
        } else {
            super.a(permissionRequestCode, permissions, grantResults);
        }
    }

    /**
     * First checks if Bluetooth is on then location permissions and location services; finally
     * starts scanning for advertising BLE devices
     */
    protected void checkPermissionsAndScan() {
        //First check if bluetooth is on
        try {
            // With Bluetooth off the method stops here and no scan or dialog starts.
            if (!WhisperJoinHelper.isBluetoothEnabled(n())) {
                Logger.log(TAG, "Device does not have Bluetooth turned on yet, aborting request for BLE scan");
                return;
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            // On a device with no Bluetooth at all the exception is only logged, and the
            // permission checks below still run.
            Logger.log(TAG, "Device does not have Bluetooth. We shouldn't be here.");
        }
        //Then check permissions
        if (ContextCompat.b(o(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            //Then check if location services are enabled on user's device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationHelper.isLocationServicesEnabled(n())) {
                Logger.log(TAG, "Device does not have Location Services enabled, showing location services requirement dialog to enable it");
                showLocationServicesDialog();
            } else {
                Logger.log(TAG, "Device has Location Services enabled, continuing with BLE scan");
                startScan();
            }
        } else {
            // Permission not granted: either a rationale dialog comes first or the request is made
            // directly.
            showPermissionRationale();
        }
    }

    /**
     * Allows user to enable location services and restart the scan for BLE devices
     */
    public void showLocationServicesDialog() {
        // No new dialog is built while dialog is non-null, so repeated calls do nothing until a_
        // clears it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(n())
                    .b(a(R.string.oobe_location_required_message, a(R.string.pie_product_name_short)))
            .a(R.string.oobe_location_required_positive_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Logger.log(TAG, "User clicked positive button in location services requirement dialog, opening location service settings");
                    // The positive button only opens location settings; scanning is retried the
                    // next time checkPermissionsAndScan runs.
                    LocationHelper.openLocationSettings(n());
                }
            }).b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel button goes through dialog.cancel(), so the OnCancelListener
                    // below runs for it as well.
                    dialog.cancel();
                }
            }).a(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.log(TAG, "Dismissing location services requirement dialog");
                    // Cancelling calls onBackPressed, guarded here against o() returning null.
                    if (o() != null) {
                        o().onBackPressed();
                    }
                }
            }).c();
            Logger.log(TAG, "Showing location services requirement dialog");
        }
    }

    /**
     * Starts a Bluetooth scan
     */
    protected void startScan() {
        // Each call posts a new check 5 seconds out. The timeout is measured by the scanner's own
        // duration, not from this call.
        bleScanner.start();
        // Schedule a timer that will check if any devices are found and
        // will report back an error if none are found after some time.
        scheduleScanCheck();
    }

    /**
     * Schedules a task to check if devices are found or report an error if none.
     */
    private void scheduleScanCheck() {
        // Checks run 5000 ms apart. Each run that finds nothing while still under
        // scanTimeoutMillis posts the next one, so a 240000 ms timeout allows about 48 checks
        // before the error.
        handler.postDelayed(scanCheckRunnable, 5000);
    }

    /**
     * Action when the post back is run: checks if devices are found or report an error back
     */
    private Runnable scanCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log(TAG, "Acting on devices found");
            // Zero endpoints: keep polling until the scan duration exceeds 240000 ms, then stop
            // and post CAMERA_NOT_FOUND_ERROR. With two or more endpoints neither branch applies
            // and no further check is posted, leaving the choice to the list.
            if (discoveredEndpoints.size() == 0) {
                Logger.log(TAG, "0  devices found");
                if(bleScanner.getScanDurationMillis() > scanTimeoutMillis) {
                    Logger.log(TAG, "We've scanned for more than the total timeout, abort with error that device might be off");
                    stopScan();
                    eventBus.d(new ErrorEvent(ErrorType.CAMERA_NOT_FOUND_ERROR));
                } else {
                    Logger.log(TAG, "We've not scanned for more than the total timeout, schedule another check in 5 seconds");
                    scheduleScanCheck();
                }
            }
            // A single known endpoint connects without asking the user, at most about 5 seconds
            // after it was found.
            if (discoveredEndpoints.size() == 1) {
                Logger.log(TAG, "Only found one device:" + Logger.sanitize(discoveredEndpoints.get(0).endpointName) + ", stop scan and connect to it immediately");
                connectToEndpoint(discoveredEndpoints.get(0));
            }
        }
    };

    /**
     * Cancels a check to see if devices are found */
    private void cancelScanCheck() {
        // removeCallbacks drops every pending post of this Runnable, not only the latest one.
        handler.removeCallbacks(scanCheckRunnable);
    }

    /**
     * Stops on-going Bluetooth scan
     */
    protected void stopScan() {
        // The check is cancelled before the scanner stops, so a pending run cannot act on a
        // stopped scan.
        cancelScanCheck();
        bleScanner.stop();
    }

    /**
     * Request Coarse Location permission
     */
    private void requestLocationPermission() {
        // The result comes back to a(int, String[], int[]) with
        // PERMISSION_REQUEST_COARSE_LOCATION.
        a(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                PERMISSION_REQUEST_COARSE_LOCATION);
    }

    /**
     * Shows a permission rationale to user before requesting the permission
     */
    private void showPermissionRationale() {
        // The rationale dialog appears only when ActivityCompat.a returns true. Its OK button
        // requests the permission and cancelling it goes back; otherwise the request is sent at
        // once.
        if (ActivityCompat.a(o(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new AlertDialog.Builder(o())
                    .a(R.string.oobe_camera_setup_permission_rationale_title)
                    .b(R.string.oobe_camera_setup_permission_rationale)
                    .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestLocationPermission();
                        }
                    })
                    .a(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            o().onBackPressed();
                        }
                    })
                    .b()
                    .show();
        } else {
            requestLocationPermission();
        }
    }

    @Subscribe(a = ThreadMode.MAIN)
    public void onDeviceDetailsFetchCompleted(DeviceDetailsFetchCompletedEvent event) {
        // Any DeviceDetailsFetchCompletedEvent moves the flow on with a null OobeStep.
        postSetupResult(null);
    }

    protected void postSetupResult(OobeStep setupResult) {
        // Wraps the step, null included, in a NextStepEvent handed to eventBus.d.
        eventBus.d(new NextStepEvent<OobeStep>(setupResult));
    }

    @Override
    public void onEndpointFound(ProvisioningEndpoint provisioningEndpoint, int rssi) {
        // Duplicates are judged by endpointName alone, so a repeat report of the same name is
        // ignored; rssi is not used here.
        for (ProvisioningEndpoint ep : discoveredEndpoints) {
            if (ep.endpointName.equals(provisioningEndpoint.endpointName)) {
                Logger.log(TAG, "Scan reported device we've already seen:" + Logger.sanitize(provisioningEndpoint.endpointName) + ", ignoring");
                return;
            }
        }
        discoveredEndpoints.add(provisioningEndpoint);
        // The UI changes only from the second endpoint on. With 2 found, the title is formatted
        // with 2 and the adapter is built from a copy of the list; later endpoints pass the live
        // list to updateEndpoints.
        if (discoveredEndpoints.size() > 1) {
            multipleTitle.setText(a(R.string.oobe_camera_setup_multiple_results_title, discoveredEndpoints.size()));
            if (oobeDataHolder.endpointList.getAdapter() == null) {
                Logger.log(TAG, "We've found more than one device during scan, showing list of devices for user");
                oobeDataHolder.endpointList.setAdapter(new EndpointListAdapter(new ArrayList<>(discoveredEndpoints), this));
            } else{
                Logger.log(TAG, "Updating list of devices user can select from");
                oobeDataHolder.endpointList.getAdapter().updateEndpoints(discoveredEndpoints);
            }
        }
    }

    @Override
    public void onScanFailed(Exception e) {
        // A failed scan is only logged; any pending check stays scheduled and still applies the
        // timeout.
        Logger.log(TAG, "BLE scan failed", e);
    }

    @Override
    public void onEndpointSelected(ProvisioningEndpoint item) {
        // A pick from the list records a metric first; the single-endpoint path in
        // scanCheckRunnable records none.
        oobeMetrics.recordEvent("OobeCameraSelectedOnMultipleCamerasFoundListButton");
        connectToEndpoint(item);
    }

    /**
     * Stops Bluetooth scan, update UI and request a connection to item
     */
    private void connectToEndpoint(ProvisioningEndpoint item) {
        // Stopping first also cancels pending checks, so no second connect or timeout error
        // follows. The list adapter is then cleared and the request is built with 0 as its second
        // argument.
        stopScan();
        searchingTitle.setText(a(R.string.oobe_camera_setup_connecting_title));
        oobeDataHolder.endpointList.setAdapter((EndpointListAdapter)null);
        whisperJoinController.connect(new WhisperJoinConnectRequest(item, 0));
    }
}
