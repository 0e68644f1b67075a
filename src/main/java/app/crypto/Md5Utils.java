/*
 * Computes MD5 digests and renders them as lowercase hex, two characters per byte, so a digest
 * becomes 32 characters. md5Hex and md5HexBytes share one static MessageDigest created once in the
 * static block; if MD5 is unavailable they return null. md5HexOrHash instead creates a digest for
 * each call and falls back to the string's hashCode.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static String toHex(byte[] input) {
        if (input == null) {
            return null;
        } else {
            return toHexRange(input, 0, input.length);
        }
    }

    private static String toHexRange(byte[] input, int start, int count) {
        // A null array or a negative start or count gives null instead of a string.
        if (input != null && start >= 0 && count >= 0) {
            StringBuilder buffer = new StringBuilder(count * 2);
            int end = start + count;
            for (int i = start; i < end; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "ff"
                // instead of "ffffffff".
                String s = Integer.toHexString(input[i] & 0xFF);
                // Single-digit values get a leading zero so every byte takes two characters, e.g.
                // 10 gives "a" and then "0a".
                if (s.length() == 1) {
                    s = "0" + s;
                }
                buffer.append(s);
            }
            return buffer.toString();
        } else {
            return null;
        }
    }

    private static String toHexFull(byte[] input) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            String s = Integer.toHexString(input[i] & 0xFF);
            if (s.length() == 1) {
                buffer.append('0');
            }
            buffer.append(s);
        }
        return buffer.toString();
    }

    protected static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String md5Hex(String string) {
        if (string == null) {
            return null;
        }

        return md5HexBytes(string.getBytes());
    }

    public static String md5HexBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        if (md5Digest != null) {
            // MessageDigest keeps internal state between update and digest, so the shared instance
            // is locked for the whole pair; digest() also resets it for the next caller.
            synchronized (md5Digest) {
                md5Digest.update(bytes);
                return toHex(md5Digest.digest());
            }
        } else {
            return null;
        }
    }

    public static String md5HexOrHash(String string) {
        try {
            // A fresh instance for each call needs no locking.
            MessageDigest mgstDigest = MessageDigest.getInstance("MD5");
            mgstDigest.update(string.getBytes());
            return Md5Utils.toHexFull(mgstDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal String.hashCode, not hex, so its length and format
            // differ from a real digest.
            return String.valueOf(string.hashCode());
        }
    }

}
