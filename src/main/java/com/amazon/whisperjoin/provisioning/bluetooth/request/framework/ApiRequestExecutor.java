/*
 * Runs one remote operation as a request and response over GATT. It looks up the operation's
 * characteristics, then registers a one-shot listener on the status characteristic. It writes the
 * input to the input characteristic and waits for a status notification. If asked, it then reads a
 * typed result from the data characteristic. The listener is registered before the write, so a
 * status sent right after the write is not missed, and it is deregistered in the finally block on
 * every path. A non-zero status, a timeout, an interruption or an execution error all become a
 * RequestFailedException.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.RequestFailedException;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestConfig;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestStatus;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.JsonSerializer;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ApiRequestExecutor {
    private static final String TAG = ApiRequestExecutor.class.getName();
    private BluetoothGattServiceHelper mBluetoothGattServiceHelper;
    private final JsonSerializer mJsonSerializer;

    public ApiRequestExecutor(BluetoothGattServiceHelper bluetoothGattServiceHelper) {
        this(bluetoothGattServiceHelper, new JsonSerializer());
    }

    public ApiRequestExecutor(final BluetoothGattServiceHelper gattServiceHelper, final JsonSerializer serializer) {
        this.mBluetoothGattServiceHelper = gattServiceHelper;
        this.mJsonSerializer = serializer;
    }

    /**
     * Sends EMPTY_INPUT and passes no type token, so no result is read and nothing is returned.
     */
    public void execute(OperationConstants.WhisperRemoteOperation operation) {
        execute(operation, OperationConstants.EMPTY_INPUT, null);
    }

    public void execute(final Object input, OperationConstants.WhisperRemoteOperation operation) {
        execute(operation, input, null);
    }

    /**
     * Each call gets a fresh listener because its settable future completes only once; a reused
     * listener would hand back its earlier status straight away.
     */
    public <T extends Validatable> T execute(OperationConstants.WhisperRemoteOperation operation, Object input, TypeToken<T> typeToken) {
        return execute(operation, input, typeToken, new SingleResponseCharacteristicListener());
    }

    <T extends Validatable> T execute(
            final OperationConstants.WhisperRemoteOperation operation,
            final Object input,
            final TypeToken<T> typeToken,
            final SingleResponseCharacteristicListener responseCharacteristicListener) {
        // The operation must have an entry in REMOTE_OPERATION_MAP; the config it holds supplies
        // the input, status and data characteristics and the status timeout.
        final ApiRequestConfig characteristicsConfig = OperationConstants.REMOTE_OPERATION_MAP.get(operation);

        try {
            // register a listener to receive responses asynchronously from the device
            mBluetoothGattServiceHelper.registerCharacteristicListener(characteristicsConfig.outputStatusCharacteristic, responseCharacteristicListener);
            // fulfill the request
            if (input instanceof String) {
                // Strings are written as their UTF-8 bytes directly, bypassing the serializer that
                // writeCharacteristic applies to every other input.
                mBluetoothGattServiceHelper.writeCharacteristicSerialized(characteristicsConfig.inputCharacteristic,
                        ((String) input).getBytes(com.google.common.base.Charsets.UTF_8));
            } else {
                // All other inputs, including EMPTY_INPUT, go through the helper's serializer
                // before being written.
                mBluetoothGattServiceHelper.writeCharacteristic(characteristicsConfig.inputCharacteristic, input);
            }
            // read the result and validate the status
            assertSuccessResponse(responseCharacteristicListener, characteristicsConfig.mTimeoutMillis);

            // returns the data response if the caller requested it
            if (characteristicsConfig.outputDataCharacteristic != null && typeToken != null) {
                // The data characteristic is read only after the status check has passed. If the
                // operation has no data characteristic, or the caller gave no type token, the
                // method returns null.
                return mBluetoothGattServiceHelper.readCharacteristic(characteristicsConfig.outputDataCharacteristic, typeToken);
            }
            return null;
        } finally {
            // cleans up after execution, whether or not an error has been thrown
            Log.d(TAG, "Command finished.");
            // The listeners passed in by the public overloads are never null; this guard only
            // matters for direct package callers.
            if (responseCharacteristicListener != null) {
                mBluetoothGattServiceHelper.deregisterCharacteristicListener(responseCharacteristicListener);
            }
        }
    }

    public BluetoothGattServiceHelper getBluetoothGattServiceHelper() {
        return mBluetoothGattServiceHelper;
    }

    /**
     * Blocks until the first status notification arrives, or until timeoutMillis runs out. It then
     * deserializes the bytes as an ApiRequestStatus, where status 0 means success.
     */
    private void assertSuccessResponse(final SingleResponseCharacteristicListener asyncCommandListener, final long timeoutMillis) {
        try {
            final byte[] asyncCommandResponse = asyncCommandListener.getResult(timeoutMillis);
            final ApiRequestStatus apiRequestStatus = this.mJsonSerializer.deserialize(asyncCommandResponse, new TypeToken<ApiRequestStatus>() {});

            // For example, status 3 with msg "busy" throws "Async Request failed. StatusCode(3),
            // Message(busy)". The status object is attached to the exception.
            if (apiRequestStatus.status != 0) {
                Log.i(TAG, String.format("Request failed. Request status not success %s", new Gson().toJson(apiRequestStatus)));
                throw new RequestFailedException(String.format("Async Request failed. StatusCode(%d), Message(%s)", apiRequestStatus.status,
                        apiRequestStatus.msg), apiRequestStatus);
            }
        } catch (TimeoutException e) {
            // These checked waits are rethrown as RequestFailedException, which must be unchecked
            // since execute declares no throws clause.
            throw new RequestFailedException(e);
        } catch (InterruptedException e) {
            throw new RequestFailedException(e);
        } catch (ExecutionException e) {
            throw new RequestFailedException(e);
        }

    }
}
