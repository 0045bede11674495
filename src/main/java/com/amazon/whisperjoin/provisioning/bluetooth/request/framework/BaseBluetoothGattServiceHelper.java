/*
 * Wraps a BluetoothGatt connection in blocking calls. Each GATT command goes to the command
 * processor, which returns a Future. getResult then waits on that Future with a timeout and turns
 * any failure into a RuntimeException. Characteristics are usable only after addService records
 * them by UUID; reads, writes and listener calls throw for any UUID not recorded. Registering a
 * listener turns on indications, wraps the listener in an update listener attached to the event
 * notifier, and records it in three maps. Those maps let deregistration detach the wrapper and
 * turn notifications off once a characteristic has no wrappers left. Call updateMtu before
 * registering listeners, since each wrapper copies the MTU current at that moment.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothGattEventNotifier;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands.BluetoothCommandProcessor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.JsonSerializer;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.google.common.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of BluetoothGattServiceHelper exposing base functionality.
 */
@TargetApi(18)
public class BaseBluetoothGattServiceHelper implements BluetoothGattServiceHelper {

    /* package */ final JsonSerializer mJsonSerializer;

    private static final String TAG = BaseBluetoothGattServiceHelper.class.getName();
    /**
     * The MTU exchange may wait up to 3 s and the priority change up to 1 s. Reads and writes
     * below use 5 s.
     */
    private static final long GATT_UPDATE_MTU_TIMEOUT = TimeUnit.SECONDS.toMillis(3);
    private static final long GATT_UPDATE_CONNECTION_PRIORITY_TIMEOUT = TimeUnit.SECONDS.toMillis(1);
    private final BluetoothGatt mBluetoothGatt;
    private final BluetoothGattEventNotifier mGattEventNotifier;
    private final BluetoothCommandProcessor mBluetoothCommandProcessor;
    /**
     * Starts at 20, the smallest value updateMtu accepts, and changes only when an MTU request
     * completes.
     */
    private int mMtu = 20;
    /**
     * Filled only by addService. Characteristics from every added service share this single
     * UUID-keyed map.
     */
    private final Map<UUID, BluetoothGattCharacteristic> mCharacteristicMap = new HashMap<UUID, BluetoothGattCharacteristic>();

    /**
     * Maps a caller-chosen handle to its listener, so the listener can be removed by handle alone.
     */
    final Map<Object, CharacteristicListener> mHandleMap = new HashMap<>();
    /**
     * Maps each caller listener to the one wrapper currently registered with the event notifier.
     */
    final Map<CharacteristicListener, BluetoothGattCharacteristicUpdateListener> mListenerMap = new HashMap<>();
    /**
     * Groups the wrappers by characteristic, so notifications can be turned off when the last one
     * is removed.
     */
    final Map<BluetoothGattCharacteristic, Set<BluetoothGattCharacteristicUpdateListener>> mCharacteristicUpdateListenerMap = new HashMap<>();

    public BaseBluetoothGattServiceHelper(final BluetoothGatt bluetoothGatt, final BluetoothGattEventNotifier gattEventNotifier, final JsonSerializer jsonSerializer) {
        this(bluetoothGatt, gattEventNotifier, new BluetoothCommandProcessor(bluetoothGatt, gattEventNotifier), jsonSerializer);
    }

    public BaseBluetoothGattServiceHelper(final BluetoothGatt bluetoothGatt,
                                          final BluetoothGattEventNotifier gattEventNotifier,
                                          final BluetoothCommandProcessor bluetoothCommandProcessor,
                                          final JsonSerializer jsonSerializer) {
        this.mBluetoothGatt = bluetoothGatt;
        this.mGattEventNotifier = gattEventNotifier;
        this.mBluetoothCommandProcessor = bluetoothCommandProcessor;
        this.mJsonSerializer = jsonSerializer;
    }

    @Override
    public int updateMtu(final int mtu) {
        // The accepted range is 20 to 512 inclusive; values outside it are rejected before any
        // command is sent.
        if (mtu < 20) {
            throw new IllegalArgumentException("mtu is too small.");
        }

        if (mtu > 512) {
            throw new IllegalArgumentException("mtu is too large.");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalStateException("Updating MTU is not allowed in pre-lollipop devices.");
        }

        Log.i(TAG, "Requesting mtu=" + mtu);
        // Stores the value the MTU future completes with, not the requested value. On a timeout or
        // failure getResult throws and mMtu keeps its old value.
        this.mMtu = this.<Integer>getResult(this.mBluetoothCommandProcessor.requestNewMtu(mtu), GATT_UPDATE_MTU_TIMEOUT,
                TimeUnit.MILLISECONDS);

        return this.mMtu;
    }

    @Override
    public void updateConnectionPriority(int priority) {
        // Only the BALANCED, HIGH and LOW_POWER constants are accepted.
        if (priority != BluetoothGatt.CONNECTION_PRIORITY_BALANCED
                && priority != BluetoothGatt.CONNECTION_PRIORITY_HIGH
                && priority != BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER) {
            throw new IllegalArgumentException("mtu is too small.");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalStateException("Updating MTU is not allowed in pre-lollipop devices.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "Requesting connection priority=" + priority);

            // The future's value is ignored; the call only waits up to 1 s for the command to
            // complete.
            this.getResult(this.mBluetoothCommandProcessor.requestNewConnectionPriority(priority),
                    GATT_UPDATE_CONNECTION_PRIORITY_TIMEOUT,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void addService(BluetoothGattService service) {
        // If two services expose the same characteristic UUID, the one added later replaces the
        // earlier entry.
        for (final BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            mCharacteristicMap.put(characteristic.getUuid(), characteristic);
        }
    }

    @Override
    public boolean characteristicIsSupported(final UUID characteristicUuid) {
        return mCharacteristicMap.containsKey(characteristicUuid);
    }

    @Override
    public void writeCharacteristicSerialized(final UUID serviceUuid, final byte[] characteristic) {
        Log.i(TAG, String.format("Writing characteristic %s", serviceUuid));
        final BluetoothGattCharacteristic gattCharacteristic = getCharacteristicIfExists(serviceUuid);

        // The value is set on the shared characteristic object before the write is queued, so the
        // processor sends these bytes.
        gattCharacteristic.setValue(characteristic);
        this.getResult(this.mBluetoothCommandProcessor.writeCharacteristic(gattCharacteristic),
                5000L,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void writeCharacteristic(final UUID serviceUuid, final Object characteristic) {
        // Serializes the object, then follows the same write path as raw bytes.
        final byte[] characteristicValue = mJsonSerializer.serialize(characteristic);
        writeCharacteristicSerialized(serviceUuid, characteristicValue);
    }

    @Override
    public byte[] readCharacteristicSerialized(final UUID serviceUuid) {
        Log.i(TAG, String.format("Reading characteristic %s", serviceUuid));
        final BluetoothGattCharacteristic gattCharacteristic = getCharacteristicIfExists(serviceUuid);
        // Returns whatever bytes the read future completes with, or throws after 5 s.
        return this.getResult(this.mBluetoothCommandProcessor.readCharacteristic(gattCharacteristic),
                5000L,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public <T extends Validatable> T readCharacteristic(final UUID serviceUuid, final TypeToken<T> typeToken) {
        final byte[] characteristic = readCharacteristicSerialized(serviceUuid);
        return mJsonSerializer.deserialize(characteristic, typeToken);
    }

    @Override
    public void registerCharacteristicListener(UUID characteristicUuid, CharacteristicListener listener) {
        // A listener registered again drops its earlier update listener, which the map would lose.
        deregisterCharacteristicListener(listener);
        // Indications are enabled before any state changes. If the descriptor write fails, nothing
        // is added to the maps or the notifier.
        enableNotificationsForCharacteristic(characteristicUuid);

        // The wrapper captures mMtu now, so a later updateMtu does not affect it.
        BluetoothGattCharacteristicUpdateListener updateListener =
                new BluetoothGattCharacteristicUpdateListener(mMtu,
                        mBluetoothCommandProcessor,
                        characteristicUuid,
                        listener);
        mGattEventNotifier.registerBluetoothGattCallback(updateListener);
        mListenerMap.put(listener, updateListener);

        // The set is keyed by the characteristic object from mCharacteristicMap, so registrations
        // for one UUID share one set.
        BluetoothGattCharacteristic characteristic = getCharacteristicIfExists(characteristicUuid);
        if (mCharacteristicUpdateListenerMap.containsKey(characteristic)) {
            mCharacteristicUpdateListenerMap.get(characteristic).add(updateListener);
        } else {
            Set<BluetoothGattCharacteristicUpdateListener> listeners = new HashSet<>();
            listeners.add(updateListener);
            mCharacteristicUpdateListenerMap.put(characteristic, listeners);
        }
    }

    @Override
    public void deregisterCharacteristicListener(CharacteristicListener listener) {
        // A listener that was never registered, or was already removed, is ignored.
        if (mListenerMap.containsKey(listener)) {
            BluetoothGattCharacteristicUpdateListener bluetoothGattCharacteristicUpdateListener = mListenerMap.get(listener);
            BluetoothGattCharacteristic characteristic = getCharacteristicIfExists(bluetoothGattCharacteristicUpdateListener.getGattCharacteristicUUID());
            if (mCharacteristicUpdateListenerMap.containsKey(characteristic)) {
                Set<BluetoothGattCharacteristicUpdateListener> listeners = mCharacteristicUpdateListenerMap.get(characteristic);
                listeners.remove(bluetoothGattCharacteristicUpdateListener);
                // Only the local notification flag is cleared here; the descriptor on the remote
                // device is not rewritten. The empty set stays in the map and is reused on the
                // next registration.
                if (listeners.isEmpty()) {
                    mBluetoothGatt.setCharacteristicNotification(characteristic, false);
                }
            }
            // remove returns the wrapper, which is then detached from the notifier so it stops
            // receiving callbacks.
            mGattEventNotifier.removeBluetoothGattCallback(mListenerMap.remove(listener));
        }
    }

    @Override
    public void registerCharacteristicListenerWithHandle(final UUID characteristicUuid, final CharacteristicListener listener, final Object handle) {
        // The handle is stored only for a non-null listener. Reusing a handle replaces its
        // mapping, while the earlier listener stays registered and can still be removed with
        // deregisterCharacteristicListener.
        registerCharacteristicListener(characteristicUuid, listener);
        if (listener != null) {
            mHandleMap.put(handle, listener);
        }
    }

    @Override
    public void deregisterCharacteristicListenerHandle(final Object handle) {
        // A null or unknown handle does nothing. A known handle is removed before its listener is
        // deregistered.
        if (handle == null || !mHandleMap.containsKey(handle)) {
            return;
        }
        CharacteristicListener listener = mHandleMap.remove(handle);
        deregisterCharacteristicListener(listener);
    }

    /* package */ void writeDescriptor(final BluetoothGattCharacteristic characteristic, final UUID descriptorUuid, final byte[] descriptorValue) {
        Log.i(TAG, String.format("Writing descriptor %s for characteristic %s", descriptorUuid, characteristic.getUuid()));
        // The characteristic must carry the requested descriptor; if it does not, the method
        // throws without sending anything.
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        if (descriptor == null) {
            throw new RuntimeException(String.format("Descriptor %s not found for characteristic %s", descriptorUuid, characteristic.getUuid().toString()));
        }
        descriptor.setValue(descriptorValue);
        this.getResult(this.mBluetoothCommandProcessor.writeDescriptor(descriptor),
                5000L,
                TimeUnit.MILLISECONDS);
    }

    /* package */ void enableNotificationsForCharacteristic(final UUID characteristicUuid) {
        final BluetoothGattCharacteristic characteristic = getCharacteristicIfExists(characteristicUuid);
        // The remote device sends updates only after its Client Characteristic Configuration
        // descriptor is written with the indication value. Android delivers them to the callback
        // only after setCharacteristicNotification, so both steps are needed.
        writeDescriptor(characteristic,
                BluetoothConstants.CLIENT_CHARACTERISTIC_CONFIGURATION_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        if (!this.mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            throw new RuntimeException(String.format("setCharacteristicNotification failed for characteristic %s", characteristicUuid));
        }
    }

    /* package */ BluetoothGattCharacteristic getCharacteristicIfExists(final UUID characteristicUuid) {
        // Throws for any UUID that addService has not recorded.
        if (!mCharacteristicMap.containsKey(characteristicUuid)) {
            throw new RuntimeException(String.format("Characteristic %s does not exist.", characteristicUuid.toString()));
        }
        return mCharacteristicMap.get(characteristicUuid);
    }

    private <T> T getResult(Future<T> future, long timeout, TimeUnit unit) {
        final T result;

        try {
            // Blocks the calling thread. A timeout, an interruption, an execution failure or any
            // other exception is wrapped in one RuntimeException that keeps the cause.
            result = future.get(timeout, unit);
        } catch (final Exception e) {
            Log.d(TAG, "Exception caught while getting future: " + e.getMessage());
            throw new RuntimeException("A Exception was thrown executing a Bluetooth Gatt command", e);
        }

        return result;
    }

    @Override
    public String getDeviceName() {
        return mBluetoothGatt.getDevice().getName();
    }
}
