/*
 * A Gson TypeAdapter that parses arbitrary JSON into plain Java values. Arrays become ArrayList,
 * objects become LinkedTreeMap in document order, and strings, booleans and null map directly. A
 * number becomes a Long when it is whole and within long range, otherwise a Double. read calls
 * itself once for each nested value.
 */
package com.talvevex.kc.room.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObjectTypeAdapter extends TypeAdapter<Object> {

    @Override
    public Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                reader.beginArray();
                while (reader.hasNext()) {
                    // Each element is read by this same method, so nested arrays and objects of
                    // any depth are built recursively.
                    list.add(read(reader));
                }
                reader.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                reader.beginObject();
                while (reader.hasNext()) {
                    // A repeated key keeps the last value read.
                    map.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return map;
            case STRING:
                return reader.nextString();
            case NUMBER:
                // The number is always read as a double first. 3 becomes 3.0, casts to 3L and
                // compares equal, so a Long is returned. 2.5 casts to 2L, is unequal and stays a
                // Double.
                double number = reader.nextDouble();
                // Values above Long.MAX_VALUE, such as 1e19, are returned as Double before the
                // cast would saturate.
                if (number > Long.MAX_VALUE) {
                    return number;
                }
                long longValue = (long)number;
                if (number == longValue) {
                    return longValue;
                }
                return number;
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                // Tokens that cannot start a value, such as END_DOCUMENT, end parsing with
                // IllegalStateException.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {

    }
}
