/*
 * Turns a StorageQuota into a JSON object through a singleton serializer and a nested field
 * writer. The writer emits five fields in a fixed order, each from one getter: includePurged from
 * getName(), chunkSize from getUsed(), checkpoint from getUnit(), maxNodes from getLimit() and
 * limit from getRemaining().
 */
package com.amazon.clouddrive.serialization;

import com.amazon.clouddrive.model.StorageQuota;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

/**
 * Writes instances of ListNodesRequest to a JSON String.
 */
public class ListNodesRequestSerializer implements Serializer<StorageQuota> {
    /* Singleton reference */
    public static final Serializer<StorageQuota> instance = new ListNodesRequestSerializer();

    private final ListNodesRequestSerializer.ListNodesRequestFieldWriter fieldWriter
                = new ListNodesRequestSerializer.ListNodesRequestFieldWriter(); 

    private ListNodesRequestSerializer() {
    }

    @Override
    public final void serialize(StorageQuota value, JsonGenerator jgen) throws IOException {
        // A null value is written as JSON null, not as an object with null fields.
        if (value == null) {
            jgen.writeNull();
        } else {
            // The field writer runs between writeStartObject() and writeEndObject(), so those two calls must stay paired
            // around it.
            jgen.writeStartObject();
            fieldWriter.write(value, jgen);
            jgen.writeEndObject();
        }
    }

    public static class ListNodesRequestFieldWriter {
        /**
         * Unlike the dedupe writer, this writer always emits every field; a getter that returns
         * null produces a JSON null value, not an omitted key.
         */
        public <U extends StorageQuota> void write(U listNodesRequest, JsonGenerator jgen)
                throws IOException {
            // includePurged
            jgen.writeFieldName("includePurged");
            JsonValueWriter.write(listNodesRequest.getName(), jgen);

            // chunkSize
            jgen.writeFieldName("chunkSize");
            JsonValueWriter.write(listNodesRequest.getUsed(), jgen);

            // checkpoint
            jgen.writeFieldName("checkpoint");
            JsonValueWriter.write(listNodesRequest.getUnit(), jgen);

            // maxNodes
            jgen.writeFieldName("maxNodes");
            JsonValueWriter.write(listNodesRequest.getLimit(), jgen);

            // limit
            final String limit = listNodesRequest.getRemaining() != null
                    ? listNodesRequest.getRemaining().toString() : null;
            // Whatever type getRemaining() returns, toString() turns it into text, so limit is
            // always a JSON string or null, never a number.
            jgen.writeFieldName("limit");
            JsonValueWriter.write(limit, jgen);
        }
    }
}
