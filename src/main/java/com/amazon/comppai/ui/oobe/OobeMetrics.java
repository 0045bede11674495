/*
 * Records analytics for the camera setup flow through an injected MetricsRecorder, always under
 * the "OOBE" context. It keeps per-flow state: a duration timer, a flag for whether any error
 * happened, and a count of errors. recordError and recordErrorEvent mark the flow as failed.
 * recordCompletion turns that state into one success event, and reset or recordAbort clears it for
 * the next flow. startTimer must run before stopTimer, because only startTimer creates the timer.
 */
package com.amazon.comppai.ui.oobe;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.utils.LogUtils;

import java.util.Locale;

public class OobeMetrics {

    /**
     * Upper bound on the number appended to the success-with-errors event name; 14 recorded errors
     * are reported as "OOBESuccessWithErrors10".
     */
    private static int maxErrorCount = 10;
    private static final String OOBE_CONTEXT = "OOBE";
    private static final String OOBE_ERROR_COUNTER = "OOBEFailureRate";
    private static final String TAG = "OOBEMetrics";
    private static final String OOBE_EVENT_ABORT = "OOBEAborts";
    private static final String OOBE_EVENT_REGISTER_FAILURE_PREFIX = "OOBERegistrationFailureCode";
    private static final String OOBE_EVENT_REGISTRATION_DEVICE_FAILED = "OOBEFailedToRegisterDevice";
    private static final String OOBE_EVENT_HARDWARE_FAILED = "OOBEFailedToDiscoverDevice";
    private static final String OOBE_EVENT_DEVICE_FAILURE_BLE_CONNECTION = "OOBELostConnectionWithDevice";
    private static final String OOBE_EVENT_DEVICE_FAILURE_WIFI_CONNECTION = "CameraWifiUpdateFailed";
    private static final String OOBE_EVENT_DEVICE_FAILURE_INTERNET_CONNECTION = "OOBEWiFiUnavailable";
    private static final String OOBE_EVENT_DEVICE_FAILURE_LOCATION_PERMISSION = "OOBELocationPermissionUnavailable";
    private static final String OOBE_EVENT_DEVICE_FAILURE_CAMERA_BLUETOOTH_PERMISSION = "OOBEBluetoothUnavailable";
    private static final String CAMERA_REGISTERED = "CameraRegisteredFromApp";
    private static final String OOBE_EVENT_SIGN_IN_SERVICE_ERROR = "SignInServiceError";
    private static final String OOBE_EVENT_SIGN_IN_WHITELIST_ERROR = "SignInUserNotWhiteListedError";
    private static final String OOBE_EVENT_UNKNOWN_ERROR = "OOBEUnknownError";
    private static final String OOBE_TIMER = "OOBEFullFlowDuration";
    private static final String OOBE_COUNTER_NO_ERRORS = "OOBESuccessWithNoErrors";
    private static final String OOBE_COUNTER_ERRORS = "OOBESuccessWithErrors";
    private static final String CAMERA_NAME = "OobeCameraName";

    /**
     * Null until startTimer; stopTimer dereferences it without a check.
     */
    private MetricTimer timer;

    /**
     * Package-private so OobeMetricsMembersInjector can assign it; recording calls need it to be
     * non-null.
     */
    MetricsRecorder analytics;
    private boolean hasErrors;
    /**
     * Only recordError increments this; recordErrorEvent sets hasErrors without counting, so a
     * flow with only logged errors completes as "OOBESuccessWithErrors0".
     */
    private int errorCount = 0;

    public OobeMetrics() {
        // Runs the application component's injection at construction, so the application instance
        // and its component must already exist.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    public void reset() {
        hasErrors = false;
        errorCount = 0;
    }

    public void startTimer() {
        timer = new MetricTimer(OOBE_CONTEXT, OOBE_TIMER, true);
        LogUtils.logDebug(TAG, String.format("Starting %s timer", OOBE_TIMER));
        timer.start();
    }

    /**
     * The duration is sent only for a completed flow; an abandoned flow still stops and resets the
     * timer, but nothing is reported.
     */
    public void stopTimer(boolean isOobeCompleted) {
        LogUtils.logDebug(TAG, String.format("Stopping %s timer", OOBE_TIMER));
        timer.stop();
        if (isOobeCompleted) {
            analytics.recordTimer(timer);
        }
        timer.reset();
    }

    public void recordError(String event) {
        hasErrors = true;
        errorCount++;
        analytics.recordEvent(OOBE_CONTEXT, event);
        // Only device-registration failures add 1 to the failure-rate counter; recordRegistered
        // adds 0 to the same counter, so together they give a failure ratio.
        if (event.equals(OOBE_EVENT_REGISTRATION_DEVICE_FAILED)) {
            analytics.recordCounter(OOBE_CONTEXT, OOBE_ERROR_COUNTER, 1, true);
        }
    }

    public void recordRegistrationFailure(int registrationCode) {
        // Code 42 becomes "OOBERegistrationFailureCode42"; Locale.US keeps the digits ASCII
        // regardless of device locale.
        String event = String.format(Locale.US, OOBE_EVENT_REGISTER_FAILURE_PREFIX + "%d", registrationCode);
        recordError(event);
    }

    public void recordFailure(ErrorType error) {
        String event;
        switch (error){
            case CAMERA_BLUETOOTH_CONNECTION_ERROR:
                event = OOBE_EVENT_DEVICE_FAILURE_BLE_CONNECTION;
                break;
            case CAMERA_NOT_FOUND_ERROR:
                event = OOBE_EVENT_HARDWARE_FAILED;
                break;
            case CAMERA_SETUP_ERROR:
                // Routing this case to the registration-failed event means recordError also bumps
                // the failure-rate counter for it.
                event = OOBE_EVENT_REGISTRATION_DEVICE_FAILED;
                break;
            case INTERNET_CONNECTION_ERROR:
                event = OOBE_EVENT_DEVICE_FAILURE_INTERNET_CONNECTION;
                break;
            case DENIED_LOCATION_PERMISSION:
                event = OOBE_EVENT_DEVICE_FAILURE_LOCATION_PERMISSION;
                break;
            case PROVISIONING_UNSUPPORTED:
                event = OOBE_EVENT_DEVICE_FAILURE_CAMERA_BLUETOOTH_PERMISSION;
                break;
            case CAMERA_WIFI_CONNECTION_ERROR:
                event = OOBE_EVENT_DEVICE_FAILURE_WIFI_CONNECTION;
                break;
            case USER_NOT_WHITELISTED:
                event = OOBE_EVENT_SIGN_IN_WHITELIST_ERROR;
                break;
            case SERVICE_ERROR:
                event = OOBE_EVENT_SIGN_IN_SERVICE_ERROR;
                break;
            // Any ErrorType without its own case is still counted as an error, under the generic
            // unknown event.
            default:
                event = OOBE_EVENT_UNKNOWN_ERROR;
                break;
        }
        recordError(event);
    }

    public void recordEvent(String event) {
        analytics.recordEvent(OOBE_CONTEXT, event);
    }

    public void recordLoggedEvent(final String event) {
        analytics.recordAndLogInfo(OOBE_CONTEXT, event);
    }

    public void recordErrorEvent(String event) {
        hasErrors = true;
        recordLoggedEvent(event);
    }

    public void recordAbort() {
        // Clearing the error state here keeps an aborted attempt from leaking its errors into the
        // next flow's completion event.
        reset();
        analytics.recordEvent(OOBE_CONTEXT, OOBE_EVENT_ABORT);
    }

    public void recordRegistered() {
        recordEvent(CAMERA_REGISTERED);
        analytics.recordCounter(OOBE_CONTEXT, OOBE_ERROR_COUNTER, 0, true);
    }

    public void recordCameraName(String name) {
        analytics.recordString(OOBE_CONTEXT, CAMERA_NAME, name, true);
    }

    /**
     * Emits exactly one success event per flow and then resets, so calling it twice reports the
     * second call as error-free.
     */
    public void recordCompletion() {
        if (!hasErrors) {
            analytics.recordEvent(OOBE_CONTEXT, OOBE_COUNTER_NO_ERRORS);
        } else {
            // The error count in the event name is capped at maxErrorCount
            if (errorCount > maxErrorCount) {
                errorCount = maxErrorCount;
            }
            analytics.recordEvent(OOBE_CONTEXT, OOBE_COUNTER_ERRORS + Integer.toString(errorCount));
        }
        reset();
    }
}
