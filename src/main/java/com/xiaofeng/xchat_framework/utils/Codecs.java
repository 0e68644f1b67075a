package com.xiaofeng.xchat_framework.utils;

import java.util.Base64;

/**
 * Base64 between the text form of binary data and its bytes. The "encoders" turn Base64 text
 * (given as bytes) into the data's bytes; the "text encoders" turn bytes into Base64 text. The
 * plain ones use the standard alphabet, the "alt" ones the URL-safe alphabet; {@link
 * TextEncoder#variant()} of the URL-safe text encoder leaves out the '=' padding.
 */
public final class Codecs {

    private Codecs() {
    }

    /** Bytes from their Base64 text form. */
    public interface Encoder {
        byte[] encode(byte[] base64Text);
    }

    /** Base64 text of bytes. */
    public interface TextEncoder {
        String encodeToString(byte[] data);

        /** The same encoder without '=' padding. */
        TextEncoder variant();
    }

    public static Encoder encoder() {
        return in -> Base64.getMimeDecoder().decode(in);
    }

    public static Encoder altEncoder() {
        return in -> Base64.getUrlDecoder().decode(strip(in));
    }

    public static TextEncoder textEncoder() {
        return textEncoder(Base64.getEncoder());
    }

    public static TextEncoder altTextEncoder() {
        return textEncoder(Base64.getUrlEncoder());
    }

    private static TextEncoder textEncoder(Base64.Encoder encoder) {
        return new TextEncoder() {
            @Override
            public String encodeToString(byte[] data) {
                return encoder.encodeToString(data);
            }

            @Override
            public TextEncoder variant() {
                return textEncoder(encoder.withoutPadding());
            }
        };
    }

    /** The URL-safe decoder refuses line breaks and spaces, so they are taken out first. */
    private static byte[] strip(byte[] in) {
        int n = 0;
        byte[] out = new byte[in.length];
        for (byte b : in) {
            if (b != '\n' && b != '\r' && b != ' ' && b != '\t') {
                out[n++] = b;
            }
        }
        return java.util.Arrays.copyOf(out, n);
    }
}
