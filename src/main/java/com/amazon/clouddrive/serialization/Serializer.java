package com.amazon.clouddrive.serialization;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

/**
 * Generic interface representing a serializer object.
 *
 * @param <T> The type of object this generic serializer can serialize.
 */
public interface Serializer<T> {
    /**
     * Persist the object to JSON format using the provided generator.
     *
     * @param value The object to serialize to JSON.
     * @param jgen  The generator to persist the data to.
     * @throws IOException If an I/O error occurs.
     */
    void serialize(T value, JsonGenerator jgen) throws IOException;
}
