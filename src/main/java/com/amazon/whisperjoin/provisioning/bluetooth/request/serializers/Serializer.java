package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import com.google.common.reflect.TypeToken;

/**
 * Undertakes the serialization and deserialization of objects for transport between the phone and
 * the Bluetooth device.
 */
public interface Serializer {
    /**
     * Serialize the provided object into raw bytes.
     *
     * @param object
     *        Object to be serialized.
     * @return The serialized raw bytes for this object.
     */
    byte[] serialize(Object object);

    /**
     * Given a byte array, deserialize the object.
     */
    <T extends Validatable> T deserialize(byte[] data, TypeToken<T> typeToken);
}
