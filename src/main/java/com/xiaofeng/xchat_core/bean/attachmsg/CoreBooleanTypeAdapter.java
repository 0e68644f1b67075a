/*
 * A Gson type adapter that reads booleans leniently from JSON booleans, numbers and strings, and
 * writes them back as plain JSON booleans or null.
 */
package com.xiaofeng.xchat_core.bean.attachmsg;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class CoreBooleanTypeAdapter extends TypeAdapter<Boolean> {

    /**
     * Null or empty gives false, "true" in any case gives true, "0" or "false" in any case gives
     * false, and any other text, such as "no" or "1", gives true.
     */
    public static boolean toBoolean(String value) {
        return !TextUtils.isEmpty(value) && (value.equalsIgnoreCase("true") || (!value.equals("0") && !value.equalsIgnoreCase("false")));
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // Any non-zero number is true, for example 2 or -0.5, while 0 and 0.0 are false.
                return in.nextDouble() != 0;
            case STRING:
                return toBoolean(in.nextString());
            default:
                // Arrays, objects and any other token are rejected with a parse exception.
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }
}
