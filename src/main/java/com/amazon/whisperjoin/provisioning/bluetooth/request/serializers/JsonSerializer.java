/*
 * serialize writes Gson's JSON as UTF-8 bytes. deserialize decodes UTF-8, lets Gson build the type
 * named by the Guava TypeToken, and accepts the result only if it is non-null and reports itself
 * valid. A custom Gson instance can be supplied for registered adapters.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.UnparsableOutputDataException;
import com.google.common.base.Charsets;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

/**
 * Serializes objects as UTF-8 JSON. Data that does not parse, that a type adapter rejects, or that
 * parses into an invalid object fails with UnparsableOutputDataException.
 */
public class JsonSerializer implements Serializer {
    private final Gson mGson;

    public JsonSerializer() {
        this(new Gson());
    }

    public JsonSerializer(Gson gson) {
        mGson = gson;
    }

    @Override
    public byte[] serialize(Object object) {
        // A null object serializes as the bytes of "null".
        return mGson.toJson(object).getBytes(Charsets.UTF_8);
    }

    @Override
    public <T extends Validatable> T deserialize(byte[] data, TypeToken<T> typeToken) {
        T value;
        try {
            // Passing getType keeps generic arguments, so a parameterized TypeToken builds its
            // elements as that type.
            value = mGson.fromJson(new String(data, Charsets.UTF_8), typeToken.getType());
        } catch (RuntimeException e) {
            // Gson's syntax and adapter errors are RuntimeExceptions and are rewrapped here.
            throw new UnparsableOutputDataException(e);
        }
        // Empty data or a literal null makes Gson return null, which fails here like an invalid
        // object.
        if (value == null || !value.isValid()) {
            throw new UnparsableOutputDataException("Invalid " + typeToken + " data");
        }
        return value;
    }
}
