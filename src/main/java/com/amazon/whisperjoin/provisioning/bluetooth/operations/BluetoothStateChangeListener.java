package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.os.Handler;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.CharacteristicListener;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.JsonSerializer;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.google.common.base.Charsets;
import com.google.common.reflect.TypeToken;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A class that listens to changes on a characteristic checks the validity of the JSON, and calls the given callback.
 */
abstract class BluetoothStateChangeListener<TListener, TDataType extends Validatable> extends BluetoothOperation {
    private static final String TAG = BluetoothStateChangeListener.class.getName();

    private final Handler mHandler;

    /**
     * The callback handler is required because every listener call is posted to it rather than run
     * on the thread that delivered the characteristic update.
     */
    BluetoothStateChangeListener(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final Handler callbackHandler,
            final String tag,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, operationExecutorService, tag, wlsSetupAttemptMetrics);
        if (callbackHandler == null) {
            throw new IllegalArgumentException("Handler Required");
        }

        mHandler = callbackHandler;
    }

    /**
     * The ID of the characteristic to listen to.
     *
     * @return The ID of the characteristic to listen to.
     */
    abstract UUID getCharacteristicID();

    /**
     * Set the values from the deserialized data.
     *
     * @param listener Listener to call with the data.
     * @param data     The deserialized data from the characteristic.
     */
    abstract void executeListener(final TListener listener, final TDataType data);

    /**
     * Get the data type token.
     *
     * @return The token of the data to expect
     */
    abstract TypeToken<TDataType> getDataTypeToken();

    /**
     * {@inheritDoc}
     */
    public Future<Void> execute(final TListener listener) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return registerListener(listener);
            }
        });
    }

    /**
     * The listener object itself is the registration handle, so the same instance must be passed
     * later to deregister it.
     */
    private Void registerListener(final TListener listener) {
        CharacteristicListener characteristicListener = new CharacteristicListener() {
            @Override
            public void onCharacteristicUpdated(UUID characteristicId, byte[] data) {
                // Logs the raw payload decoded with the charset constant before it is
                // deserialized.
                Log.d(TAG, "characteristicUpdated with " + new String(data, Charsets.UTF_8));
                // Each update is deserialized into the subclass's data type and then dispatched.
                // If deserialization throws, the listener is never called for that update.
                executeCallback(listener,
                        new JsonSerializer().deserialize(data,
                                                         getDataTypeToken()));
            }
        };

        mBluetoothGattServiceHelper.registerCharacteristicListenerWithHandle(getCharacteristicID(),
                                                                             characteristicListener,
                                                                             listener);
        return null;
    }

    /**
     * Posting to the handler keeps executeListener on the handler's thread, and updates are
     * delivered in the order they are posted.
     */
    private void executeCallback(final TListener listener, final TDataType dataType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                executeListener(listener, dataType);
            }
        });
    }
}
