/*
 * Sets up an encrypted session with the peripheral over Bluetooth. The code reads the peripheral's
 * advertised encryption schemes and requires the ECDHE P-256 with AES-128-GCM scheme to be among
 * them. It then sends this side's public key and that scheme's ordinal in a SETUP_SECURE_SESSION
 * remote call, and finishes the key exchange with the public key in the reply. execute wraps
 * getSecureChannel for the inherited submit, while a direct call to getSecureChannel runs the GATT
 * read and the remote call on the calling thread. Each attempt records either a secure-session
 * success or a failure metric, never both.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whispercloak.EcdheSecureChannel;
import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.error.SecureChannelInitializationError;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.security.EncryptionCapabilities;
import com.amazon.whisperjoin.provisioning.security.KeyExchangeRequest;
import com.amazon.whisperjoin.provisioning.security.KeyExchangeResponse;
import com.amazon.whisperjoin.provisioning.security.SecurityConstants;
import com.amazon.whisperjoin.provisioning.security.operations.SetupEncryptionOperation;
import com.google.common.reflect.TypeToken;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Bluetooth impl of SetupEncryptionOperation.
 */
public class BluetoothSetupEncryptionOperation
        extends BluetoothOperation
        implements SetupEncryptionOperation {
    private static final String TAG = BluetoothSetupEncryptionOperation.class.getName();

    /**
     * Passes the operation name to the base class as its tag, along with the shared GATT helper,
     * request executor, executor service and setup-attempt metrics.
     */
    public BluetoothSetupEncryptionOperation(
            final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothSetupEncryptionOperation",
                wlsSetupAttemptMetrics);
    }

    /**
     * {@inheritDoc}
     *
     * @return The {@link SecureChannel} that can be used to encrypt/decrypt data.
     */
    @Override
    public Future<SecureChannel> execute(Void ignored) {
        return submit(new Callable<SecureChannel>() {
            @Override
            public SecureChannel call() throws SecureChannelInitializationError {
                // The handshake runs whole inside this callable, so the Future resolves only after
                // the key exchange completes or throws.
                return getSecureChannel();
            }
        });
    }

    /**
     * Returns a channel only after the peripheral has answered with its public key and
     * completeKeyExchange has accepted it. Any failure along the way is counted and rethrown
     * unchanged.
     */
    public SecureChannel getSecureChannel() throws SecureChannelInitializationError {
        SecureChannel secureChannel;
        try {
            EncryptionCapabilities encryptionCapabilities = mBluetoothGattServiceHelper.readCharacteristic(
                    BluetoothConstants.ENCRYPTION_CAPABILITIES_UUID,
                    new TypeToken<EncryptionCapabilities>() { });

            // Schemes are compared as enum ordinals, so the peripheral must number them in the
            // same order as SecuritySchemes.
            int[] schemes = encryptionCapabilities.getSchemes();

            // A null list, an empty list, or a list without the ECDHE ordinal all reject the
            // peripheral. For example, a report of [3, 5] when the ECDHE ordinal is neither 3 nor
            // 5 throws.
            if (schemes == null || schemes.length == 0 ||
                !org.apache.commons.lang.ArrayUtils.contains(
                        schemes,
                        SecurityConstants.SecuritySchemes.ECDHE_NISTP256_WITH_AES128_GCM.ordinal())) {
                // Thrown inside the try, so it is counted as a setup failure before it propagates.
                // Arrays.toString prints "null" for a null list.
                throw new RuntimeException(String.format("No supported encryption schemes on peripheral device %s",
                                                        Arrays.toString(schemes)));
            }

            // A new key pair is made on every attempt, so no key material carries over between
            // setups.
            secureChannel = new EcdheSecureChannel();

            // The request carries both the local public key and the scheme being chosen, which
            // must be the same scheme checked above.
            KeyExchangeRequest stepOneRequest = new KeyExchangeRequest(
                    secureChannel.getPublicKey(),
                    SecurityConstants.SecuritySchemes.ECDHE_NISTP256_WITH_AES128_GCM.ordinal());

            KeyExchangeResponse response = mApiRequestExecutor.execute(
                    OperationConstants.WhisperRemoteOperation.SETUP_SECURE_SESSION,
                    stepOneRequest,
                    new TypeToken<KeyExchangeResponse>() { });

            // Derives the shared session from the peripheral's key. If this throws, the channel is
            // discarded and never returned.
            secureChannel.completeKeyExchange(response.getPublicKey());
        } catch(Throwable t) {
            // Catches Throwable, so errors from reading the characteristic, deserializing, or the
            // remote call are all counted too.
            mSetupAttemptMetrics.internalMetrics.secureSessionMetrics.onSecureSessionSetupFailed();

            // The catch parameter is effectively final, so Java lets this rethrow Throwable while
            // the method declares only SecureChannelInitializationError.
            throw t;
        }
        // Kept outside the try so that an exception from recording success cannot also trigger the
        // failure metric.
        mSetupAttemptMetrics.internalMetrics.secureSessionMetrics.onSecureSessionSetupSuccess();

        return secureChannel;
    }
}
