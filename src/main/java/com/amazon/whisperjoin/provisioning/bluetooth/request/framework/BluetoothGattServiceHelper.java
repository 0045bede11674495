package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import android.bluetooth.BluetoothGattService;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.google.common.reflect.TypeToken;

import java.util.UUID;

/**
 * Blocking facade over one GATT connection. Calls wait until the remote operation finishes or
 * times out, and failures surface as unchecked exceptions. A characteristic must first be added
 * through addService before it can be read, written or listened to; otherwise the call throws.
 * Each listener registered here should later be deregistered, directly or by its handle.
 * Deregistration removes its callback and, once no listener remains on that characteristic,
 * disables notifications for it.
 */
public interface BluetoothGattServiceHelper {

    /**
     * Request a new mtu from the remote gatt device.
     *
     * @param mtu new mtu value to ask remote gatt server for
     * @return The MTU returned by the remote gatt server
     * @throws IllegalArgumentException when the MTU value is not between the min and max ble mtu values
     * @throws IllegalStateException    when the operating system is pre LOLLIPOP
     */
    int updateMtu(final int mtu);

    /**
     * Request the connection priority update with the remote gatt device
     *
     * @throws IllegalArgumentException when the value provided for priority is invalid
     * @throws IllegalStateException    when the operating system is pre LOLLIPOP
     */
    void updateConnectionPriority(final int priority);

    /**
     * Adds the characteristics of a BluetoothGattService to the service helper.
     *
     * @param service BluetoothGattService to add
     */
    void addService(final BluetoothGattService service);

    /**
     * Checks whether a characteristic is supported by this service.
     *
     * @param characteristicUuid The uuid of the characteristic to check
     */
    boolean characteristicIsSupported(final UUID characteristicUuid);

    /**
     * Write the serialized form of a characteristic to the bluetooth device.
     *
     * @param serviceUuid    UUID of the characteristic to write to
     * @param characteristic Serialized value to write
     */
    void writeCharacteristicSerialized(final UUID serviceUuid, final byte[] characteristic);

    /**
     * Write the provided characteristic to the bluetooth device using this services underlying
     * serialization utility.
     *
     * @param characteristicUuid Characteristic UUID for the characteristic to write to
     * @param characteristic     Value to serialize and write
     */
    void writeCharacteristic(final UUID characteristicUuid, final Object characteristic);

    /**
     * Read the serialized form of a characteristic from the bluetooth device.
     *
     * @param serviceUuid UUID of the characteristic to read from
     * @return Serialized form of the characteristic you are reading
     */
    byte[] readCharacteristicSerialized(final UUID serviceUuid);

    /**
     * Read the provided characteristic from the bluetooth device using this services underlying
     * serialization utility.
     *
     * @param characteristicUuid The characteristic uuid that you want to read
     * @param typeToken Type token of the characteristic you want to read
     * @param <T>       Type of characteristic you want back
     * @return Characteristic of type T read
     */
    <T extends Validatable> T readCharacteristic(final UUID characteristicUuid, final TypeToken<T> typeToken);

    /**
     * Registers a listener to be informed of updates to a characteristic.
     *
     * @param characteristicUuid The UUID of the characteristic to listen for.
     * @param listener           Listener to register.
     */
    void registerCharacteristicListener(final UUID characteristicUuid, final CharacteristicListener listener);

    /**
     * Deregisters a listener that had previous been registered against a specific characteristic
     *
     * @param listener Listener to deregister.
     */
    void deregisterCharacteristicListener(final CharacteristicListener listener);

    /**
     * Registers a listener to be informed of updates to a characteristic.
     * <p>
     * Dismiss the listener with deregisterCharacteristicListenerHandle.
     *
     * @param characteristicUuid The UUID of the characteristic to listen for.
     * @param listener           Listener to register.
     * @param handle             Handle to associate with the listener.
     */
    void registerCharacteristicListenerWithHandle(final UUID characteristicUuid, final CharacteristicListener listener, final Object handle);

    /**
     * Deregisters a listener that had previous been registered against a specific characteristic
     *
     * @param handle Handle of listener to deregister
     */
    void deregisterCharacteristicListenerHandle(final Object handle);

    /**
     * Returns name of the connected device
     *
     * @return deviceName
     */
    String getDeviceName();
}
