/*
 * Gson adapter for Float that writes both null and NaN as JSON null. It reads null back as null
 * and any other token as a number narrowed to float, so a NaN written out comes back as null.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class Nan2NullAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        if (value != null && !value.isNaN()) {
            out.value(value);
        } else {
            out.nullValue();
        }
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            // nextDouble also parses numeric strings and throws on other tokens; the cast keeps
            // about seven significant digits.
            return (float) in.nextDouble();
        }
    }
}
