/*
 * Computes MD5 and SHA-1 digests and renders them as lowercase hex strings.
 */
package crypto;

import java.security.MessageDigest;

public final class HashUtils {
    private final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Hex(byte[] bArr) {
        return hexDigest("md5", bArr);
    }

    /**
     * Hashes the three strings joined in order; Java turns a null argument into the text "null",
     * so str4 is never null here.
     */
    public static String sha1Concat(String str, String str2, String str3) {
        String str4 = str + str2 + str3;
        return str4 == null ? null : hexDigest("sha1", str4.getBytes());
    }

    /**
     * Returns null for null input; an unavailable algorithm surfaces as a RuntimeException.
     */
    private static String hexDigest(String str, byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(str);
            instance.update(bArr);
            byte[] digest = instance.digest();
            int length = digest.length;
            StringBuilder sb = new StringBuilder(length * 2);
            for (int i = 0; i < length; i++) {
                char[] cArr = HEX_DIGITS;
                // Each byte becomes two hex chars, high nibble first. For example, 0x3A gives '3'
                // then 'a'. Masking with 15 undoes sign extension, so byte -1 gives 'f' and 'f'.
                sb.append(cArr[(digest[i] >> 4) & 15]);
                sb.append(cArr[digest[i] & 15]);
            }
            return sb.toString();
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
    }
}
