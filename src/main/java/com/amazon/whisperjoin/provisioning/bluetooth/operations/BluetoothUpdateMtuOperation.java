package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.annotation.TargetApi;

import com.amazon.whisperjoin.provisioning.UpdateMtuOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This is the Bluetooth Operation to update the MTU through the BluetoothGattServiceHelper.
 */
@TargetApi(21)
public class BluetoothUpdateMtuOperation
    extends BluetoothOperation
    implements UpdateMtuOperation {

    public BluetoothUpdateMtuOperation(
        BluetoothGattServiceHelper bluetoothGattServiceHelper,
        ApiRequestExecutor apiRequestExecutor,
        ExecutorService operationExecutorService,
        final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothUpdateMtuOperation",
                wlsSetupAttemptMetrics);
    }

    /**
     * {@inheritDoc}
     *
     * @param input The desired mtu size
     * @return A future that implements the get() function.
     *
     * The get() function returns the MTU reported by the service helper.
     */
    @Override
    public Future<Integer> execute(final Integer input) {
        // The MTU request runs on the operation executor. The requested size may differ from the
        // MTU actually granted.
        return submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return updateMtu(input);
            }
        });
    }

    /**
     * Returns the helper's reported MTU, not the requested value, so callers should size packets
     * from the returned value.
     */
    private Integer updateMtu(Integer mtu) {
        return mBluetoothGattServiceHelper.updateMtu(mtu);
    }
}
