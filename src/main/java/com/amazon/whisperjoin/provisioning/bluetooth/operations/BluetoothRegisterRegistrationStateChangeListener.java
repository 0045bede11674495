/*
 * Subscribes to the remote device's registration-state characteristic. Each decoded
 * RegistrationDetails value becomes setup metrics and is then passed to the caller's listener. The
 * generic base class gets three hooks from here: the characteristic UUID to watch, the type to
 * decode each value into, and executeListener to handle each value.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.os.Handler;
import android.os.Looper;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.RegistrationDetails;
import com.amazon.whisperjoin.provisioning.registration.RegistrationStateChangeListener;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterRegistrationStateChangeListener;
import com.google.common.reflect.TypeToken;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class BluetoothRegisterRegistrationStateChangeListener extends BluetoothStateChangeListener<RegistrationStateChangeListener, RegistrationDetails> implements
        RegisterRegistrationStateChangeListener {

    private static final String TAG = BluetoothRegisterRegistrationStateChangeListener.class.getName();

    public BluetoothRegisterRegistrationStateChangeListener(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                     ApiRequestExecutor apiRequestExecutor,
                                                     ExecutorService executorService,
                                                     WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics)
    {
        // Passes the base class a Handler bound to the main thread's Looper, along with a fixed
        // operation name for its metric event.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                new Handler(Looper.getMainLooper()),
                "BluetoothRegisterRegistrationStateListenerOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public UUID getCharacteristicID() {
        return BluetoothConstants.REGISTRATION_STATE_UUID;
    }

    /**
     * Metrics are recorded before the listener is called. For example, state -3 records a failure
     * with the full details, and state 0 or 1 records nothing. In every case the listener receives
     * the value.
     */
    @Override
    void executeListener(RegistrationStateChangeListener listener, RegistrationDetails dataPoint) {
        // State 2 is registered, negative states are failures
        if (2 == dataPoint.getState().intValue()) {
            mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationSuccess();
        } else if (dataPoint.getState().intValue() < 0) {
            mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationFailure(dataPoint);
        }

        listener.onStateChanged(dataPoint);
    }

    @Override
    TypeToken<RegistrationDetails> getDataTypeToken() {
        // An anonymous subclass is needed so the type argument survives erasure and can be used to
        // decode each notification.
        return new TypeToken<RegistrationDetails>(){};
    }
}
