/*
 * Gson adapter that writes Date values as ISO 8601 strings and reads them back, passing JSON null
 * through as null in both directions. Writing uses the ISO8601Utils default form, which is UTC
 * without milliseconds, while reading accepts any form that utility can parse.
 */
package com.amazon.comppai.videoclips.clouddrive;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class DateTypeAdapter extends TypeAdapter<Date> {

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            String dateFormatAsString = ISO8601Utils.format(value);
            out.value(dateFormatAsString);
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return parseDate(in.nextString());
    }

    /**
     * A string the utility cannot parse surfaces as JsonSyntaxException carrying the raw value, so
     * Gson treats it as malformed JSON rather than an I/O failure.
     */
    private synchronized Date parseDate(String value) {
        try {
            return ISO8601Utils.parse(value, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(value, e);
        }
    }
}
