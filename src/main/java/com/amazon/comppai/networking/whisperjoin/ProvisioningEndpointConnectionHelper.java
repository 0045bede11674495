/*
 * Connects sessions to provisioning endpoints through the EndpointResolver and runs the reconnect
 * and service-discovery retry loops. Each connect() creates a new EndpointConnectionCallback bound
 * to one session. When the link comes up, the callback resets the counters and discovers services.
 * When the link drops, it reconnects only if the session has never been connected and was not
 * disconnected by the app. Successful discovery marks the session connected. Success, exhausted
 * retries and a drop of a once-connected session each end in notifyStateChange, which posts a
 * DeviceConnectedEvent unless the session is marked as manually disconnected. All retry state
 * lives on the EndpointSession.
 */
package com.amazon.comppai.networking.whisperjoin;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.whisperjoin.events.DeviceConnectedEvent;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.provisioning.EndpointEventCallback;
import com.amazon.whisperjoin.provisioning.EndpointResolver;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ProvisioningEndpointConnectionHelper {
    /**
     * Used only in log text. The limits are enforced by EndpointSession's own constant.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Any state value other than this one is handled as a disconnect.
     */
    private static final int STATE_CONNECTED = 1;

    public final String tag = "ProvisioningEndpointConnectionHelper";

    private final EndpointResolver endpointResolver;
    private final EventBus eventBus;

    public ProvisioningEndpointConnectionHelper(final EventBus eventBus, EndpointResolver endpointResolver) {
        this.eventBus = eventBus;
        this.endpointResolver = endpointResolver;
    }


    public void connect(EndpointSession endpoint) {
        logStatus(endpoint, String.format(Locale.US, "Connecting to endpoint (%d/%d)", endpoint.getConnectionRetries(), MAX_RETRIES));
        EndpointConnectionCallback callback = new EndpointConnectionCallback(endpoint);
        // Clears the manual flag, so this attempt's failures are retried and reported. Reconnects
        // started from the callback pass through here as well.
        callback.session.setManuallyDisconnected(false);

        WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics =
                ComppaiApplication.getInstance().getAppComponent().getWhisperJoinMetrics();
        // The metrics object is fetched from the app component again on every attempt, including
        // retries.
        endpointResolver.connect(endpoint.getEndpoint(), callback, whisperJoinSetupAttemptMetrics);
    }

    public void disconnect(EndpointSession endpoint) {
        // The public path always marks the session as manually disconnected, so its callback
        // neither retries nor posts an event.
        disconnect(endpoint, true);
    }

    private void disconnect(EndpointSession session, boolean isManuallyDisconnected) {
        // Set before the try block, so the flag holds even if the resolver calls throw.
        session.setManuallyDisconnected(isManuallyDisconnected);
        try {
            ProvisioningEndpoint endpoint = session.getEndpoint();
            endpointResolver.deregisterEndpointEventCallback(endpoint);
            endpointResolver.disconnect(endpoint);
            logStatus(session, "Disconnected from endpoint");
        } catch (Exception e) {
            logStatus(session, "failed to disconnect from endpoint, its probably already disconnected");
        }
    }

    private void logStatus(EndpointSession endpoint, String message) {
        LogUtils.logInfo(tag, String.format(Locale.US, "%s: %s", LogUtils.scrub(endpoint.getEndpoint().endpointName), message));
    }

    class EndpointConnectionCallback implements EndpointEventCallback {
        private final EndpointSession session;

        public EndpointConnectionCallback(EndpointSession session) {
            this.session = session;
        }

        @Override
        public void onConnectionStateChanged(ProvisioningEndpoint endpoint, boolean wasConnected, int state) {
            if (state == STATE_CONNECTED) {
                logStatus(session, "Endpoint connected: " + LogUtils.scrubSuffix(endpoint.endpointName) + ", moving on with service discovery");
                // Both counters start again from zero for each new link, so discovery gets its
                // full three attempts.
                session.resetConnectionRetries();
                session.resetServiceDiscoveryRetries();
                attemptServiceDiscovery();
            }

            // if had a connection retry given a disconnect
            else {
                // Example: three failed connects raise the counter to 1 and 2, with a reconnect
                // after each. At 3 the limit is reached, and the session is disconnected and
                // reported.
                if (!session.wasConnectedBefore() && !session.isManuallyDisconnected()) {
                    session.incrementConnectionRetries();
                    logStatus(session, "Endpoint not connected: " + LogUtils.scrubSuffix(endpoint.endpointName) + ", has not been connected before. Retrying connection");
                    if (session.hasReachedConnectionRetryLimit()) {
                        logStatus(session, "Connection retry limit reached, not retrying again");
                        // Passes false so notifyStateChange still posts, letting the manager see
                        // the failure.
                        disconnect(session, false);
                        notifyStateChange();
                    } else {
                        connect(session);
                    }
                }
                else {
                    logStatus(session, String.format(Locale.US,
                            "Endpoint disconnected: " + LogUtils.scrubSuffix(endpoint.endpointName) + ", but was connected before (manually disconnected: %b). Not retrying connection",
                            session.isManuallyDisconnected()));
                    // Posts only if the session was not manually disconnected, because
                    // notifyStateChange checks the flag.
                    session.setConnected(false);
                    notifyStateChange();
                }
            }
        }

        @Override
        public void onServiceDiscoveryComplete(ProvisioningEndpoint endpoint, boolean wasSuccessful) {
            if (wasSuccessful) {
                logStatus(session, "Service discovery succeeded");
                session.setConnected(true);
                session.resetServiceDiscoveryRetries();
                notifyStateChange();
            }

            // If service discovery was unsuccessful, but has not yet reached max retries, try again
            else {
                // Example: after a fresh link the counter is 0 and discovery runs. Failures raise
                // it to 1 and 2, and discovery runs again each time. At 3, attemptServiceDiscovery
                // disconnects and reports instead.
                session.incrementServiceDiscoveryRetries();
                logStatus(session, "Service discovery failed");
                attemptServiceDiscovery();
            }
        }


        private void attemptServiceDiscovery() {
            if (session.hasReachedServiceDiscoveryRetryLimit()) {
                logStatus(session, "Not performing service discovery, device has reached max retries. Disconnecting as a failure.");
                disconnect(session, false);
                notifyStateChange();
            }
            else {
                logStatus(session, String.format(Locale.US, "Performing service discovery, device has not reached max retries (%d/%d)",
                        session.getServiceDiscoveryRetries(), MAX_RETRIES));
                // The result comes back through onServiceDiscoveryComplete on this same callback.
                endpointResolver.discoverServices(session.getEndpoint());
            }
        }

        private void notifyStateChange() {
            // broadcast a DeviceConnectedEvent to kick off setting connection parameters
            logStatus(session, String.format(Locale.US, "Got BLE state change, will be acted upon: %b", !session.isManuallyDisconnected()));
            if (!session.isManuallyDisconnected()) {
                eventBus.post(new DeviceConnectedEvent(session));
            }
        }
    }
}
