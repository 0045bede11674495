/*
 * Reports geofence and location-settings outcomes as counters on the consumer program under the
 * "Geofence" source. The three failure methods send 1 on failure and 0 on success, so the average
 * of each counter gives a failure rate. The error methods go through the two-argument
 * recordCounter and send a count of 1 per occurrence. Only the recorder is kept, so calls share no
 * state.
 */
package com.amazon.comppai.analytics;

public class GeofenceMetrics {

    private static final String CATEGORY_GEOFENCE = "Geofence";
    private static final String COUNT_REGISTRATION_ERROR = "GeofenceRegisterFailureRate";
    private static final String COUNT_UNREGISTRATION_ERROR = "GeofenceUnregisterFailureRate";
    private static final String COUNT_GEOFENCE_TRANSITION_ERROR = "GeofenceTransitionFailureRate";
    private static final String COUNT_GEOFENCE_NOT_AVAILABLE = "GeofenceNotAvailableError";
    private static final String COUNT_GEOFENCE_TOO_MANY_GEOFENCES = "GeofenceTooManyGeofencesError";
    private static final String COUNT_GEOFENCE_TOO_MANY_PENDING_INTENTS = "GeofenceTooManyPendingIntentsError";
    private static final String COUNT_GEOFENCE_UNKNOWN_ERROR = "GeofenceUnknownError";
    private static final String COUNT_LOCATION_SETTINGS_ERROR_RESOLVABLE = "LocationSettingsErrorResolvable";
    private static final String COUNT_LOCATION_SETTINGS_ERROR_UNRESOLVABLE = "LocationSettingsErrorUnresolvable";
    private static final String COUNT_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE = "GooglePlayServicesNotAvailable";

    private final MetricsRecorder metricsRecorder;

    public GeofenceMetrics(final MetricsRecorder metricsRecorder) {
        this.metricsRecorder = metricsRecorder;
    }

    /**
     * A success records 0 rather than nothing. For example, three attempts with one failure send
     * 1, 0, 0, which averages to about 0.33.
     */
    public void recordRegisterFailure(final boolean isFailure) {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_REGISTRATION_ERROR, isFailure ? 1 : 0, false);
    }

    public void recordUnregisterFailure(final boolean isFailure) {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_UNREGISTRATION_ERROR, isFailure ? 1 : 0, false);
    }

    public void recordTransitionFailure(final boolean isFailure) {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GEOFENCE_TRANSITION_ERROR, isFailure ? 1 : 0, false);
    }

    /**
     * The two-argument recordCounter sends 1 with the business flag false, so these error counts
     * land on the consumer program alongside the rate counters.
     */
    public void recordNotAvailableError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GEOFENCE_NOT_AVAILABLE);
    }

    public void recordTooManyGeofencesError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GEOFENCE_TOO_MANY_GEOFENCES);
    }

    public void recordTooManyPendingIntentsError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GEOFENCE_TOO_MANY_PENDING_INTENTS);
    }

    public void recordUnknownError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GEOFENCE_UNKNOWN_ERROR);
    }

    public void recordResolvableSettingsError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_LOCATION_SETTINGS_ERROR_RESOLVABLE);
    }

    public void recordUnresolvableSettingsError() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_LOCATION_SETTINGS_ERROR_UNRESOLVABLE);
    }

    public void recordPlayServicesUnavailable() {
        metricsRecorder.recordCounter(
                CATEGORY_GEOFENCE, COUNT_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE);
    }
}
