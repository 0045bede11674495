/*
 * Static helpers that write a String or Integer value to the generator, turning a null reference
 * into JSON null instead of failing.
 */
package com.amazon.clouddrive.serialization;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

public class JsonValueWriter {
    public static void write(String value, JsonGenerator jgen) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeString(value);
        }
    }

    public static void write(Integer value, JsonGenerator jgen) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            // Unboxing happens only after the null check, so a null Integer never reaches
            // intValue().
            jgen.writeNumber(value.intValue());
        }
    }

}
