/*
 * Supports Byte alone: deserialize checks the requested type, then requires exactly one byte of
 * data and boxes it.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.UnparsableOutputDataException;
import com.google.common.reflect.TypeToken;

/**
 * Reads raw characteristic values that hold a single number rather than JSON.
 */
public class PrimitiveTypeSerializer {
    @SuppressWarnings("unchecked")
    public <T> T deserialize(byte[] data, TypeToken<T> typeToken) {
        // An unsupported type is a caller error, so it raises IllegalArgumentException rather than
        // the data error below.
        if (!Byte.class.equals(typeToken.getRawType())) {
            throw new IllegalArgumentException("Unsupported primitive type " + typeToken);
        }
        // Null, empty or longer data all fail; a single 0x05 byte gives 5, and a single 0xFF byte
        // gives -1.
        if (data == null || data.length != 1) {
            throw new UnparsableOutputDataException("Expected one byte");
        }
        return (T) Byte.valueOf(data[0]);
    }
}
