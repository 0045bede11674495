package com.amazon.clouddrive.serialization;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;

/**
 * Serializes a list of Strings into a JSON Array.
 */
public class StringListSerializer implements Serializer<List<String>> {

    /** Singleton reference */
    public static final Serializer<List<String>> instance = new StringListSerializer();

    // Not permit subclasses.
    private StringListSerializer() {

    }

    @Override
    public void serialize(List<String> value, JsonGenerator jgen) throws IOException {
        // A null list and an empty list take different paths. Only the non-null case goes through
        // writeStartArray()/writeEndArray().
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // Elements are written in iteration order. A null element is passed to
            // JsonValueWriter, which handles it on its own null branch.
            for (final String v : value) {
                JsonValueWriter.write(v, jgen);
            }
            jgen.writeEndArray();
        }
    }

}
