/*
 * Serializes a Label2 as a JSON object that holds at most one field, dedupeContext, taken from
 * getSecondary(). The shared singleton writes the object's start and end tokens and hands the
 * field itself to a nested writer.
 */
package com.amazon.clouddrive.serialization;

import com.amazon.clouddrive.model.Label2;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

public class DedupeRequestSerializer implements Serializer<Label2> {

    /* Singleton reference */
    public static final Serializer<Label2> instance = new DedupeRequestSerializer();

    private final DedupeContextWriter fieldWriter = new DedupeContextWriter();

    private DedupeRequestSerializer() {

    }

    @Override
    public void serialize(Label2 dedupeRequest, JsonGenerator jgen) throws IOException {
        // A null request becomes JSON null rather than an empty object.
        if (dedupeRequest == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            fieldWriter.write(dedupeRequest, jgen);
            jgen.writeEndObject();
        }
    }

    static class DedupeContextWriter {
        public <U extends Label2> void write(U dedupeRequest, JsonGenerator jgen) throws IOException {
            // The field is left out when the value is null or empty, so a request whose
            // getSecondary() is an empty string serializes as {}.
            if (dedupeRequest.getSecondary() != null && dedupeRequest.getSecondary().length() > 0) {
                // dedupeContext
                jgen.writeFieldName("dedupeContext");
                JsonValueWriter.write(dedupeRequest.getSecondary(), jgen);
            }
        }

    }

}
