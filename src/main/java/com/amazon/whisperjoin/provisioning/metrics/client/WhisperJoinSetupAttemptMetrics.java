/*
 * Gives each setup attempt one recording path. The stage groups under internalMetrics are
 * non-static inner classes, so every step method calls the outer record with a stage name, a step
 * name and at most one detail value. The tags set at build time are shared by every event of the
 * instance. Each event is handed to the factory as soon as it is made, and nothing is held between
 * calls. Instances come only from Builder.build, which will not proceed without a metrics factory.
 */
package com.amazon.whisperjoin.provisioning.metrics.client;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.whisperjoin.provisioning.registration.RegistrationDetails;
import com.amazon.whisperjoin.provisioning.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiNetwork;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import java.util.List;

/**
 * Metrics of one setup attempt. Each step the library reports through internalMetrics is recorded
 * at once as an event of the "WhisperJoinSetupAttempt" program, tagged with the app, its version
 * and the customer.
 */
public class WhisperJoinSetupAttemptMetrics {
    /**
     * Program name for every event; the stage passed to record, such as "Device" or
     * "Registration", becomes the event's source.
     */
    private static final String PROGRAM = "WhisperJoinSetupAttempt";

    /**
     * Public and created once per instance, so callers reach steps as
     * internalMetrics.deviceMetrics and so on; every group shares this instance's tags and
     * factory.
     */
    public final InternalMetrics internalMetrics = new InternalMetrics();

    private final String mSourceName;
    private final String mDirectedId;
    private final String mAppVersion;
    private final MetricsFactory mMetricsFactory;

    /**
     * Only Builder.build calls this, after it has checked the factory; source name, customer id
     * and app version may still be null here.
     */
    WhisperJoinSetupAttemptMetrics(Builder builder) {
        mSourceName = builder.mSourceName;
        mDirectedId = builder.mDirectedId;
        mAppVersion = builder.mAppVersion;
        mMetricsFactory = builder.mMetricsFactory;
    }

    /**
     * Creates, tags and records one event per call. Example:
     * deviceMetrics.onTargetDeviceTypeDiscovered("T") records source "Device" with counter
     * TypeDiscovered at 1 and string TypeDiscoveredValue "T".
     */
    void record(String step, String name, String value) {
        MetricEvent event = mMetricsFactory.createMetricEvent(PROGRAM, step);
        event.addString("SourceName", mSourceName);
        event.addString("AppVersion", mAppVersion);
        event.setNonAnonymousCustomerId(mDirectedId);
        event.addCounter(name, 1);
        // A null value means the step has no detail; the counter alone then marks that the step
        // happened.
        if (value != null) {
            event.addString(name + "Value", value);
        }
        mMetricsFactory.record(event);
    }

    /** The steps the library reports, grouped by stage. */
    public class InternalMetrics {
        public final ConnectionMetrics connectionMetrics = new ConnectionMetrics();
        public final DeviceMetrics deviceMetrics = new DeviceMetrics();
        public final SecureSessionMetrics secureSessionMetrics = new SecureSessionMetrics();
        public final WifiSetupMetrics wifiSetupMetrics = new WifiSetupMetrics();
        public final RegistrationMetrics registrationMetrics = new RegistrationMetrics();
    }

    public class ConnectionMetrics {
        public void onConnectionEstablished() {
            record("Connection", "ConnectionEstablished", null);
        }

        public void onConnectionAttemptFailed() {
            record("Connection", "ConnectionAttemptFailed", null);
        }

        public void onConnectionDropped() {
            record("Connection", "ConnectionDropped", null);
        }
    }

    public class DeviceMetrics {
        public void onTargetDeviceSerialDiscovered(String serialNumber) {
            record("Device", "SerialDiscovered", serialNumber);
        }

        public void onTargetDeviceTypeDiscovered(String deviceType) {
            record("Device", "TypeDiscovered", deviceType);
        }

        public void onTargetDeviceVersionDiscovered(String version) {
            record("Device", "VersionDiscovered", version);
        }
    }

    public class SecureSessionMetrics {
        public void onSecureSessionSetupSuccess() {
            record("SecureSession", "SetupSuccess", null);
        }

        public void onSecureSessionSetupFailed() {
            record("SecureSession", "SetupFailed", null);
        }
    }

    public class WifiSetupMetrics {
        public void onListWifiNetworks(List<WifiScanResult> wifiScanResults) {
            // Records only how many networks were listed, e.g. 7 results give the value "7"; a
            // null list throws NullPointerException.
            record("WifiSetup", "NetworksListed", String.valueOf(wifiScanResults.size()));
        }

        public void onNetworkSaved(WifiConfiguration wifiConfiguration) {
            // Only the key management is recorded, never the SSID or the secret; String.valueOf
            // turns a null key management into "null".
            record("WifiSetup", "NetworkSaved", String.valueOf(wifiConfiguration.getKeyMgmt()));
        }

        public void onNetworkConnected(WifiNetwork wifiNetwork) {
            record("WifiSetup", "NetworkConnected", String.valueOf(wifiNetwork.getKeyMgmt()));
        }

        public void onNetworkConnectionFailed(WifiConnectionDetails wifiConnectionDetails) {
            // The state is an Integer, so a missing state is recorded as the text "null" rather
            // than throwing.
            record("WifiSetup", "NetworkConnectionFailed", String.valueOf(wifiConnectionDetails.getState()));
        }
    }

    public class RegistrationMetrics {
        public void onRegistrationStarted() {
            record("Registration", "RegistrationStarted", null);
        }

        public void onRegistrationSuccess() {
            record("Registration", "RegistrationSuccess", null);
        }

        public void onRegistrationFailure(RegistrationDetails registrationDetails) {
            // Same conversion as the Wi-Fi failure: the state code as text, or "null" when absent.
            record("Registration", "RegistrationFailure", String.valueOf(registrationDetails.getState()));
        }
    }

    /**
     * Setters overwrite and return the builder for chaining; build reads the current values, so
     * each call gives a new, independent instance.
     */
    public static class Builder {
        private String mSourceName;
        private Context mContext;
        private String mDirectedId;
        private String mAppVersion;
        private MetricsFactory mMetricsFactory;

        public Builder setSourceName(String sourceName) {
            mSourceName = sourceName;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setDirectedId(String directedId) {
            mDirectedId = directedId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder setMetricsFactory(MetricsFactory metricsFactory) {
            mMetricsFactory = metricsFactory;
            return this;
        }

        /** The metrics factory is required; every other value may be left unset. */
        public WhisperJoinSetupAttemptMetrics build() {
            // Checked here so a missing factory fails at build time instead of at the first
            // reported step.
            if (mMetricsFactory == null) {
                throw new IllegalStateException("A metrics factory is required");
            }
            return new WhisperJoinSetupAttemptMetrics(this);
        }
    }
}
