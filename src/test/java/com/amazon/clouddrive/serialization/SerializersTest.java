/*
 * Runs each request serializer through a Jackson generator into a string and compares the JSON
 * text, covering null fields, null values and null list elements.
 */
package com.amazon.clouddrive.serialization;

import static org.junit.Assert.assertEquals;

import com.amazon.clouddrive.model.Label2;
import com.amazon.clouddrive.model.StorageQuota;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.junit.Test;

/** The request serializers write the JSON the service reads. */
public class SerializersTest {

    private static <T> String write(Serializer<T> serializer, T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonGenerator jgen = new JsonFactory().createJsonGenerator(out);
        // The value may be null, and the tests expect the serializer to write the JSON literal
        // null in that case.
        serializer.serialize(value, jgen);
        // Closing the generator flushes its buffer into the StringWriter, so reading the writer
        // before this could return incomplete text.
        jgen.close();
        return out.toString();
    }

    @Test
    public void listNodesRequestWritesEveryFieldInOrderNullsIncluded() throws IOException {
        StorageQuota request = new StorageQuota();
        // The test expects the name set here under includePurged and the unit under checkpoint.
        // The other three keys are never set, yet they still appear as null, in the order shown.
        request.setName("true");
        request.setUnit("cp-1");
        assertEquals("{\"includePurged\":\"true\",\"chunkSize\":null,\"checkpoint\":\"cp-1\","
                + "\"maxNodes\":null,\"limit\":null}", write(ListNodesRequestSerializer.instance, request));
        assertEquals("null", write(ListNodesRequestSerializer.instance, null));
    }

    @Test
    public void emptyDedupeContextIsLeftOutAndListsKeepNullElements() throws IOException {
        // A request holding only the string "a" serializes to an empty object.
        assertEquals("{}", write(DedupeRequestSerializer.instance, new Label2("a")));
        assertEquals("[\"a\",null,\"b\"]", write(StringListSerializer.instance, Arrays.asList("a", null, "b")));
        assertEquals("null", write(StringListSerializer.instance, null));
    }
}
