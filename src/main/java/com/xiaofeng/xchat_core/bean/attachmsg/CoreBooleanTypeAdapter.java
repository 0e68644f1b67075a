package com.xiaofeng.xchat_core.bean.attachmsg;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.r_2;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import pf.a_2;
import pf.b_2;

public class CoreBooleanTypeAdapter extends r_2<Boolean> {

    /**
     * Null or empty text gives false, and so does "0".
     */
    public static boolean toBoolean(String value) {
        return !TextUtils.isEmpty(value) && (value.equalsIgnoreCase("true") || (!value.equals("0")));
    }

    @Override
    public Boolean read(a_2 in) throws IOException {
        // Accepts booleans, numbers, strings and null; any other token throws.
        JsonToken peek = in.G0();
        switch (peek) {
            case BOOLEAN:
                return in.J();
            case NULL:
                in.e0();
                return null;
            case NUMBER:
                // Any nonzero number reads as true, for example 2 or -1.
                return in.N() != 0;
            case STRING:
                return toBoolean(in.r0());
            default:
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    }

    @Override
    public void write(b_2 out, Boolean value) throws IOException {
        // A null value returns early without writing the boolean.
        if (value == null) {
            out.H();
            return;
        }
        out.H0(value);
    }
}
