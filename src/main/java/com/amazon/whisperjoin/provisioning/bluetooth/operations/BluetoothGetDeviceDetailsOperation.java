/*
 * Reads the peripheral's identity strings over Bluetooth and packs them into a DeviceDetails
 * value. execute runs getDeviceDetails in a Callable passed to the inherited submit. That method
 * reads five GATT characteristics one after another through the GATT service helper and decodes
 * each one as UTF-8. It then feeds three of the values to the setup-attempt device metrics and
 * returns all five.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;
import com.amazon.whisperjoin.provisioning.identity.operations.GetDeviceDetailsOperation;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.google.common.base.Charsets;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothGetDeviceDetailsOperation extends BluetoothOperation implements GetDeviceDetailsOperation {

    public BluetoothGetDeviceDetailsOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                              final ApiRequestExecutor apiRequestExecutor,
                                              final ExecutorService executorService,
                                              final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothGetDeviceDetailsOperation", setupAttemptMetrics);
    }

    @Override
    public  Future<DeviceDetails> execute(Void input) {
        return submit(new Callable<DeviceDetails>() {
            @Override
            public DeviceDetails call() throws Exception {
                return getDeviceDetails();
            }
        });
    }

    private DeviceDetails getDeviceDetails() {

        // The reads run in sequence with no handling. If one throws, the later reads are skipped
        // and no device metrics are recorded, because recording happens only after all five
        // succeed.
        byte[] serializedManufacturer = mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.DEVICE_MANUFACTURER_NAME_UUID);
        // The raw bytes are decoded as UTF-8 without trimming, so any padding the peripheral sends
        // stays in the string.
        String manufacturer = new String(serializedManufacturer, Charsets.UTF_8);

        byte[] serializedModelNumber = mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.DEVICE_MODEL_NUMBER_UUID);
        String modelNumber = new String(serializedModelNumber, Charsets.UTF_8);

        byte[] serializedSerialNumber = mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.DEVICE_SERIAL_NUMBER_UUID);
        String serialNumber = new String(serializedSerialNumber, Charsets.UTF_8);

        byte[] serializedHardwareRevision = mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.DEVICE_HARDWARE_REVISION_UUID);
        String hardwareRevision = new String(serializedHardwareRevision, Charsets.UTF_8);

        byte[] serializedFirmwareRevision = mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.DEVICE_FIRMWARE_REVISION_UUID);
        String firmwareRevision = new String(serializedFirmwareRevision, Charsets.UTF_8);

        // Only the serial number, model number and firmware revision go to the metrics. The
        // manufacturer and hardware revision are returned but not recorded.
        mSetupAttemptMetrics.internalMetrics.deviceMetrics.onTargetDeviceSerialDiscovered(serialNumber);
        mSetupAttemptMetrics.internalMetrics.deviceMetrics.onTargetDeviceTypeDiscovered(modelNumber);
        mSetupAttemptMetrics.internalMetrics.deviceMetrics.onTargetDeviceVersionDiscovered(firmwareRevision);

        // The arguments go in manufacturer, serial, model, hardware, firmware order, which differs
        // from the read order above. Any change to the constructor's parameters must be matched
        // here.
        return new DeviceDetails(manufacturer, serialNumber, modelNumber, hardwareRevision, firmwareRevision);
    }
}
