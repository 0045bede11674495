/*
 * Wraps another BluetoothGattServiceHelper so characteristic payloads pass through the
 * SecureSessionManager, encrypted on write and decrypted on read, whenever any configured
 * EncryptionPolicy marks the UUID. Writes, reads and listener registrations first call
 * ensureSecureChannelInitialized, so the channel is set up lazily before data moves;
 * deregistration and the remaining calls go straight to the delegate. The object-level
 * writeCharacteristic and readCharacteristic route through the byte-level methods, so encryption
 * applies to the JSON bytes. Listeners on encrypted UUIDs are wrapped in
 * EncryptedCharacteristicListener, and wrappers from the plain register path are remembered so
 * deregistration can find them.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.security;

import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.CharacteristicListener;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.JsonSerializer;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.google.common.reflect.TypeToken;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * A {@link BluetoothGattServiceHelper} that will encrypt / decrypt
 * certain characteristic data before passing data to the delegate.
 * <p/>
 * This class delegates all calls to the wrapped {@link BluetoothGattServiceHelper} after encrypting
 * writes and decrypting reads for the characteristics identified by
 * {@link #mEncryptionPolicies}.
 */
public class SecureBluetoothGattServiceHelper implements BluetoothGattServiceHelper {
    private static final String TAG = SecureBluetoothGattServiceHelper.class.getName();
    /**
     * Maps each caller listener registered on an encrypted characteristic to the wrapper that the
     * delegate actually holds; deregisterCharacteristicListener needs it because the delegate
     * never sees the caller's own listener.
     */
    final Map<CharacteristicListener, CharacteristicListener> mEncryptedCharacteristicMap =
            new WeakHashMap<CharacteristicListener, CharacteristicListener>();

    private final BluetoothGattServiceHelper mDelegate;
    private final SecureSessionManager mSecureSessionManager;
    private final JsonSerializer mJsonSerializer;
    /**
     * Checked in list order; a UUID counts as encrypted if any one policy says so, and an empty
     * list leaves every characteristic in plain form.
     */
    private final List<EncryptionPolicy> mEncryptionPolicies;

    public SecureBluetoothGattServiceHelper(final BluetoothGattServiceHelper delegate,
                                            SecureSessionManager secureSessionManager,
                                            JsonSerializer jsonSerializer) {
        // By default only the API policy applies; a one-element immutable list holds it.
        this(delegate, secureSessionManager, jsonSerializer, ImmutableList.of((EncryptionPolicy)new ApiEncryptionPolicy()));
    }


    public SecureBluetoothGattServiceHelper(final BluetoothGattServiceHelper delegate,
                                            SecureSessionManager secureSessionManager, JsonSerializer jsonSerializer,
                                            List<EncryptionPolicy> encryptionPolicies ) {
        mDelegate = delegate;
        mSecureSessionManager = secureSessionManager;
        mJsonSerializer = jsonSerializer;
        mEncryptionPolicies = encryptionPolicies;
    }

    @Override
    public int updateMtu(int defaultMtu) {
        return mDelegate.updateMtu(defaultMtu);
    }

    @Override
    public void updateConnectionPriority(int connectionPriority) {
        mDelegate.updateConnectionPriority(connectionPriority);
    }

    @Override
    public void addService(BluetoothGattService service) {
        mDelegate.addService(service);
    }

    @Override
    public boolean characteristicIsSupported(UUID uuid) {
        return mDelegate.characteristicIsSupported(uuid);
    }

    @Override
    public void writeCharacteristicSerialized(UUID uuid, byte[] serializedData) {
        // Setup runs before the policy check, so even the first write to an unencrypted
        // characteristic triggers channel setup, and a setup failure is thrown from here.
        mSecureSessionManager.ensureSecureChannelInitialized();
        if (isCharacteristicEncrypted(uuid)) {
            mDelegate.writeCharacteristicSerialized(uuid,
                    mSecureSessionManager.encryptData(serializedData));
        } else {
            mDelegate.writeCharacteristicSerialized(uuid, serializedData);
        }
    }

    @Override
    public void writeCharacteristic(UUID characteristicUuid, Object nonSerializedData) {
        // Serialization comes first, so the bytes that get encrypted are the serialized JSON of
        // the object.
        writeCharacteristicSerialized(characteristicUuid,
                mJsonSerializer.serialize(nonSerializedData));
    }

    @Override
    public byte[] readCharacteristicSerialized(UUID characteristicUuid) {
        mSecureSessionManager.ensureSecureChannelInitialized();
        // The delegate returns the raw stored bytes; they are decrypted only when a policy marks
        // this UUID, otherwise returned unchanged.
        byte[] serializedData =  mDelegate.readCharacteristicSerialized(characteristicUuid);
        if (isCharacteristicEncrypted(characteristicUuid)) {
            return mSecureSessionManager.decryptData(serializedData);
        } else {
            return serializedData;
        }
    }

    @Override
    public <T extends Validatable> T readCharacteristic(UUID characteristicUuid, TypeToken<T> typeToken) {
        // Decryption happens inside readCharacteristicSerialized, so the serializer always
        // receives plaintext JSON.
        return mJsonSerializer.deserialize(readCharacteristicSerialized(characteristicUuid), typeToken);
    }

    @Override
    public void registerCharacteristicListener(UUID characteristicUuid,
                                               CharacteristicListener characteristicListener) {
        mSecureSessionManager.ensureSecureChannelInitialized();
        if (isCharacteristicEncrypted(characteristicUuid)) {
            CharacteristicListener secureListener = mEncryptedCharacteristicMap.get(characteristicListener);
            // A second registration of the same listener reuses the stored wrapper, so one
            // deregistration through this map removes it from the delegate.
            if (secureListener == null) {
                secureListener =
                        new EncryptedCharacteristicListener(characteristicListener, mSecureSessionManager);
                mEncryptedCharacteristicMap.put(characteristicListener, secureListener);
            }
            // The same wrapper is handed over for every encrypted UUID this listener is registered
            // on.
            mDelegate.registerCharacteristicListener(characteristicUuid, secureListener);
        } else {
            mDelegate.registerCharacteristicListener(characteristicUuid, characteristicListener);
        }
    }

    @Override
    public void deregisterCharacteristicListener(CharacteristicListener characteristicListener) {
        CharacteristicListener listenerToRemove;
        // A listener not found in the map, because it was registered on an unencrypted UUID or
        // never registered here, is passed through unchanged. Removing the entry means a later
        // registration builds a fresh wrapper.
        if (mEncryptedCharacteristicMap.containsKey(characteristicListener)) {
            listenerToRemove = mEncryptedCharacteristicMap.remove(characteristicListener);
        } else {
            listenerToRemove = characteristicListener;
        }
        mDelegate.deregisterCharacteristicListener(listenerToRemove);
    }

    @Override
    public void registerCharacteristicListenerWithHandle(UUID characteristicUUID, CharacteristicListener listener, Object handle) {
        mSecureSessionManager.ensureSecureChannelInitialized();
        if (isCharacteristicEncrypted(characteristicUUID)) {
            // A new wrapper is built per call and not stored, since removal goes by handle and the
            // delegate keeps the wrapper under that handle.
            CharacteristicListener secureListener =
                    new EncryptedCharacteristicListener(listener, mSecureSessionManager);
            mDelegate.registerCharacteristicListenerWithHandle(characteristicUUID, secureListener, handle);
        } else {
            mDelegate.registerCharacteristicListenerWithHandle(characteristicUUID, listener, handle);
        }
    }

    @Override
    public void deregisterCharacteristicListenerHandle(Object handle) {
        // The handle is forwarded as is; whatever wrapper was registered under it is the
        // delegate's to drop.
        mDelegate.deregisterCharacteristicListenerHandle(handle);
    }

    @Override
    public String getDeviceName() {
        return mDelegate.getDeviceName();
    }

    /**
     * Runs on every read, write and registration, logging each check. Example: with the default
     * single ApiEncryptionPolicy the result is exactly that policy's set membership; with several
     * policies the loop returns true at the first one that accepts.
     */
    private boolean isCharacteristicEncrypted(UUID characteristicUuid) {
        Log.d(TAG, String.format("checking if characteristic %s supports encryption", characteristicUuid));
        for (EncryptionPolicy encryptionPolicy: mEncryptionPolicies) {
            if (encryptionPolicy.isEncrypted(characteristicUuid)) {
                return true;
            }
        }

        return false;
    }
}
