package com.amazon.whisperjoin.provisioning.bluetooth.security;

import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothServiceEndpoint;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BaseBluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.security.operations.SetupEncryptionOperation;

/**
 * Creates & stores the one and only {@link SecureSessionManager}.
 */
public class SecureSessionManagerFactory {
    /**
     * Shared across calls so every helper uses the same session and secure channel.
     */
    SecureSessionManager mSecureSessionManager;

    public SecureSessionManagerFactory() {
    }


    /**
     * Gets the {@link SecureSessionManager}, creating it on first use.
     *
     * @param bluetoothGattServiceHelper The {@link BluetoothGattServiceHelper} to communicate with the endpoint.
     * @return The {@link SecureSessionManager}, or null if no {@link SetupEncryptionOperation} is available.
     */
    public synchronized SecureSessionManager getSecureSessionManager(BaseBluetoothGattServiceHelper bluetoothGattServiceHelper, WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        if (mSecureSessionManager == null) {
            SetupEncryptionOperation setupEncryptionOperation = getSetupEncryptionOperation(bluetoothGattServiceHelper, setupAttemptMetrics);
            // A null operation is not cached, so a later call tries to create it again.
            if (setupEncryptionOperation == null) {
                return null;
            }
            mSecureSessionManager = new SecureSessionManager(setupEncryptionOperation);
        }
        return mSecureSessionManager;
    }


    /**
     * Creates the {@link SetupEncryptionOperation} for the endpoint.
     *
     * @param bluetoothGattServiceHelper The {@link BluetoothGattServiceHelper} to communicate with the endpoint.
     * @return The {@link SetupEncryptionOperation} to call the setupEncryption api on the endpoint.
     */
    SetupEncryptionOperation getSetupEncryptionOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper, WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        // The endpoint talks through the plain helper given here, not a secure wrapper, because
        // the encryption setup itself must run unencrypted.
        BluetoothServiceEndpoint endpoint = new BluetoothServiceEndpoint(bluetoothGattServiceHelper, new ApiRequestExecutor(bluetoothGattServiceHelper), setupAttemptMetrics);
        return endpoint.createClient().getOperation(SetupEncryptionOperation.class);
    }
}
